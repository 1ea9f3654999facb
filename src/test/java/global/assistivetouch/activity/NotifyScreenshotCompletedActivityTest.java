/*
 * Each case creates a real file under the Pictures folder of external storage. It then starts
 * NotifyScreenshotCompletedActivity through setup, passing the file's path as the "path" extra,
 * and requires the file to still exist afterwards.
 */
package global.assistivetouch.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import global.assistivetouch.Singletons;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotifyScreenshotCompletedActivityTest {

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
    }

    /** Delete removes only files inside Pictures/Screenshots: a look-alike folder or a ".." escape keeps the file. */
    @Test
    public void deleteKeepsFilesOutsideScreenshots() throws Exception {
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        new File(pictures, "Screenshots").mkdirs();
        // The three cases are a file directly in Pictures, one in a folder whose name only begins
        // with Screenshots, and a path that passes through Screenshots but resolves back to
        // Pictures.
        for (String path : new String[] { "x.jpg", "Screenshots2/x.jpg", "Screenshots/../y.jpg" }) {
            File file = new File(pictures, path);
            // Parent folders are created first so that createNewFile can succeed for the nested
            // paths.
            file.getParentFile().mkdirs();
            file.createNewFile();
            Robolectric.buildActivity(NotifyScreenshotCompletedActivity.class,
                    new Intent().putExtra("path", file.getPath())).setup();
            assertTrue(path, file.exists());
        }
    }
}
