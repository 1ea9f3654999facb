/*
 * Forwards a long press on a menu cell, with its position and item, to the MenuView's
 * keyClickListener when both the listener and the item are non-null.
 */
package global.assistivetouch.view;

import android.view.View;

import global.assistivetouch.action.ActionItem;

class ItemLongClickListener implements View.OnLongClickListener
{
	private ActionItem item;
	private int position;
	final MenuView menuView;

	public ItemLongClickListener(MenuView menuView, int position, ActionItem item)
	{
		this.menuView = menuView;
		this.item = item;
		this.position = position;
	}
	
	public boolean onLongClick(View v)
	{
		if (menuView.keyClickListener != null && item != null)
            menuView.keyClickListener.onItemLongClick(position, item);
		// Returning true consumes the press even when nothing was forwarded.
		return true;
	}	
}
