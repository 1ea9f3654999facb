/*
 * Watches device orientation for ScreenCaptureActivity. When the display rotation differs from the
 * last one seen, it releases the current virtual display, detaches the image listener and calls
 * setupImageReader to build the capture again.
 */
package global.assistivetouch.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.OrientationEventListener;

class OrientationChangeListener extends OrientationEventListener
{
    final ScreenCaptureActivity activity;

    public OrientationChangeListener(ScreenCaptureActivity activity, Context context)
    {
        super(context);
        this.activity = activity;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onOrientationChanged(int orientation)
    {
        synchronized (this) {
            final int rotation = activity.display.getRotation();
            // Only a real change of rotation triggers a rebuild, not every sensor event.
            if (rotation != activity.lastRotation) {
            	// Recorded before the rebuild, so if the rebuild throws, the same rotation is not
            	// tried again on later sensor events.
            	activity.lastRotation = rotation;
                try {
                    if (activity.virtualDisplay != null) activity.virtualDisplay.release();
                    if (activity.imageReader != null) activity.imageReader.setOnImageAvailableListener(null, null);
                    activity.setupImageReader();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
