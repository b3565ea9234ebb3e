/*
 * Checks that the launcher intent resolves to MainActivity, and that its test button starts
 * TurnOffActivity and then finishes. On a second instance, the deactivate button first only
 * removes admin rights. A second press, with the rights gone, starts an uninstall of the package
 * as a new task.
 */
package tv.garralio.android.TurnOff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test public void mainScreenStartsTheLockFlowAndDropsRightsBeforeAskingToUninstall() {
        final Application application = RuntimeEnvironment.getApplication();
        final Intent launch =
                application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        main.findViewById(R.id.main_test).performClick();
        assertEquals(
                TurnOffActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        
        // A fresh instance is built because the first one is already finishing.
        final MainActivity again = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        final DevicePolicyManager manager = application.getSystemService(DevicePolicyManager.class);
        final ComponentName admin = new ComponentName(application, TurnOffReceiver.class);
        shadowOf(manager).setActiveAdmin(admin);
        again.findViewById(R.id.main_desactive).performClick();
        assertFalse(manager.isAdminActive(admin));
        // With rights held, the first press must only drop them and must start nothing.
        assertNull(shadowOf(again).getNextStartedActivity());
        
        // The second press finds the admin inactive, so this time it should ask to uninstall.
        again.findViewById(R.id.main_desactive).performClick();
        final Intent uninstall = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + application.getPackageName(), uninstall.getDataString());
        assertTrue((uninstall.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
