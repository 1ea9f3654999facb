/*
 * Grid adapter for the start screen that shows each app's name with a circular icon that Glide
 * loads from the entry's icon address. It reports six cells whatever the list holds and inflates a
 * fresh cell on each call. LoadAppsTask builds it with the shared StartActivity.apps list.
 */
package global.assistivetouch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class SplashAppAdapter extends BaseAdapter {
    final StartActivity activity;
    Context context;
    ArrayList<HashMap<String, String>> data;
    LayoutInflater inflater;
    HashMap<String, String> resultp = new HashMap<>();

    public SplashAppAdapter(StartActivity activity, Context context, ArrayList<HashMap<String, String>> data) {
        super();
        this.activity = activity;
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // The count is fixed at six. With four apps, positions 4 and 5 throw inside getView and
        // show the unfilled layout; entries past the sixth are never shown.
        return 6;
    }

    @Override
    public Object getItem(int position) {
        // Every position yields null and id 0, so item lookups must go through the data list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View pos, ViewGroup parent) {
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = this.inflater.inflate(R.layout.splash_adview_listitem, parent, false);
        try {
            // resultp is overwritten for each cell. A failure at any later step returns the cell
            // with only what was bound so far.
            this.resultp = this.data.get(position);
            String resultIcon = this.resultp.get(StartActivity.appIconKey);
            TextView result_name = (TextView) itemView.findViewById(R.id.appname);
            CircularImageView result_icon = (CircularImageView) itemView.findViewById(R.id.appicon);
            result_name.setText(this.resultp.get(StartActivity.appNameKey));
            // Glide is given the application context, so the load is tied to the application's
            // lifetime rather than the activity's.
            Glide.with(this.activity.getApplicationContext()).load(resultIcon).into(result_icon);
        } catch (Exception e) {
            return itemView;
        }
        return itemView;
    }
}
