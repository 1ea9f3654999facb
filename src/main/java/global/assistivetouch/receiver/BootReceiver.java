/*
 * On any broadcast it receives, this stores the assistive flag as enabled and starts
 * MainAppService with the start action. That service then shows its foreground notification and
 * builds the overlay.
 */
package global.assistivetouch.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import global.assistivetouch.service.MainAppService;
import global.assistivetouch.utils.preferences.AppPreferences;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppPreferences.getInstance(context).putBoolean("enable_assisitive", true);

        Intent serviceIntent = new Intent(context.getApplicationContext(), MainAppService.class);
        serviceIntent.setAction("com.assistant.easytouch2.assistive_start_action");
        context.startService(serviceIntent);
    }
}
