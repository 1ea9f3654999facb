/*
 * Click handler that removes this app's device administrator status through MyDeviceAdminReceiver,
 * then opens the system uninstall screen for its own package and dismisses the dialog.
 */
package global.assistivetouch;

import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import global.assistivetouch.receiver.MyDeviceAdminReceiver;

class UninstallClickListener implements View.OnClickListener {
    final Dialog dialog;
    final MainActivity activity;

    UninstallClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ((DevicePolicyManager) this.activity.getApplicationContext().getSystemService(Context.DEVICE_POLICY_SERVICE)).removeActiveAdmin(new ComponentName(this.activity.getApplicationContext(), MyDeviceAdminReceiver.class));
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);
        // Builds a package URI from the runtime package name, for example
        // package:global.assistivetouch.
        uninstallIntent.setData(Uri.parse("package:" + this.activity.getApplicationContext().getPackageName()));
        this.activity.startActivity(uninstallIntent);
        // The dialog is dismissed after the uninstall screen is requested.
        this.dialog.dismiss();
    }
}
