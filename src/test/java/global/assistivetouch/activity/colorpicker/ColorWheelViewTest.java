/*
 * Checks that ColorWheelView turns a touch point into a colour: a 400 px wheel is laid out with
 * its centre at (200, 200), and six points around it are checked against the expected opaque
 * colours.
 */
package global.assistivetouch.activity.colorpicker;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorWheelViewTest {

    /**
     * Sends only an ACTION_DOWN, so the view must pick its colour on touch down; the colour is
     * read straight after.
     */
    static int touch(ColorWheelView wheel, int x, int y) {
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        return wheel.getColor();
    }

    @Test
    public void touchTurnsIntoColour() {
        ColorWheelView wheel = new ColorWheelView(RuntimeEnvironment.getApplication());
        // 400 px: the disc has radius 116, the value band spans 136..176 on the right half
        wheel.layout(0, 0, 400, 400);
        assertEquals(0xFF00FFFF, touch(wheel, 316, 200));
        assertEquals(0xFFFF0000, touch(wheel, 84, 200));
        assertEquals(0xFF000000, touch(wheel, 200, 40));
        assertEquals(0xFFFF0000, touch(wheel, 200, 360));
        assertEquals(0xFFFFFFFF, touch(wheel, 200, 200));
        assertEquals(0xFFFFFFFF, touch(wheel, 40, 200));
    }
}
