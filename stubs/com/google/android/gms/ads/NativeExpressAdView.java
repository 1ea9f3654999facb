// Stand-in for the Google Mobile Ads SDK's NativeExpressAdView: never fills an ad; an empty view for layouts.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {
    public NativeExpressAdView(Context context) {
        super(context);
    }

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Finds no ad; with no listener to tell, it does nothing. */
    public void loadAd(AdRequest request) {
    }
}
