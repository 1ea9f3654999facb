/*
 * Lists launcher activities for PickUpAppActivity. The list is fetched once in the constructor
 * through AppUtils.getLauncherActivities. getView inflates a row when the recycled view has no tag
 * and launches a LoadAppIconTask. That task fills the icon and label in the background and hides
 * the activity's progress bar.
 */
package global.assistivetouch.activity;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import global.assistivetouch.R;
import global.assistivetouch.utils.AppUtils;

import java.util.List;

class AppListAdapter extends BaseAdapter
{
    final PickUpAppActivity activity;
    private List<ResolveInfo> apps = null; 
    private LayoutInflater inflater;
    
	public AppListAdapter(PickUpAppActivity activity, Context context)
	{
		this.activity = activity;
		// Loaded only here, so apps installed or removed later don't appear until a new adapter is
		// created.
		apps = AppUtils.getLauncherActivities(activity.getPackageManager());
		inflater = LayoutInflater.from(context);
	}

	public ResolveInfo getApp(int position)
	{
		return apps.get(position);
	}
	
	public int getCount()
	{
		return apps.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getApp(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		AppViewHolder holder = null;
		// Looked up before the branch because the icon task below needs it whichever path runs.
		ResolveInfo info = getApp(position);
		if (convertView == null || convertView.getTag() == null) {
			holder = new AppViewHolder(activity);
            convertView = inflater.inflate(R.layout.item_pick_up_app, null, false);
            holder.iconView = (ImageView)convertView.findViewById(R.id.application_icon_image);
            holder.labelView = (TextView) convertView.findViewById(R.id.application_label_text);
        } else {
            holder = (AppViewHolder)convertView.getTag();
        }
		
        // Each call starts its own task; the empty string argument is ignored by loadIcon.
        new LoadAppIconTask(activity, holder.iconView, holder.labelView, info).execute("");
        
		return convertView;
	}
}
