package global.assistivetouch.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import global.assistivetouch.action.ActionItem;

/**
 * Returns the picked action to the caller as a type code plus the action value.
 */
class ActionItemClickListener implements AdapterView.OnItemClickListener {
    final PickUpActionActivity activity;

    ActionItemClickListener(PickUpActionActivity paramPickUpActionActivity) {
        this.activity = paramPickUpActionActivity;
    }

    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        ActionItem localActionItem = (ActionItem) this.activity.actions.get(paramInt);
        Intent localIntent = new Intent();
        // The type depends on the position in the grid, which follows the order built in
        // loadActions. Position 0 gives type 0. Positions 1 and 2 give type 3 only on the main
        // fragment, where they hold actions 17 and 18. All others give type 2.
        if (paramInt == 0) {
            localIntent.putExtra("type", 0);
        } else {
            if ((paramInt != 1) && (paramInt != 2)) {
                localIntent.putExtra("type", 2);
            } else {
                if (this.activity.mainFragment) {
                    localIntent.putExtra("type", 3);
                } else {
                    localIntent.putExtra("type", 2);
                }
            }
        }
        localIntent.putExtra("data", localActionItem.getValue());
        // -1 is RESULT_OK.
        this.activity.setResult(-1, localIntent);
        this.activity.finish();
    }
}
