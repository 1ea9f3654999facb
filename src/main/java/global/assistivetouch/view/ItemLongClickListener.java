package global.assistivetouch.view;

import android.view.View;

import global.assistivetouch.action.ActionItem;

class ItemLongClickListener implements View.OnLongClickListener
{
	private ActionItem item;
	private int position;
	final MenuView menuView;

	public ItemLongClickListener(MenuView menuView1, int pos, ActionItem item)
	{
		menuView = menuView1;
		this.item = item;
		position = pos;
	}
	
	public boolean onLongClick(View v)
	{
		// Returns true even when nothing is notified, so the long press is always consumed and
		// never followed by a click.
		if (menuView.keyClickListener != null && item != null)
            menuView.keyClickListener.onItemLongClick(position, item);
		return true;
	}	
}
