/*
 * Stops the shared static media projection when one exists. MediaProjection.stop notifies its
 * registered callbacks, which is how ProjectionCallback receives onStop.
 */
package global.assistivetouch.activity;

import android.annotation.TargetApi;
import android.os.Build;

class StopProjectionRunnable implements Runnable
{
    final ScreenCaptureActivity activity;

    StopProjectionRunnable(ScreenCaptureActivity activity)
    {
        this.activity = activity;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void run()
    {
    	if (ScreenCaptureActivity.mediaProjection != null) {
    		ScreenCaptureActivity.mediaProjection.stop();
    	}
    }
}
