/*
 * A FrameLayout that can limit all its drawing, including children, to a circle. When clipping is
 * on, draw() clips to a circle at centerX and centerY with clipRadius before the normal draw.
 * Those centre fields have no setter here and stay 0 unless code in the same package assigns them.
 */
package global.assistivetouch.utils.circlelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CenterButton extends FrameLayout {

    private Path  clipPath;
    float         centerX, centerY, clipRadius;
    boolean       clipOutlines;

    public CenterButton(Context context) {
        super(context);
        init();
    }

    public CenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CenterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        clipPath = new Path();
        clipOutlines = false;
    }

    @Override
    public void draw(Canvas canvas) {
        if (clipOutlines) {
            // Saving and restoring to that count removes the circle clip afterwards, so it does
            // not affect whatever is drawn on the canvas next.
            int save = canvas.save();
            clipPath.reset();
            clipPath.addCircle(centerX, centerY, clipRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);
            super.draw(canvas);
            canvas.restoreToCount(save);
        } else super.draw(canvas);
    }

    /**
     * Unlike setClipRadius, this does not invalidate, so the change shows on the next redraw.
     */
    public void setClipOutLines(boolean clipOutlines) {
        this.clipOutlines = clipOutlines;
    }

    public void setClipRadius(float clipRadius) {
        this.clipRadius = clipRadius;
        invalidate();
    }
}
