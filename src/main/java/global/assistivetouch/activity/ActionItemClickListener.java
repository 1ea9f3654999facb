/*
 * Sends the action tapped in PickUpActionActivity's grid back to its caller as an OK result, made
 * of a type code and the item's value, and then closes the activity.
 */
package global.assistivetouch.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import global.assistivetouch.action.ActionItem;

class ActionItemClickListener implements AdapterView.OnItemClickListener {
    final PickUpActionActivity activity;

    ActionItemClickListener(PickUpActionActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActionItem action = this.activity.actions.get(position);
        Intent intent = new Intent();
        // Position 0 gets type 0. Positions 1 and 2 get type 3 only when mainFragment is true,
        // which is when loadActions puts codes 17 and 18 there. Every other position gets type 2.
        if (position == 0) {
            intent.putExtra("type", 0);
        } else {
            if (position != 1 && position != 2) {
                intent.putExtra("type", 2);
            } else {
                if (this.activity.mainFragment) {
                    intent.putExtra("type", 3);
                } else {
                    intent.putExtra("type", 2);
                }
            }
        }
        intent.putExtra("data", action.getValue());
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
