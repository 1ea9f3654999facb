/*
 * Turns relative START and END gravity into absolute LEFT and RIGHT for a layout direction by
 * delegating to Gravity.getAbsoluteGravity.
 */
package global.assistivetouch.utils.circlelayout;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.Gravity;

/**
 * Utility Class for Gravity in Android
 */
public final class GravityHelper {

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static int getAbsoluteGravity(int gravity, int layoutDirection) {
        return Gravity.getAbsoluteGravity(gravity, layoutDirection);
    }
}
