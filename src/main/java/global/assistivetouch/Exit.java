/*
 * Shows a screen listing the apps held in StartActivity.exitApps, or a fallback layout when that
 * list is empty, and hands its buttons and list rows to separate listener classes that each
 * receive this activity. The list is read once, in onCreate, so it must be filled before this
 * screen opens. Back presses are swallowed, so the user leaves through the on-screen controls.
 */
package global.assistivetouch;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class Exit extends Activity {
    ExitAppAdapter exitAdapter;
    TextView exitButton,cancelButton;
    ListView exitList;
    LinearLayout exitLayout ;
    ImageView exitIcon,backButton;
    TextView titleText;
    private Typeface typeface;

    /**
     * The body is empty and super is not called, so the system back key does nothing on this
     * screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_activity);
        exitButton = (TextView) findViewById(R.id.set_exit);
        cancelButton = (TextView) findViewById(R.id.set_cancel);
        exitIcon = (ImageView) findViewById(R.id.iv_exit);
        backButton = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.text);
        // The font comes from the app's assets and is applied only to the title text.
        typeface = Typeface.createFromAsset(getAssets(), "f.TTF");
        titleText.setTypeface(typeface);
        backButton.setOnClickListener(new ExitToStartListener(this));
        exitLayout = (LinearLayout)findViewById(R.id.ll_exit);
        exitList = (ListView) findViewById(R.id.gridView1);
        // exitApps is a static list filled elsewhere; if it is still null, size() throws and the
        // catch leaves both the list and the fallback layout at their layout-file visibility.
        try {
            int appCount = StartActivity.exitApps.size();

            // One or more apps shows the list and hides the fallback; zero apps does the reverse.
            if ( appCount >= 1 ){
                exitAdapter = new ExitAppAdapter(this, Exit.this, StartActivity.exitApps);
                exitList.setAdapter(exitAdapter);
                exitLayout.setVisibility(View.GONE);
            }
            else {

                exitLayout.setVisibility(View.VISIBLE);
                exitList.setVisibility(View.GONE);
            }
        }
        catch (Exception ex){

        }

        // The listeners are registered after the try block, so they are attached even when the
        // list setup failed.
        exitList.setOnItemClickListener(new ExitItemClickListener(this));

        exitButton.setOnClickListener(new FinishAffinityClickListener(this));

        cancelButton.setOnClickListener(new CloseAppClickListener(this));
    }
}
