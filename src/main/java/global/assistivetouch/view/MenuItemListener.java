/*
 * Receives taps and long presses on menu items, with each item's grid position.
 */
package global.assistivetouch.view;

import android.view.View;

import global.assistivetouch.action.ActionItem;

public interface MenuItemListener {

    public void onItemClick(View v, int pos, ActionItem item);

    public void onItemLongClick(int pos, ActionItem item);
}
