package global.assistivetouch.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by MainAppService for ACTION_BATTERY_CHANGED; nothing reads the battery state, so it
 * does nothing with it.
 */
class BatteryReceiver extends BroadcastReceiver {

    final MainAppService service;

    BatteryReceiver(MainAppService service) {
        this.service = service;
    }

    /**
     * Every battery broadcast lands here and is dropped; no state is kept.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
