/*
 * Layout params for children of an arc layout. They add a placement angle and a gravity to the
 * usual margins, with defaults of 0 and CENTER. The XML constructor reads both from the
 * arc_ArcLayout_Layout styleable. The other two constructors leave the defaults in place,
 * including when the source is itself an ArcLayoutParams.
 */
package global.assistivetouch.utils.circlelayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import global.assistivetouch.R;

public class ArcLayoutParams extends ViewGroup.MarginLayoutParams {

    public float angle = 0;
    public int   gravity = Gravity.CENTER;

    public ArcLayoutParams(int width, int height) {
        super(width, height);
    }

    public ArcLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
        // Indices 0 and 1 follow the attribute order in R.styleable.arc_ArcLayout_Layout: gravity,
        // then angle.
        TypedArray typedArray = c.getTheme().obtainStyledAttributes(attrs, R.styleable.arc_ArcLayout_Layout, 0, 0);
        gravity = typedArray.getInt(0, Gravity.CENTER);
        angle = typedArray.getFloat(1, 0);
        // Returns the TypedArray to the system, so no more reads can follow.
        typedArray.recycle();
    }

    public ArcLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
