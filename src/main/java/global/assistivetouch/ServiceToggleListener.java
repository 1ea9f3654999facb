/*
 * Handles MainActivity's on/off switch. When a network is reported, it first requests a Facebook
 * interstitial with the activity as listener. It then sends MainAppService a start or stop action
 * and shows a matching toast. Finally it updates the switch tint, the enabled state of every view
 * under mainLayout and the stored assistive flag.
 */
package global.assistivetouch;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;

import global.assistivetouch.service.MainAppService;

class ServiceToggleListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    ServiceToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (this.activity.isNetworkAvailable()) {
            this.activity.interstitialAd = new InterstitialAd(this.activity, AppConstants.facebookInterstitialId);
            this.activity.interstitialAd.setAdListener(this.activity);
            this.activity.interstitialAd.loadAd();
            // loadAd returns before the ad arrives, so this check shows the ad only if it is
            // already loaded; later ad events go to the activity as listener.
            if (this.activity.interstitialAd != null && this.activity.interstitialAd.isAdLoaded()) {
                this.activity.interstitialAd.show();
            }
        }
        if (isChecked) {
            // The start and stop intents target the same service and differ only in their action
            // string.
            this.activity.startService(new Intent(this.activity.context, MainAppService.class).setAction("com.assistant.easytouch2.assistive_start_action"));
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.str_enabled), Toast.LENGTH_SHORT).show();
        } else {
            this.activity.startService(new Intent(this.activity.context, MainAppService.class).setAction("com.assistant.easytouch2.assistive_stop_action"));
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.str_disabled), Toast.LENGTH_SHORT).show();
        }
        this.activity.settings.tintSwitch(this.activity.powerSwitch);
        // Enables or disables every view under mainLayout to match the switch.
        this.activity.settings.setViewEnabledRecursive(this.activity.mainLayout, isChecked);
        // The switch is enabled again after the recursive call, so it stays usable even if it lies
        // inside mainLayout.
        this.activity.powerSwitch.setEnabled(true);
        // The flag is saved last, after the service intent and the views are updated.
        this.activity.settings.setAssistiveEnabled(isChecked);
    }
}
