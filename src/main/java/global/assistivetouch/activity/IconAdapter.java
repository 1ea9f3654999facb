/*
 * Grid adapter that shows each drawable resource ID in MoreIconActivity.icons as one image cell
 * inflated from item_pick_up_icon. It reuses a recycled cell's IconViewHolder when the cell's tag
 * holds one.
 */
package global.assistivetouch.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import global.assistivetouch.R;

class IconAdapter extends BaseAdapter
{

    final MoreIconActivity activity;
    private LayoutInflater inflater;

    public int getCount()
    {
        // Count and items come straight from the activity's icons array, so that array must be set
        // before the grid asks for views.
        return this.activity.icons.length;
    }

    public Object getItem(int position)
    {
        // Returns the resource ID boxed as an Integer.
        return Integer.valueOf(this.activity.icons[position]);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        IconViewHolder holder;
        // A recycled cell is reused only when its tag holds a holder. Otherwise a fresh cell is
        // inflated without attaching it to a parent.
        if (convertView != null && convertView.getTag() != null)
        {
            holder = (IconViewHolder)convertView.getTag();
        }
        else
        {

            holder = new IconViewHolder(this.activity);
            View view = this.inflater.inflate(R.layout.item_pick_up_icon, null, false);
            holder.icon = (ImageView)view.findViewById(R.id.icon_image);
            convertView = view;
        }
        // Runs on both paths, so a reused cell shows the image for its new position.
        holder.icon.setImageResource(this.activity.icons[position]);
        return convertView;
    }

    public IconAdapter(MoreIconActivity activity, Context context)
    {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }
}
