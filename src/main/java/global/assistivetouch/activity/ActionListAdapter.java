/*
 * Feeds a list of ActionItem objects to a ListView in PickUpActionActivity, one row per item.
 * getView inflates a row, or reuses one whose tag holds an ActionViewHolder, and then starts a
 * LoadActionIconTask that fills the row's icon and label off the UI thread. Row ids equal
 * positions.
 */
package global.assistivetouch.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import global.assistivetouch.R;
import global.assistivetouch.action.ActionItem;

import java.util.List;

class ActionListAdapter extends BaseAdapter
{   
    final PickUpActionActivity activity;
    private LayoutInflater inflater;
    private List<ActionItem> actions;
    
	public ActionListAdapter(PickUpActionActivity activity, Context context, List<ActionItem> actions)
	{
		this.activity = activity;
		inflater = LayoutInflater.from(context);
        // The caller's list is kept by reference, so getCount and getAction read whatever it holds
        // at the time of the call.
        this.actions = actions;
	}

	public ActionItem getAction(int position)
	{
        return actions.get(position);
	}
	
	public int getCount()
	{
		return actions.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getAction(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ActionViewHolder holder = null;
		// A view without a tag is treated like a fresh one, so only rows built and tagged here get
		// reused.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ActionViewHolder(activity);
            convertView = inflater.inflate(R.layout.item_pick_up_action, null, false);
            holder.iconView = (ImageView)convertView.findViewById(R.id.key_icon_image);
            holder.labelView = (TextView) convertView.findViewById(R.id.key_label_text);
            // Selected state is what lets a marquee-ellipsized label scroll.
            holder.labelView.setSelected(true);
        	convertView.setTag(holder);
        } else {
            holder = (ActionViewHolder)convertView.getTag();
        }
		
		ActionItem action = getAction(position);
        // A new task starts on every call, recycled rows included; loadIcon ignores the string
        // argument.
        new LoadActionIconTask(activity, holder.iconView, holder.labelView, action).execute("");
        
		return convertView;
	}
}
