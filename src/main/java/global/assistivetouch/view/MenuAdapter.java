/*
 * Backs the floating menu's grid with a list of ActionItem entries, holding the caller's list by
 * reference. getView inflates item_float_menu only when no recycled view is passed in, and keeps
 * the looked-up views in an ItemHolder tag. It then binds the label, the icon and fresh click and
 * long-click listeners that report back through the MenuView.
 */
package global.assistivetouch.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import global.assistivetouch.R;
import global.assistivetouch.action.ActionItem;
import global.assistivetouch.utils.AppUtils;

import java.util.List;

class MenuAdapter extends BaseAdapter  {
    final MenuView menuView;

    private LayoutInflater inflater;
    private List<ActionItem> items;

    public MenuAdapter(MenuView menuView, Context context, List<ActionItem> list) {
        super();
        this.menuView = menuView;

        items = list;
        inflater = LayoutInflater.from(context);
    }

    public ActionItem getEntry(int pos) {
        return this.items.get(pos);
    }

    public List<ActionItem> getItems() {
        return this.items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return getEntry(position);
    }

    /**
     * The position doubles as the id, so an id stays tied to an item only while the list order is
     * unchanged.
     */
    public long getItemId(int pos) {
        return pos;
    }

    public View getView(int position, View cacheView, ViewGroup viewGroup) {
        ItemHolder holder = null;
        if (cacheView == null) {
            // The row is inflated without a parent; the calling AdapterView attaches the returned
            // view.
            cacheView = inflater.inflate(R.layout.item_float_menu, null, false);
            holder = new ItemHolder(this);
            holder.titleView = (TextView) cacheView.findViewById(R.id.key_item_title_text);
            holder.iconView = (ImageView) cacheView.findViewById(R.id.key_item_icon_img);
            holder.gridView = cacheView.findViewById(R.id.key_grid_item_view);
            cacheView.setTag(holder);
        } else {
            holder = (ItemHolder) cacheView.getTag();
        }

        ActionItem item = getEntry(position);

        // Visibility is reset first because a recycled row may still be GONE from an earlier
        // unlabeled item.
        holder.titleView.setVisibility(View.VISIBLE);

        // Listeners are replaced on each bind so the position and item match the row now shown, not
        // the one this view last held; built with a null entry, they ignore clicks.
        holder.gridView.setOnClickListener(new ItemClickListener(menuView, position, item));
        holder.gridView.setOnLongClickListener(new ItemLongClickListener(menuView, position, item));

        // A null entry clears the text and the icon, so nothing stale from the recycled row shows.
        if (item == null) {
            holder.titleView.setText("");
            holder.iconView.setImageBitmap(null);
        } else {
            // When AppUtils reports the label null or empty, the title is hidden rather than set,
            // so any old text stays but is not shown.
            if (AppUtils.isNullOrEmpty(item.getLabel())) {
                holder.titleView.setVisibility(View.GONE);
            } else {
                holder.titleView.setText(item.getLabel());
            }

            holder.iconView.setImageDrawable(item.getIcon());
        }

        return cacheView;
    }

}
