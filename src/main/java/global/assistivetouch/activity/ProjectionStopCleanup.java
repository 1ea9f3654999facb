/*
 * Frees capture resources after the projection stops. It releases the virtual display, detaches
 * the image listener, disables orientation tracking and unregisters the callback that posted it.
 */
package global.assistivetouch.activity;

class ProjectionStopCleanup implements Runnable {

	private ProjectionCallback callback = null;
	public ProjectionStopCleanup(ProjectionCallback callback) 
	{
		this.callback = callback;
	}
	
	@Override
	public void run() 
	{
		if (callback.activity.virtualDisplay != null) callback.activity.virtualDisplay.release();
        if (callback.activity.imageReader != null) callback.activity.imageReader.setOnImageAvailableListener(null, null);
        if (callback.activity.orientationListener != null) callback.activity.orientationListener.disable();
        ScreenCaptureActivity.mediaProjection.unregisterCallback(callback);
	}

}
