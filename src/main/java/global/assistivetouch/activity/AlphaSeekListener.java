/*
 * Feeds the alpha seek bar of FloatIconSettingActivity into its settings. Each progress change
 * starts the assistive service if it is off, stores the new alpha on the activity and calls
 * applySettings, which saves it and refreshes the icon.
 */
package global.assistivetouch.activity;

import android.content.Intent;
import android.widget.SeekBar;

import global.assistivetouch.service.MainAppService;

class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
    final FloatIconSettingActivity activity;

    AlphaSeekListener(FloatIconSettingActivity activity) {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!this.activity.settingsManager.isAssistiveEnabled()) {
            this.activity.startService(new Intent(this.activity, MainAppService.class).setAction("com.assistant.easytouch2.assistive_start_action"));
        }
        // Adds back the 25 that initSeekBars subtracts, so progress 0 gives alpha 25 and progress
        // 50 gives 75.
        this.activity.alpha = progress + 25;
        this.activity.applySettings();
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
