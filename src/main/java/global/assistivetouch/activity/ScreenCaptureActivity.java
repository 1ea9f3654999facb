/*
 * Takes a screenshot through the MediaProjection API. onCreate starts a ScreenCaptureHandlerThread
 * and asks the user for capture permission. When permission is granted, onActivityResult gets a
 * projection, ensures the Pictures/Screenshots folder exists, shows a saving notification, and
 * calls setupImageReader. That method mirrors the screen into an ImageReader through a virtual
 * display, and the reader passes its frames to ScreenshotImageListener. An
 * OrientationChangeListener and a ProjectionCallback are registered too. A denied request restarts
 * the assistive service and closes, and onStop also restarts that service.
 */
package global.assistivetouch.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import global.assistivetouch.service.MainAppService;
import global.assistivetouch.utils.AppSettings;

import java.io.File;

public class ScreenCaptureActivity extends Activity
{
    private static final String TAG = ScreenCaptureActivity.class.getName();
    Display display;
    ImageReader imageReader;
    private int densityDpi;
    private int displayHeight;

    private int displayWidth;
    Handler handler;
    /**
     * Static, so other classes can read the folder path once onActivityResult sets it. It is null
     * until then.
     */
    static String screenshotDir = null;

    int lastRotation;
    /**
     * Static and shared across instances. Each granted request replaces it.
     */
    static  MediaProjection mediaProjection;
    OrientationChangeListener orientationListener;
    VirtualDisplay virtualDisplay;
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void requestCapturePermission()
    {
        // The system dialog reports back to onActivityResult with request code 100, whether the
        // user grants or denies.
        startActivityForResult(projectionManager.createScreenCaptureIntent(), 100);
    }
    private MediaProjectionManager projectionManager;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            // getMediaProjection returns null when the user declined, which leads to the else
            // branch.
            mediaProjection = projectionManager.getMediaProjection(resultCode, data);
            if (mediaProjection != null) {
                // Built from the external storage root with a trailing slash, so a file name can
                // be appended directly.
                screenshotDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/Screenshots/";

                File storeDirectory = new File(screenshotDir);
                if (!storeDirectory.exists()) {
                    boolean success = storeDirectory.mkdirs();
                    if (!success) {
                        Log.e(TAG, "Failed to create file storage directory.");
                        return;
                    }
                }
                // Both fields must be set before setupImageReader, which reads the density and the
                // display size from them.
                this.densityDpi = getResources().getDisplayMetrics().densityDpi;
                this.display = getWindowManager().getDefaultDisplay();

                SystemClock.sleep(350L);

                AppSettings.getInstance(getApplicationContext())
                        .showSavingScreenshotNotification(getApplicationContext());

                setupImageReader();
                // orientation
                this.orientationListener = new OrientationChangeListener(this, this);
                // The listener is enabled only if the device can report orientation. Otherwise
                // rotations are not seen.
                if (this.orientationListener.canDetectOrientation()) {
                    this.orientationListener.enable();
                }
                // The callback runs on handler, the same handler the virtual display and the image
                // listener use.
                mediaProjection.registerCallback(new ProjectionCallback(this), this.handler);

            } else {
                startService(new Intent(this, MainAppService.class)
                        .setAction("com.assistant.easytouch2.assistive_start_action"));
                finish();
            }
        } else {
            startService(new Intent(this, MainAppService.class)
                    .setAction("com.assistant.easytouch2.assistive_start_action"));
            finish();
        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.projectionManager = (MediaProjectionManager)getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        new ScreenCaptureHandlerThread(this).start();
        requestCapturePermission();
    }

    /**
     * Posts a StopProjectionRunnable to handler, so it runs on that handler's thread in order with
     * the image and projection callbacks.
     */
    final void scheduleCapture()
    {
       this.handler.post(new StopProjectionRunnable(this));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    final void setupImageReader()
    {
        // The reader and the virtual display share one width and height, read from the display
        // when this is called.
        Point point = new Point();
        display.getSize(point);
        this.displayWidth = point.x;
        this.displayHeight = point.y;
        // At most 2 images are buffered.
        imageReader = ImageReader.newInstance(this.displayWidth, this.displayHeight, PixelFormat.RGBA_8888, 2);
        // The display size is the size at setup, so a rotation needs a new reader.
        this.virtualDisplay = mediaProjection.createVirtualDisplay("screencap", this.displayWidth, this.displayHeight, this.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC | DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY, imageReader.getSurface(), null, this.handler);
        // Runs on handler, like the virtual display callbacks.
        imageReader.setOnImageAvailableListener(new ScreenshotImageListener(this), this.handler);
    }

    protected void onStop()
    {
        // Runs on every stop, so the assistive service is started again after a capture or a
        // cancelled request.
        startService(new Intent(this, MainAppService.class)
                .setAction("com.assistant.easytouch2.assistive_start_action"));
        super.onStop();
    }
}
