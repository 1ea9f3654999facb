/*
 * Locks the screen through the device policy service. If this app's admin receiver is already
 * active, it locks at once and closes. Otherwise it opens the system prompt that grants admin
 * rights, and when that prompt returns it locks only if the grant took effect, then closes.
 */
package global.assistivetouch.activity;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import global.assistivetouch.R;
import global.assistivetouch.receiver.MyDeviceAdminReceiver;

public class DeviceAdministratorActivity extends Activity{
    private DevicePolicyManager policyManager;
    private ComponentName adminComponent;

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The result code is not read. The admin state is queried again instead, so a declined
        // prompt just closes the activity without locking.
        if (this.policyManager.isAdminActive(this.adminComponent)) {
            this.policyManager.lockNow();
        }
        finish();
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.policyManager = (DevicePolicyManager)getSystemService(Context.DEVICE_POLICY_SERVICE);
        this.adminComponent = new ComponentName(getApplicationContext(), MyDeviceAdminReceiver.class);
        if (this.policyManager.isAdminActive(this.adminComponent))
        {
            this.policyManager.lockNow();
            finish();
            // Returning skips the admin request, since the lock is already done.
            return;
        }
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, this.adminComponent);
        Resources res = getResources();
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, res.getString(R.string.str_lock_screen_expalain));
        // Request code 100 is not checked in onActivityResult, so any result there goes through
        // the same admin check.
        startActivityForResult(intent, 100);
    }
}
