package global.assistivetouch.utils.circlelayout;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import global.assistivetouch.utils.AppUtils;

/**
 * Places its visible children evenly on a circle around its centre, the first at the top and the
 * rest clockwise. A child's ArcLayoutParams angle turns it further along the circle, and its
 * gravity says on which side of its point on the circle it sits (CENTER: centred on it).
 */
public class CircleLayout extends ViewGroup {

    // largest side among the visible children, from the last measure
    private int childSize;
    private final Rect container = new Rect();
    private final Rect bounds = new Rect();

    public CircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reset on each pass, so a child that shrank or went GONE no longer widens the circle.
        childSize = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The larger side makes a square slot that fits any child. For example, 40x60 and
            // 50x30 give 60.
            childSize = Math.max(childSize, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        // Unbounded, the circle is three children across.
        setMeasuredDimension(
                AppUtils.resolveSize(widthMeasureSpec, childSize * 3 + getPaddingLeft() + getPaddingRight()),
                AppUtils.resolveSize(heightMeasureSpec, childSize * 3 + getPaddingTop() + getPaddingBottom()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE)
                count++;
        }
        // With nothing visible there is nothing to place, and count is a divisor below.
        if (count == 0)
            return;

        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        int centerX = getPaddingLeft() + width / 2;
        int centerY = getPaddingTop() + height / 2;
        // The children stay inside the layout.
        float radius = Math.max(0, (Math.min(width, height) - childSize) / 2f);

        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            // The cast holds because checkLayoutParams and the generateLayoutParams overrides give
            // every child ArcLayoutParams.
            ArcLayoutParams lp = (ArcLayoutParams) child.getLayoutParams();
            // -90 degrees is the top; angles grow clockwise on the screen.
            float angle = lp.angle - 90 + 360f * index / count;
            // Only visible children advance the index, so GONE ones leave no gap. With count 4 and
            // angle 0 the children sit at -90, 0, 90 and 180.
            index++;

            int x = centerX + Math.round(AppUtils.projectX(radius, angle));
            int y = centerY + Math.round(AppUtils.projectY(radius, angle));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A box twice the child's size, centred on its point. CENTER then centres the child on
            // the point, and LEFT puts it wholly left of it.
            container.set(x - w, y - h, x + w, y + h);
            Gravity.apply(GravityHelper.getAbsoluteGravity(lp.gravity, getLayoutDirection()), w, h, container, bounds);
            child.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ArcLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new ArcLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new ArcLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof ArcLayoutParams;
    }
}
