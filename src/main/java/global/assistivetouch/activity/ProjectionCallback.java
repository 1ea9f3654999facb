/*
 * Reacts to the media projection stopping by posting a ProjectionStopCleanup to the activity's
 * handler, so the teardown runs on that handler's thread.
 */
package global.assistivetouch.activity;

import android.annotation.TargetApi;
import android.media.projection.MediaProjection;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class ProjectionCallback extends MediaProjection.Callback
{
    final ScreenCaptureActivity activity;

    ProjectionCallback(ScreenCaptureActivity activity)
    {
        this.activity = activity;
    }

	@Override
    public void onStop()
    {
    	activity.handler.post(new ProjectionStopCleanup(this));
    }
}
