/*
 * Opens the link of the tapped row in the exit list. The row position indexes
 * StartActivity.exitApps, and that map's appLinkKey entry is parsed as a URI and sent as an
 * ACTION_VIEW intent from the Exit activity.
 */
package global.assistivetouch;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class ExitItemClickListener implements AdapterView.OnItemClickListener {
    private final Exit exit;

    ExitItemClickListener(Exit exit) {
        this.exit = exit;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Any failure is swallowed, so the tap then does nothing: a row with no link value, a
        // position past the list, or no activity able to handle the URI.
        try {
             Uri uri = Uri.parse(StartActivity.exitApps.get(position).get(StartActivity.appLinkKey).toString());
             Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            exit.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
