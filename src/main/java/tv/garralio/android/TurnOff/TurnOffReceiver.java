/*
 * Device admin receiver named by the activities' ComponentName. It returns a fixed warning when
 * the user asks to disable admin, and once admin is disabled it opens the system uninstall prompt
 * for this package.
 */
package tv.garralio.android.TurnOff;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class TurnOffReceiver extends DeviceAdminReceiver {
    @Override public CharSequence onDisableRequested(final Context context, final Intent intent) {
        return "This is an optional message to warn the user about disabling.";
    }
    
    @Override public void onDisabled(final Context context, final Intent intent) {
        Uri packageUri = Uri.parse("package:" + context.getApplicationContext().getPackageName());
        Intent intentUninstall = new Intent(Intent.ACTION_DELETE, packageUri);
        intentUninstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK is needed because a receiver's context is not an activity.
        context.startActivity(intentUninstall);
    }
    
    @Override public void onEnabled(final Context context, final Intent intent) { }
    
    @Override public void onPasswordChanged(final Context context, final Intent intent) { }
}
