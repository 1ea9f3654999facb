/*
 * Turns the next captured frame into a file in ScreenCaptureActivity.screenshotDir. It copies the
 * first plane pixel by pixel into a bitmap, writes the file and asks AppSettings to scan it. It
 * then detaches itself so no further frames are saved, calls scheduleCapture and finishes the
 * activity. Stream, bitmap and image are released on every path.
 */
package global.assistivetouch.activity;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;

import global.assistivetouch.utils.AppSettings;
import global.assistivetouch.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.KITKAT)
class ScreenshotImageListener implements ImageReader.OnImageAvailableListener
{
    final ScreenCaptureActivity activity;

    ScreenshotImageListener(ScreenCaptureActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onImageAvailable(ImageReader reader)
    {
        Image image = null;
        FileOutputStream fos = null;
        Bitmap bitmap = null;

        try {
            // Gives null when no new frame is queued; the code still goes on to scheduleCapture
            // and finish below.
            image = reader.acquireLatestImage();
            if (image != null) {
                Image.Plane[] planes = image.getPlanes();
                // no pixel data: only release the image, the activity stays open
                if (planes[0].getBuffer() == null) return;

                int width = image.getWidth();
                int height = image.getHeight();
                int pixelStride = planes[0].getPixelStride();
                int rowStride = planes[0].getRowStride();
                // Bytes left over at each row end. For example, width 1080, pixel stride 4 and row
                // stride 4352 give 4352 - 4320 = 32.
                int rowPadding = rowStride - pixelStride * width;

                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                ByteBuffer buffer = planes[0].getBuffer();
                int offset = 0;
                for (int i = 0; i < height; ++i) {
                    for (int j = 0; j < width; ++j) {
                        // Bytes are read as R, G, B, A at offsets 0 to 3, each masked with 0xFF to
                        // turn a signed byte into 0 to 255.
                        bitmap.setPixel(j, i, Color.argb(buffer.get(offset + 3) & 0xFF, buffer.get(offset) & 0xFF, buffer.get(offset + 1
                        ) & 0xFF, buffer.get(offset + 2) & 0xFF));
                        offset += pixelStride;
                    }
                    // Skipping the padding puts offset at i times rowStride when each new row
                    // starts.
                    offset += rowPadding;
                }

                String fileName = ScreenCaptureActivity.screenshotDir + "Screenshot_" + AppUtils.getTimestamp() + ".png";
                fos = new FileOutputStream(new File(fileName));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                AppSettings.getInstance(activity.getApplicationContext()).scanScreenshot(activity.getApplicationContext(), fileName, false);
                // Detaching here means only this one frame is saved even if the reader keeps
                // producing images.
                if (activity.imageReader != null) activity.imageReader.setOnImageAvailableListener(null, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ioex) {
                    ioex.printStackTrace();
                }
            }

            // Cleanup is done here because the return below skips the code after the try; the
            // finally block still runs afterwards.
            if (bitmap != null) bitmap.recycle();
            if (image != null) image.close();
            activity.scheduleCapture();
            activity.finish();
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ioex) {
                    ioex.printStackTrace();
                }
            }

            if (bitmap != null) bitmap.recycle();
            if (image != null) image.close();
        }
        // Runs on every path but the early return and the catch block, which does this itself.
        activity.scheduleCapture();
        activity.finish();
    }
}
