/*
 * Checks the lock flow on Robolectric's shadow system services. When TurnOffReceiver is already an
 * active admin, TurnOffActivity locks the device and finishes. Without that right it first asks
 * for it, and locks only if the right is granted. The receiver's manifest entry is guarded and
 * declares the force-lock policy, and disabling it starts an uninstall. The three fields give each
 * test the same application, policy manager and admin component. Lock state is always read after
 * queued main-looper work has run.
 */
package tv.garralio.android.TurnOff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DeviceAdminInfo;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The lock flow (TurnOffActivity) and the device-admin receiver that grants its rights. */
@RunWith(RobolectricTestRunner.class)
public class LockFlowTest {
    private final Application application = RuntimeEnvironment.getApplication();
    private final DevicePolicyManager manager =
            application.getSystemService(DevicePolicyManager.class);
    private final ComponentName admin = new ComponentName(application, TurnOffReceiver.class);
    
    /**
     * Advances the main looper's clock by 100 ms, which runs tasks posted within that time. Only
     * then is the keyguard state read, so a lock the activity posts instead of running at once
     * still counts.
     */
    private boolean runPostsAndCheckLocked() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return application.getSystemService(KeyguardManager.class).isKeyguardLocked();
    }
    
    @Test public void withRightsHeldLocksThenCloses() {
        // Rights are granted before the activity is set up, so the activity already sees them and
        // has no reason to ask.
        shadowOf(manager).setActiveAdmin(admin);
        final TurnOffActivity activity = Robolectric.setupActivity(TurnOffActivity.class);
        assertTrue(runPostsAndCheckLocked());
        assertTrue(activity.isFinishing());
    }
    
    @Test public void withoutRightsAsksForThemThenLocksOnlyIfGranted() {
        // Denied runs first on purpose. Its iteration never activates the admin, so the granted
        // iteration also starts without rights and must ask. Reversed, the admin would still be
        // active and no request would be made.
        for (final boolean granted : new boolean[] {false, true}) {
            final TurnOffActivity activity = Robolectric.setupActivity(TurnOffActivity.class);
            final IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
            assertEquals(admin, request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
            assertEquals(
                    application.getString(R.string.uninstall_msg),
                    request.intent.getStringExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION));
            // The result is matched to this request by code 1, so the activity must use that exact
            // value.
            assertEquals(1, request.requestCode);
            
            // The shadow manager does not change on its own when a result arrives. The granted
            // case therefore activates the admin first, as the system would after the user
            // accepts.
            if (granted) {
                shadowOf(manager).setActiveAdmin(admin);
            }
            shadowOf(activity).receiveResult(
                    request.intent, granted ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
            // One assertion covers both cases: the device is locked exactly when the rights were
            // granted.
            assertEquals(granted, runPostsAndCheckLocked());
            assertTrue(activity.isFinishing());
        }
    }
    
    @Test public void receiverIsRegisteredForForceLockAndAsksToUninstallWhenDisabled()
            throws Exception {
        // The explicit component narrows the query to this receiver. get(0) throws if the manifest
        // does not register it for the enable action.
        final ResolveInfo receiver = application.getPackageManager().queryBroadcastReceivers(
                new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setComponent(admin),
                PackageManager.GET_META_DATA).get(0);
        assertEquals(Manifest.permission.BIND_DEVICE_ADMIN, receiver.activityInfo.permission);
        // DeviceAdminInfo parses the receiver's admin metadata and can throw on bad XML, hence the
        // throws clause.
        assertTrue(new DeviceAdminInfo(application, receiver)
                .usesPolicy(DeviceAdminInfo.USES_POLICY_FORCE_LOCK));
        
        // The receiver is called directly with an application context.
        new TurnOffReceiver().onReceive(
                application, new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED));
        final Intent uninstall = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + application.getPackageName(), uninstall.getDataString());
        // An activity started from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag must be set.
        assertTrue((uninstall.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
