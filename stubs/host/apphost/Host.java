/*
 * The host's part of starting the app, which Android does on a device and Robolectric leaves out:
 * starts the backend stand-in (stubs/backend), creates the manifest's Picasso provider (Robolectric creates no
 * provider), and lets Retrofit see the Android platform so that its callbacks run on the main looper as on a
 * device (on the JVM it would call back on OkHttp's threads), and gives the device a default notification sound
 * (the app's raw tone) that its media player can open, as a device has.
 */
package apphost;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Paths;

import stubbackend.BackendServer;

public final class Host {

    private Host() {
    }

    /** Call once per test (or launch) inside the Robolectric sandbox, before the app's code runs. */
    public static void start() throws Exception {
        BackendServer.start(Paths.get(System.getProperty("stub.seed", "src/test/resources/seed.json")));
        Robolectric.setupContentProvider(PicassoProvider.class, "landatra.quicktruck_driver.com.squareup.picasso");
        Context app = RuntimeEnvironment.getApplication();
        Uri tone = Uri.parse("android.resource://" + app.getPackageName() + "/raw/drivernotification");
        Settings.System.putString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND, tone.toString());
        for (Uri playable : new Uri[]{tone, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)})
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, playable), new ShadowMediaPlayer.MediaInfo());
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, Host.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
