/*
 * Screen with two seek bars that set the floating touch dot's size and transparency. onCreate
 * loads the stored values from AppSettings before building the layout. initSeekBars then maps
 * those values onto the bars and attaches SizeSeekListener and AlphaSeekListener. The listeners
 * write new values into the size and alpha fields and call applySettings, which saves any change
 * and asks MainAppService to refresh the icon.
 */
package global.assistivetouch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.SeekBar;

import global.assistivetouch.R;
import global.assistivetouch.service.MainAppService;
import global.assistivetouch.utils.AppSettings;

public class FloatIconSettingActivity extends Activity{
    /**
     * Set in loadSettings. Both seek listeners read it, so it must exist before the bars get their
     * listeners.
     */
    AppSettings settingsManager;
    private SeekBar sizeSeekBar;
    private SeekBar alphaSeekBar;

    int size;
    int alpha;

    /**
     * Writes only the values that differ from the stored ones and sends the refresh only when at
     * least one changed, so repeated callbacks with an unchanged value send no intent.
     */
    final void applySettings()
    {
        boolean shouldRestart = false;
        if (this.size != this.settingsManager.getTouchDotSize())
        {
            this.settingsManager.setTouchDotSize(this.size);
            shouldRestart = true;
        }
        if (this.alpha != this.settingsManager.getTouchDotTransparency()) {
            this.settingsManager.setTouchDotTransparency(this.alpha);
            shouldRestart = true;
        }
        if (shouldRestart) {
            // let the service redraw the floating icon
            startService(new Intent(this, MainAppService.class).setAction("com.assistant.easytouch2.assistive_refreshicon_action"));
        }
    }

    private void loadSettings()
    {
        this.settingsManager = AppSettings.getInstance(this);
        this.size = this.settingsManager.getTouchDotSize();
        this.alpha = this.settingsManager.getTouchDotTransparency();
    }

    private void initSeekBars()
    {
        this.sizeSeekBar = (SeekBar)findViewById(R.id.seekbar_size);
        this.alphaSeekBar = (SeekBar)findViewById(R.id.seekbar_alpha);

        // Progress is the value minus a fixed floor, 35 for size and 25 for alpha, which the
        // listeners add back. A stored size of 60 shows as progress 25.
        this.sizeSeekBar.setProgress(this.size - 35);
        this.alphaSeekBar.setProgress(this.alpha-25);

        // Listeners are attached after the initial progress is set, so setting it does not trigger
        // applySettings.
        this.sizeSeekBar.setOnSeekBarChangeListener(new SizeSeekListener(this));
        this.alphaSeekBar.setOnSeekBarChangeListener(new AlphaSeekListener(this));
    }

    public void onBackPressed()
    {
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before initSeekBars, which reads size and alpha.
        loadSettings();
        setContentView(R.layout.activity_float_icon_setting);
        initSeekBars();
    }

    protected void onDestroy()
    {
        super.onDestroy();
    }

    protected void onPause()
    {
        super.onPause();
    }


}
