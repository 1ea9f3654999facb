package global.assistivetouch.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import global.assistivetouch.R;

/**
 * Grid adapter over the activity's icons array; each item is a drawable resource id.
 */
class IconAdapter extends BaseAdapter
{

    final MoreIconActivity activity;
    private LayoutInflater inflater;

    public int getCount()
    {
        return this.activity.icons.length;
    }

    public Object getItem(int paramInt)
    {
        return Integer.valueOf(this.activity.icons[paramInt]);
    }

    public long getItemId(int paramInt)
    {
        return paramInt;
    }

    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        IconViewHolder localIconViewHolder;
        // A recycled view is reused only when it carries a holder tag.
        if ((paramView != null) && (paramView.getTag() != null))
        {
            localIconViewHolder = (IconViewHolder)paramView.getTag();
        }
        else
        {

            localIconViewHolder = new IconViewHolder(this.activity);
            View localView = this.inflater.inflate(R.layout.item_pick_up_icon, null, false);
            localIconViewHolder.icon = ((ImageView)localView.findViewById(R.id.icon_image));
            // The new holder is never set as the view's tag, so the recycled path above is never
            // taken and a view is inflated on every call.
            paramView = localView;
        }
        localIconViewHolder.icon.setImageResource(this.activity.icons[paramInt]);
        return paramView;
    }

    public IconAdapter(MoreIconActivity paramMoreIconActivity, Context paramContext)
    {
        this.activity = paramMoreIconActivity;
        this.inflater = LayoutInflater.from(paramContext);
        return;
    }
}
