/*
 * Launches the app from its launcher activity (Index) in its host, Robolectric here, with the backend stand-in
 * running, and prints each screen it reaches with the texts it shows. Run: see README ("Start the app").
 */
package apphost;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import landatra.quicktruck_driver.Index;

@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Host.start();
        Activity activity = Robolectric.buildActivity(Index.class).setup().get();
        System.out.println("Started " + activity.getClass().getName());
        Intent next;
        while ((next = Shadows.shadowOf(activity).getNextStartedActivity()) != null) {
            Class<?> screen = Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), next).setup().get();
            ShadowLooper.idleMainLooper();
            System.out.println("Reached " + screen.getName() + ", showing:");
            print(activity.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
