package global.assistivetouch.utils.circlelayout;

import android.graphics.Path;

/**
 * The shape that a PathDrawable fills: its path for a size and bounds, and its intrinsic size.
 */
public interface ShapeFactory {

    Path createPath(int size, int left, int top, int right, int bottom);

    /**
     * Intrinsic size for a given size value. The path gets the actual bounds separately.
     */
    int computeWidth(int size);

    int computeHeight(int size);
}
