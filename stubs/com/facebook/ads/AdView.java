// Stand-in for the Audience Network SDK's banner AdView: never fills an ad; an empty view that takes no room.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** Finds no ad; with no listener to tell, it does nothing. */
    public void loadAd() {
    }
}
