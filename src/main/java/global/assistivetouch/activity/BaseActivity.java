/*
 * Base activity that locks subclasses to portrait and sets slide animations for the transition
 * into a screen and for the one pending when it pauses.
 */
package global.assistivetouch.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import global.assistivetouch.R;

public class BaseActivity extends android.support.v7.app.AppCompatActivity
{
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_in_right);
    }

    protected void onPause()
    {
        super.onPause();
        // The slide-out pair is set in onPause, so it applies to the transition pending as this
        // screen leaves the foreground.
        overridePendingTransition(R.anim.slide_out_right,
                R.anim.slide_out_left);
    }
}
