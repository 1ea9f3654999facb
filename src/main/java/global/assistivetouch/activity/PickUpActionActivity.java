/*
 * Lets the user pick an action from a grid and returns it to the caller. onCreate reads the
 * "main_fragment" extra, and loadActions builds the ActionItem list in a fixed order whose
 * contents depend on that flag and on the platform. setupGrid shows the list through
 * ActionListAdapter, and ActionItemClickListener turns a tap into an OK result. Back returns a
 * cancelled result.
 */
package global.assistivetouch.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.GridView;

import global.assistivetouch.R;
import global.assistivetouch.action.ActionItem;
import global.assistivetouch.utils.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class PickUpActionActivity extends Activity {
    private ActionListAdapter adapter;
    List<ActionItem> actions;
    /**
     * Read from the intent before loadActions runs. It decides whether codes 17 and 18 are listed
     * and how ActionItemClickListener types positions 1 and 2.
     */
    boolean mainFragment;
    private GridView gridView;

    private ActionItem createAction(int actionCode) {
        // Every entry goes through ActionItem.createSetting with the same argument 2 and the
        // action code as a string.
        return ActionItem.createSetting(this, 2, String.valueOf(actionCode));
    }

    private void loadActions() {
        this.actions = new ArrayList<>();
        // Code 0 stays first because ActionItemClickListener gives position 0 its own type.
        this.actions.add(createAction(0));
        // The order of the adds is both the display order and the position mapping used on tap, so
        // codes 17 and 18 land at positions 1 and 2 only when this flag is true.
        if (this.mainFragment) {
            this.actions.add(createAction(17));
            this.actions.add(createAction(18));
        }
        this.actions.add(createAction(1));
        this.actions.add(createAction(2));
        this.actions.add(createAction(16));
        this.actions.add(createAction(3));
        this.actions.add(createAction(6));
        this.actions.add(createAction(4));
        this.actions.add(createAction(7));
        this.actions.add(createAction(5));
        this.actions.add(createAction(9));
        this.actions.add(createAction(8));
        this.actions.add(createAction(10));
        this.actions.add(createAction(12));
        this.actions.add(createAction(13));
        this.actions.add(createAction(11));
        this.actions.add(createAction(20));
        this.actions.add(createAction(15));
        this.actions.add(createAction(23));
        // Code 21 is offered from Lollipop on, or on older systems when root is enabled in
        // AppSettings. Code 22 needs Lollipop.
        if ( Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP || AppSettings.getInstance(getApplicationContext()).isRootEnabled()) {
            this.actions.add(createAction(21));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.actions.add(createAction(22));
        }

        // The adapter is created here, so setupGrid must run after loadActions.
        this.adapter = new ActionListAdapter(this, this, this.actions);
    }

    private void setupGrid() {
        this.gridView = (GridView) findViewById(R.id.open_key_grid_view);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(new ActionItemClickListener(this));
    }

    public void onBackPressed() {
        // Back ends with RESULT_CANCELED and no data, so the caller can tell that no action was
        // picked.
        setResult(RESULT_CANCELED);
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_pick_up_key);
        // Defaults to true when the extra is absent.
        this.mainFragment = getIntent().getBooleanExtra("main_fragment", true);
        loadActions();
        setupGrid();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }
}
