/*
 * Follows one screenshot from the menu action through to deletion. Applying code 21 starts
 * ScreenCaptureActivity, which asks for projection consent. The test answers with a fake
 * projection token, lets a blank frame reach the image reader, then posts the finished
 * notification and follows its delete action. The activity's handler, virtualDisplay and
 * imageReader fields are read directly, and the static screenshotDir names the folder the test
 * writes into.
 */
package global.assistivetouch.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.compat.Compatibility;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.display.DisplayManager;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.view.LayoutInflater;
import android.view.Surface;

import global.assistivetouch.R;
import global.assistivetouch.Singletons;
import global.assistivetouch.action.ActionItem;
import global.assistivetouch.utils.AppSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ScreenCaptureActivityTest {

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
    }

    /**
     * Robolectric's ImageReader gives no frame with pixels (LEGACY: no planes; NATIVE:
     * acquireLatestImage never returns), so the frame ends in the listener's error path; the test
     * then writes the file where the listener would and goes on where the media scan's callback
     * would (Robolectric's MediaScannerConnection never calls it).
     */
    @Test
    public void screenshotConsentCaptureNotificationDelete() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        ActionItem.applyAction(app, LayoutInflater.from(app).inflate(R.layout.item_float_menu, null), 0, ActionItem.create(app, 2, "21"));
        ScreenCaptureActivity activity = Robolectric.buildActivity(ScreenCaptureActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Intent consent = shadowOf(app).getNextStartedActivity();

        // the system's projection token: it reports its own stop, as the system does
        List<String> calls = new ArrayList<>();
        // A one-element array lets the lambda keep the callback passed to start and call it again
        // when stop arrives.
        IMediaProjectionCallback[] system = new IMediaProjectionCallback[1];
        Binder token = new Binder();
        token.attachInterface((IMediaProjection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { IMediaProjection.class }, (p, m, a) -> {
                    calls.add(m.getName());
                    if (m.getName().equals("start")) system[0] = (IMediaProjectionCallback) a[0];
                    if (m.getName().equals("stop")) system[0].onStop();
                    // asBinder returns the same binder the interface is attached to; every other
                    // method returns null.
                    return m.getName().equals("asBinder") ? token : null;
                }), IMediaProjection.class.getName());
        // a target-23 app is not held to the callback-first rule of target 34 (Robolectric enables it)
        Compatibility.setOverrides(new Compatibility.ChangeConfig(Collections.emptySet(), Collections.singleton(269849258L)));
        while (activity.handler == null) Thread.sleep(10);
        // The loop above waits because the handler is set asynchronously, and both the result
        // handling and the later looper idle need it.
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK,
                new Intent().putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token));
        // The overrides are cleared straight after delivery, so they cover only the projection
        // setup.
        Compatibility.clearOverrides();
        // After consent, the screenshot folder exists and notification 1 shows the saving title.
        assertTrue(new File(ScreenCaptureActivity.screenshotDir).isDirectory());
        assertEquals(app.getString(R.string.str_saving_screenshot),
                shadowOf(shadowOf(nm).getNotification(1)).getContentTitle());
        // The display id is kept so that its removal can be checked once the frame has been
        // handled.
        int display = activity.virtualDisplay.getDisplay().getDisplayId();

        Surface surface = activity.imageReader.getSurface();
        // Posting an empty canvas gives the reader a frame, and idling the handler's looper runs
        // the listener. The listener must then stop the projection exactly once, release the
        // virtual display and finish the activity.
        surface.unlockCanvasAndPost(surface.lockCanvas(null));
        shadowOf(activity.handler.getLooper()).idle();
        assertEquals(1, Collections.frequency(calls, "stop"));
        assertNull(app.getSystemService(DisplayManager.class).getDisplay(display));
        assertTrue(activity.isFinishing());

        // The file holds JPEG bytes under a .png name, and the steps below use only its path.
        File shot = new File(ScreenCaptureActivity.screenshotDir + "Screenshot_1.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        AppSettings.getInstance(app).showScreenshotNotification(app, shot.getPath());
        // The finished notification replaces the saving one under id 1, with share and delete as
        // its first two actions.
        Notification done = shadowOf(nm).getNotification(1);
        assertEquals(app.getString(R.string.str_captured), shadowOf(done).getContentTitle());
        assertEquals(app.getString(R.string.str_share), done.actions[0].title);
        assertEquals(app.getString(R.string.str_delete_notifi), done.actions[1].title);

        // The delete action's saved intent starts NotifyScreenshotCompletedActivity, which must
        // remove the file and leave no notifications behind.
        Robolectric.buildActivity(NotifyScreenshotCompletedActivity.class,
                shadowOf(done.actions[1].actionIntent).getSavedIntent()).setup();
        assertFalse(shot.exists());
        assertEquals(0, shadowOf(nm).size());
    }
}
