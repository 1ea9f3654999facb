package global.assistivetouch;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

/**
 * Grid item handler that opens the link stored under appLinkKey for the tapped entry.
 */
class AppItemClickListener implements AdapterView.OnItemClickListener {
    final StartActivity activity;

    AppItemClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // position indexes StartActivity.apps, which must be the list bound to the grid; a
            // bad index or a missing link is swallowed silently.
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StartActivity.apps.get(position).get(StartActivity.appLinkKey).toString())));
        } catch (Exception e) {
        }
    }
}
