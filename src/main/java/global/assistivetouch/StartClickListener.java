/*
 * Handles the start button. It requests an AdMob interstitial, attaches StartAdListener so the ad
 * shows once it loads, then opens MainActivity. On API 23 and later, MainActivity opens only when
 * StartActivity's storage permission check passes; otherwise a toast asks for the permission.
 */
package global.assistivetouch;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

class StartClickListener implements View.OnClickListener {
    final StartActivity activity;

    StartClickListener(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    public void onClick(View v) {
        InterstitialAd interstitialAd = new InterstitialAd(this.activity);
        interstitialAd.setAdUnitId(AppConstants.adMobInterstitialId);
        // The emulator and the listed hashed device id are marked as test devices, which are
        // served test ads.
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build());
        // loadAd returns before the ad arrives, so display relies on StartAdListener.onAdLoaded,
        // not on this check.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        interstitialAd.setAdListener(new StartAdListener(this, interstitialAd));
        // LOLLIPOP_MR1 is API 22, so this branch covers API 23 and above, where runtime
        // permissions apply.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (this.activity.checkStoragePermission()) {
                Intent intent = new Intent(this.activity.getApplicationContext(), MainActivity.class);
                // An existing MainActivity is brought forward and the activities above it are closed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.activity.startActivity(intent);
                return;
            }
            Toast.makeText(this.activity.getApplicationContext(), "Set Permssion First !", Toast.LENGTH_SHORT).show();
            return;
        }
        // Below API 23 there are no runtime permissions, so MainActivity opens without the check.
        Intent intent = new Intent(this.activity.getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
    }
}
