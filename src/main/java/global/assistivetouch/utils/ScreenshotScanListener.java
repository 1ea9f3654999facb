/*
 * A media-scan callback that, unless told to skip, waits one second and then posts the screenshot
 * notification. AppSettings.scanScreenshot creates it, setting skipNotification from isVideo.
 */
package global.assistivetouch.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.SystemClock;

class ScreenshotScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final AppSettings settings;
    final boolean skipNotification;
    final Context context;
    final String path;

    ScreenshotScanListener(AppSettings settings, boolean skipNotification, Context context, String path) {
        this.settings = settings;
        this.skipNotification = skipNotification;
        this.context = context;
        this.path = path;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (!skipNotification) {
            // The sleep blocks whichever thread delivers the callback. The notification uses the
            // path stored at construction, not the path parameter.
            SystemClock.sleep(1000);
            settings.showScreenshotNotification(context, this.path);
        }
    }
}
