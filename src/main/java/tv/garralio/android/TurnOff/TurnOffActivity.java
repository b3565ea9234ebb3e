/*
 * Locks the screen and closes itself. On create it checks whether TurnOffReceiver is an active
 * device admin. If so, it schedules the lock and posts its own close 100 ms later. Otherwise it
 * asks the user to grant admin with request code 1, and when that result returns it schedules the
 * lock only on RESULT_OK. The handler and closeRunnable fields are shared with CloseRunnable,
 * which removes the pending close before finishing.
 */
package tv.garralio.android.TurnOff;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class TurnOffActivity extends Activity {
    Handler handler = new Handler();
    Runnable closeRunnable = new CloseRunnable(this);
    
    @Override protected void onActivityResult(
            final int requestCode,
            final int resultCode,
            final Intent data
    ) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    LockScheduler.scheduleLock(getApplicationContext());
                }
                // Closes even when the user refused admin, so the activity never stays open.
                handler.postDelayed(closeRunnable, 100L);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        final DevicePolicyManager manager =
                (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        final ComponentName componentName =
                new ComponentName(getApplicationContext(), TurnOffReceiver.class);
        
        if (manager.isAdminActive(componentName)) {
            LockScheduler.scheduleLock(getApplicationContext());
            handler.postDelayed(closeRunnable, 100L);
        }
        else {
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);
            intent.putExtra(
                    DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                    getString(R.string.uninstall_msg));
            // Request code 1 must match the case handled in onActivityResult.
            startActivityForResult(intent, 1);
        }
    }
    
}
