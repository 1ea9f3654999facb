/*
 * Runs a looper thread and publishes its Handler as activity.handler, which stays null until run
 * gets there.
 */
package global.assistivetouch.activity;

import android.os.Handler;
import android.os.Looper;

class ScreenCaptureHandlerThread extends Thread
{
	final ScreenCaptureActivity activity;

	ScreenCaptureHandlerThread(ScreenCaptureActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// Must come first, since new Handler() binds to this thread's looper.
		Looper.prepare();
		activity.handler = new Handler();
		Looper.loop();
	}
}
