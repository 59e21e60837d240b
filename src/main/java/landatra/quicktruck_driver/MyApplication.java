package landatra.quicktruck_driver;

import android.app.Application;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class MyApplication extends Application {

    // Root of the live-location store the drivers' positions are written under.
    public static DatabaseReference getFirebaseRef() {
        // Reference to the root of the default Firebase database; callers add the child paths.
        return FirebaseDatabase.getInstance().getReference();
    }
}
