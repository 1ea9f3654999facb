/*
 * Routes taps on the settings-panel menu into SettingFragment. A long press clears the slot to a
 * placeholder and saves it. A tap opens the action picker with the slot index as the request code,
 * which SettingFragment.onActivityResult uses to place the chosen action.
 */
package global.assistivetouch.activity.menu;

import android.content.Intent;
import android.view.View;

import global.assistivetouch.R;
import global.assistivetouch.action.ActionItem;
import global.assistivetouch.activity.PickUpActionActivity;
import global.assistivetouch.view.MenuItemListener;

class SettingsItemListener implements MenuItemListener {
    final SettingFragment fragment;

    SettingsItemListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemLongClick(int index, ActionItem item) {
        fragment.items.set(index, new ActionItem(fragment.context, "", R.drawable.ic_action_new_black,
                0, null));
        fragment.menuView.setKeySettingsList(fragment.items);
        fragment.saveItems();
    }

    @Override
    public void onItemClick(View view, int index, ActionItem item) {
        Intent intent = new Intent(fragment.context, PickUpActionActivity.class);
        // The same picker is used for both panels, and this extra is false here, where
        // MainMenuItemListener passes true.
        intent.putExtra("main_fragment", false);
        fragment.startActivityForResult(intent, index);
    }
}
