package global.assistivetouch.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Invisible helper activity: it applies a window brightness override and then closes itself
 * shortly after.
 */
public class BrightnessConfigActivity extends Activity {
    private Handler handler;

    public static int getScreenBrightness(Context paramContext) {
        // Falls back to 255 when the system setting is absent.
        return Settings.System.getInt(paramContext.getApplicationContext().getContentResolver(), "screen_brightness", 255);
    }

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.handler = new BrightnessHandler(this);
        float f1 = getIntent().getFloatExtra("brightness value", 0.0F);
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.screenBrightness = f1;
        getWindow().setAttributes(localLayoutParams);
        // The 50 ms delay gives the window time to apply the brightness before the activity
        // finishes.
        this.handler.sendMessageDelayed(this.handler.obtainMessage(1), 50L);
    }
}
