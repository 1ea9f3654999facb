/*
 * Click handler on StartActivity that opens this app's Play Store page through an ACTION_VIEW
 * intent when the activity reports a network, and shows a no-connection toast otherwise.
 */
package global.assistivetouch;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class MarketClickListener implements View.OnClickListener {
    final StartActivity activity;

    MarketClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.isNetworkAvailable()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.playStoreUrl));
                try {
                    this.activity.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this.activity.getApplicationContext(), " unable to find market app", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (Exception e) {
                return;
            }
        }
        Toast.makeText(this.activity.getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
    }
}
