/*
 * A Drawable that fills one path, built by a ShapeFactory, with a single anti-aliased paint
 * colour. The path is rebuilt from the current bounds whenever the bounds, size or shape change.
 * The intrinsic width and height come from the shape for the current size. draw() paints the most
 * recently built path as it is.
 */
package global.assistivetouch.utils.circlelayout;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class PathDrawable extends Drawable {

    private int size;
    /**
     * Stays null until the first setBounds, setSize or setShape call builds it.
     */
    private Path path = null;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ShapeFactory shape;

    public PathDrawable(ShapeFactory shape, int size, int color) {
        this.shape = shape;
        this.size = size;
        paint.setColor(color);
    }

    public int getSize() {
        return size;
    }

    /**
     * Rebuilds the path at once using the bounds already set. The new shape shows on the next
     * draw.
     */
    public void setSize(int size) {
        this.size = size;
        refreshPath();
    }

    protected void updatePath(int left, int top, int right, int bottom) {
        path = shape.createPath(size, left, top, right, bottom);
    }


    public void setShape(ShapeFactory shape) {
        this.shape = shape;
        refreshPath();
    }

    public int getColor() {
        return paint.getColor();
    }

    /**
     * Changes only the paint, so the path is kept.
     */
    public void setColor(int color) {
        paint.setColor(color);
    }


    protected void refreshPath() {
        Rect bounds = getBounds();
        updatePath(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public int getIntrinsicHeight() {
        return shape.computeHeight(size);
    }

    @Override
    public int getIntrinsicWidth() {
        return shape.computeWidth(size);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the pixels outside the path are left transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void getOutline(Outline outline) {
        // setConvexPath accepts only convex paths, so a concave shape falls back to the base
        // Drawable outline.
        if (path != null && path.isConvex()) {
            outline.setConvexPath(path);
        } else {
            super.getOutline(outline);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // Calling super first stores the new bounds, so later refreshPath calls rebuild the path
        // with the same rectangle.
        super.setBounds(left, top, right, bottom);
        updatePath(left, top, right, bottom);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }


}
