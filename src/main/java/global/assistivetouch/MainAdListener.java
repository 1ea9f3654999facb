package global.assistivetouch;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * AdMob listener for MainActivity that shows the interstitial once it loads, and again after it
 * closes, if it is loaded.
 */
class MainAdListener extends AdListener {
    final InterstitialAd ad;
    final MainActivity activity;

    MainAdListener(MainActivity mainActivity, InterstitialAd interstitialAd) {
        this.activity = mainActivity;
        this.ad = interstitialAd;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdLoaded() {
        this.ad.show();
    }

    @Override
    public void onAdClosed() {
        if (this.ad.isLoaded()) {
            this.ad.show();
        }
    }
}
