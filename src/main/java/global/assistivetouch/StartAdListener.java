package global.assistivetouch;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * AdMob listener for the start-screen interstitial that shows it once it loads, and again after it
 * closes, if it is loaded.
 */
class StartAdListener extends AdListener {
    final InterstitialAd interstitial;
    final StartClickListener clickListener;

    StartAdListener(StartClickListener clickListener, InterstitialAd interstitial) {
        this.clickListener = clickListener;
        this.interstitial = interstitial;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdLoaded() {
        this.interstitial.show();
    }

    @Override
    public void onAdClosed() {
        if (this.interstitial.isLoaded()) {
            this.interstitial.show();
        }
    }
}
