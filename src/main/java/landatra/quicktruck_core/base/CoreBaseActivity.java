/*
 * Keeps at most one progress dialog across all activities in static fields, tied to the activity
 * that showed it. showProgress reuses that dialog for the same activity and otherwise closes the
 * old one first. hideProgress acts only for the owner. Each activity hides its own dialog on
 * destroy, so the static field does not hold a dead activity.
 */
package landatra.quicktruck_core.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import landatra.quicktruck_core.R;

public class CoreBaseActivity extends AppCompatActivity {

    // One progress dialog for the whole app, owned by the activity that showed it
    private static Dialog progressDialog;
    private static Activity progressOwner;

    /**
     * A finishing or destroyed activity cannot show a window, so the call is dropped.
     */
    public static void showProgress(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;
        if (progressDialog != null && progressOwner == activity) {
            if (!progressDialog.isShowing())
                progressDialog.show();
            return;
        }
        hideProgress(progressOwner);
        progressDialog = new Dialog(activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        progressDialog.setContentView(R.layout.core_progress);
        if (progressDialog.getWindow() != null)
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressOwner = activity;
        progressDialog.show();
    }

    public static void hideProgress(Activity activity) {
        // A call from an activity that does not own the dialog does nothing, so one screen cannot
        // close another screen's dialog.
        if (progressDialog == null || activity != progressOwner)
            return;
        try {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (IllegalArgumentException e) {
            // the owner's window is gone already
        }
        progressDialog = null;
        progressOwner = null;
    }

    @Override
    protected void onDestroy() {
        hideProgress(this);
        super.onDestroy();
    }
}
