/*
 * List adapter for the Exit screen that shows one row per map in its data list. Each row shows the
 * app's name and an icon that Picasso loads from the map's icon value.
 */
package global.assistivetouch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class ExitAppAdapter extends BaseAdapter {
    Context context;
    ArrayList<HashMap<String, String>> data;
    LayoutInflater inflater;
    HashMap<String, String> resultp = new HashMap<>();
    final Exit exit;

    public ExitAppAdapter(Exit exit, Context context, ArrayList<HashMap<String, String>> data) {
        super();
        this.exit = exit;
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // The row count is read from the list's size at each call, so it follows entries added to
        // the shared list.
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        // Every position yields null and id 0, so callers must read rows from the data list, not
        // through the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    @SuppressLint({"ViewHolder"})
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused.
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = this.inflater.inflate(R.layout.exit_adview_listitem, parent, false);
        try {
            // resultp is a field overwritten for each row. Any exception while binding, such as a
            // missing view id, returns the row with only what was bound so far.
            this.resultp = this.data.get(position);
            String resultIcon = this.resultp.get(StartActivity.appIconKey);
            TextView result_name = (TextView) itemView.findViewById(R.id.appname);
            ImageView result_icon = (ImageView) itemView.findViewById(R.id.appicon);
            result_name.setText(this.resultp.get(StartActivity.appNameKey));
            // Picasso is given the Exit activity's application context rather than this.context,
            // and the load fills the ImageView when it completes.
            Picasso.with(this.exit.getApplicationContext()).load(resultIcon).into(result_icon);
        } catch (Exception e) {
            return itemView;
        }
        return itemView;
    }
}
