/*
 * Handler whose only job is to finish its BrightnessConfigActivity on message code 1. Other codes
 * get only the default handling.
 */
package global.assistivetouch.activity;

import android.os.Handler;
import android.os.Message;

class BrightnessHandler
        extends Handler
{
    final BrightnessConfigActivity activity;

    BrightnessHandler(BrightnessConfigActivity activity)
    {
        this.activity = activity;
    }

    public void handleMessage(Message msg)
    {
        if (msg.what == 1) {
            this.activity.finish();
        }
        super.handleMessage(msg);
    }
}
