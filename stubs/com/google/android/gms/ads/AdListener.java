// Stand-in for the Google Mobile Ads SDK's AdListener: the stand-in ads never load, so only a failure can come.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
