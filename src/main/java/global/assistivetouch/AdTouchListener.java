package global.assistivetouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that StartActivity sets on its native ad; it consumes no touch, so the ad's own
 * touch and click handling goes on.
 */
class AdTouchListener implements View.OnTouchListener {
    final StartActivity activity;

    AdTouchListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true would swallow the gesture, and the ad would never get its click.
        return false;
    }
}
