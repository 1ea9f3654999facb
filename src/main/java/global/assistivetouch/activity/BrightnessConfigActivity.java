/*
 * Short-lived activity that sets its window brightness from the "brightness value" extra and then
 * closes itself 50 ms later through BrightnessHandler. A static helper reads the system brightness
 * setting.
 */
package global.assistivetouch.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;

public class BrightnessConfigActivity extends Activity {
    private Handler handler;

    public static int getScreenBrightness(Context context) {
        // Falls back to 255 when the system setting is absent.
        return Settings.System.getInt(context.getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.handler = new BrightnessHandler(this);
        // A missing extra gives 0.0.
        float brightness = getIntent().getFloatExtra("brightness value", 0.0F);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = brightness;
        getWindow().setAttributes(params);
        // BrightnessHandler finishes this activity on message 1, so the activity lives about 50 ms
        // after the brightness is applied.
        this.handler.sendMessageDelayed(this.handler.obtainMessage(1), 50L);
    }
}
