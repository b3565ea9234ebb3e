/*
 * Main screen with two buttons sharing one click handler. The test button opens TurnOffActivity to
 * lock the screen and closes this screen. The deactivate button revokes the app's device admin
 * status if it is active, and otherwise opens the system uninstall prompt for this package.
 */
package tv.garralio.android.TurnOff;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class MainActivity extends Activity implements View.OnClickListener {
    @Override public void onClick(final View v) {
        if (v.getId() == R.id.main_test) {
            startActivity(new Intent(MainActivity.this, TurnOffActivity.class));
            finish();
        }
        else if (v.getId() == R.id.main_desactive) {
            final DevicePolicyManager manager =
                    (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
            final ComponentName componentName =
                    new ComponentName(getApplicationContext(), TurnOffReceiver.class);
            // An active device admin app cannot be uninstalled, so admin is revoked first.
            // Revoking it triggers TurnOffReceiver.onDisabled, which opens the uninstall prompt
            // itself. A later press, once admin is inactive, opens the prompt from here.
            if (manager.isAdminActive(componentName)) {
                manager.removeActiveAdmin(componentName);
            }
            else {
                Uri packageUri = Uri.parse("package:" + getApplicationContext().getPackageName());
                Intent intentUninstall = new Intent(Intent.ACTION_DELETE, packageUri);
                intentUninstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentUninstall);
            }
        }
    }
    
    @Override public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        
        findViewById(R.id.main_desactive).setOnClickListener(this);
        findViewById(R.id.main_test).setOnClickListener(this);
        
        Logger.log("Start");
    }
    
}
