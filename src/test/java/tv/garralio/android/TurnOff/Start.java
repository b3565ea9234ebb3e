/*
 * The launch activity is resolved by the class name in the manifest's launch intent, not a fixed
 * type. Its button labels print in depth-first layout order.
 */
package tv.garralio.android.TurnOff;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, with Robolectric as the Android host: starts the activity of the manifest's
 * launch intent and prints its buttons' labels. Run by `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test public void start() throws ClassNotFoundException {
        final Application application = RuntimeEnvironment.getApplication();
        final Intent launch =
                application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // asSubclass throws ClassCastException if the launch component is not an Activity.
        final Class<? extends Activity> activityClass =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        print(Robolectric.buildActivity(activityClass, launch).setup().get().getWindow().getDecorView());
    }
    
    private static void print(final View view) {
        // Button subclasses match here too. Buttons are treated as leaves, and views that are
        // neither a button nor a group print nothing.
        if (view instanceof Button) {
            System.out.println(((Button) view).getText());
        }
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
