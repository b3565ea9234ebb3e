/*
 * Locks the screen at once through the device policy service, after first passing the same context
 * to ActionReceiver.handleLock; LockScheduler posts it.
 */
package tv.garralio.android.TurnOff;

import android.app.admin.DevicePolicyManager;
import android.content.Context;

final class LockRunnable implements Runnable {
    private final Context context;

    LockRunnable(final Context context) {
        this.context = context;
    }
    
    @Override public final void run() {
        ActionReceiver.handleLock(context);
        
        DevicePolicyManager devicePolicyManager =
                (DevicePolicyManager) this.context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // lockNow only works while this app is an active device admin, which TurnOffActivity
        // checks or requests before scheduling this.
        devicePolicyManager.lockNow();
        Logger.log("Lock");
    }
}
