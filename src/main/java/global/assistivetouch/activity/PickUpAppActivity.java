/*
 * Full-screen grid of apps backed by AppListAdapter, opened with a "position" extra. Taps on items
 * go to AppItemClickListener. Each time the screen pauses, it asks MainAppService to reload the
 * panel.
 */
package global.assistivetouch.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ProgressBar;

import global.assistivetouch.R;
import global.assistivetouch.service.MainAppService;

public class PickUpAppActivity extends BaseActivity {
    private static final String TAG = PickUpAppActivity.class.getSimpleName();
    /**
     * Set to this activity in onCreate before initAdapter, which passes it to AppListAdapter.
     */
    Context context;
    PackageManager packageManager;
    AppListAdapter adapter;
    private GridView gridView;
    /**
     * -1 means the extra was absent.
     */
    int position;
    ProgressBar progressBar;

    private void initAdapter() {
        this.packageManager = getPackageManager();
        this.adapter = new AppListAdapter(this, this.context);
    }

    private void initViews() {
        this.progressBar = (ProgressBar) findViewById(R.id.open_app_progressbar);
        this.gridView = (GridView) findViewById(R.id.open_app_grid_view);
        this.progressBar.setVisibility(View.VISIBLE);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(new AppItemClickListener(this));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.context = this;
        this.position = getIntent().getIntExtra("position", -1);
        if (this.position == -1) {
            // finish does not end onCreate, so the layout and adapter are still set up before the
            // activity closes.
            finish();
        }
        setContentView(R.layout.activity_pick_up_app);
        initAdapter();
        initViews();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        // Runs on every pause, so the service reloads the panel whenever this screen leaves the
        // foreground.
        startService(new Intent(this, MainAppService.class)
                .setAction("com.assistant.easytouch2.assistive_reloadpanel_action"));
    }
}
