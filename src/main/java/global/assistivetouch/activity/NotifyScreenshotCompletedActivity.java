/*
 * Deletes the screenshot file named by the "path" extra, then cancels the screenshot notification
 * and closes. The file is deleted only when it exists and its canonical path lies inside
 * Pictures/Screenshots on external storage. After a successful delete, AppSettings rescans that
 * path.
 */
package global.assistivetouch.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import global.assistivetouch.utils.AppSettings;

public class NotifyScreenshotCompletedActivity extends Activity{
    private static boolean isInScreenshotDir(File file) {
        try {
            File base = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots").getCanonicalFile();
            File target = file.getCanonicalFile();
            // Canonical paths resolve ".." and links. The added separator stops the folder itself
            // or a sibling such as Screenshots2 from matching.
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            // If either path cannot be resolved, the file counts as outside the folder and is not
            // deleted.
            return false;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("path");
        File deleteFile = new File(path);
        if(deleteFile.exists() && isInScreenshotDir(deleteFile))
        {
            if(deleteFile.delete())
            {
                Log.d("file Deleted :", path);
                AppSettings.getInstance(getApplicationContext()).scanScreenshot(getApplicationContext(), path, true);
            }
            else
            {
                Log.d("file not Deleted :", path);
            }

        }
        // Runs whether or not a file was deleted.
        AppSettings.getInstance(this)
                .cancelScreenshotNotification();

        finish();
    }
}
