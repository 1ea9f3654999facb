// Stand-in for the Audience Network SDK's MediaView: never fills an ad; an empty view for layouts.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows nothing, unlike the SDK.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
