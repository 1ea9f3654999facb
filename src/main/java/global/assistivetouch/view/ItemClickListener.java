/*
 * Forwards a tap on a menu cell to the MenuView's keyClickListener, with the cell's position and
 * item, and does nothing when either the listener or the item is null.
 */
package global.assistivetouch.view;

import android.view.View;

import global.assistivetouch.action.ActionItem;

class ItemClickListener implements View.OnClickListener
{
	private ActionItem item;
	private int position;
	final MenuView menuView;
	
	public ItemClickListener(MenuView menuView, int position, ActionItem item)
	{
		this.menuView = menuView;
		this.item = item;
		this.position = position;
	}
	
	@Override
	public void onClick(View v)
	{
        if (menuView.keyClickListener != null && item != null)
            menuView.keyClickListener.onItemClick(v, position, item);
	}
}
