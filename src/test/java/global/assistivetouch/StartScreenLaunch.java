package global.assistivetouch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import appliststub.AppListServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): the app from its launcher, pointed at the app-list stand-in; prints
 * the start screen and saves it as target/start-screen.png. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenLaunch {

    /**
     * True only when the grid has at least one child and every child's appicon holds a drawable.
     * An empty grid counts as not loaded, so the wait below cannot end before the grid is filled.
     */
    private static boolean iconsLoaded(GridView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.appicon)).getDrawable() == null) {
                return false;
            }
        }
        return grid.getChildCount() > 0;
    }

    @Test
    public void launch() throws Exception {
        AppListServer server = new AppListServer().start(0);
        try {
            ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class);
            // The URLs are set on the built activity before setup() runs onCreate, so its first
            // requests already go to this server.
            controller.get().jsonUrl = server.jsonUrl();
            controller.get().gcmUrl = server.gcmUrl();
            StartActivity activity = controller.setup().get();
            GridView grid = activity.gridView;
            // Polls for the adapter for at most 100 × 50 ms, about 5 s. Idling the main looper
            // runs what background work posted to it.
            for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            // The grid's icons load in the background (Glide from the stand-in): wait for them, bounded.
            View root = activity.getWindow().getDecorView();
            // Each round measures and lays out at 1080×1920, the bitmap's size below. Without a
            // layout pass the grid creates no child views and iconsLoaded stays false. Gives up
            // after about 5 s.
            for (int i = 0; i < 100; i++) {
                ShadowLooper.idleMainLooper();
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 1080, 1920);
                if (iconsLoaded(grid)) {
                    break;
                }
                Thread.sleep(50);
            }
            // Glide's fade-in would start at the first drawing, at alpha 0: show its end. CircularImageView
            // sizes its circle by the canvas, the view's own when drawn by hardware; a software layer gives
            // it that here, where the whole screen is one bitmap.
            for (int i = 0; i < grid.getChildCount(); i++) {
                View icon = grid.getChildAt(i).findViewById(R.id.appicon);
                icon.clearAnimation();
                icon.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            System.out.println("Start screen: " + ((TextView) activity.findViewById(R.id.btntapto)).getText()
                    + " | rate row shown: " + (activity.findViewById(R.id.rate).getVisibility() == View.VISIBLE)
                    + " | grid icons loaded: " + iconsLoaded(grid));
            // The adapter may still be null if the first wait ran out. Grid position i is read
            // from StartActivity.apps, so apps must hold the adapter's items in the same order.
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                System.out.println("  grid app: " + StartActivity.apps.get(i).get(StartActivity.appNameKey));
            }
            System.out.println("Names reported to the server: " + server.getNames());
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory. FileOutputStream throws if target/
            // does not exist.
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + png.getAbsolutePath());
        } finally {
            // Stopped in finally, so the server goes down even when a wait or the file write
            // throws.
            server.stop();
        }
    }
}
