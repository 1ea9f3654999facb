// Stand-in for the Audience Network SDK's InterstitialAdListener: never fills an ad, so never displayed.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
