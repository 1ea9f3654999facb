package global.assistivetouch.view;

import android.view.View;

import global.assistivetouch.action.ActionItem;

class ItemClickListener implements View.OnClickListener
{
	private ActionItem item;
	private int position;
	final MenuView menuView;
	
	public ItemClickListener(MenuView menuView1, int pos, ActionItem item)
	{
		menuView = menuView1;
		this.item = item;
		position = pos;
	}
	
	@Override
	public void onClick(View v)
	{
        // Clicks are dropped when no listener is set or the bound item is null.
        if (menuView.keyClickListener != null && item != null)
            menuView.keyClickListener.onItemClick(v, position, item);
	}
}
