/*
 * Background task that fetches StartActivity's JSON url and parses the array under dataKey. Each
 * entry's name, link, account link and icon are copied into maps, which go into the static lists
 * apps, exitApps and pendingApps. onPreExecute creates the progress dialog, doInBackground fills
 * the lists off the main thread, and onPostExecute dismisses the dialog and binds apps to the
 * grid. The lists are only appended to and never cleared, so a second run adds its entries again.
 */
package global.assistivetouch;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class LoadAppsTask extends AsyncTask<Void, Void, Void> {
    final StartActivity activity;

    LoadAppsTask(StartActivity startActivity) {
        this.activity = startActivity;
    }

    @Override
    protected Void doInBackground(Void... args) {
        // HttpRequester returns its shared last body, so null here means no request in the process
        // has succeeded yet.
        String response = new HttpRequester().request(this.activity.jsonUrl, 1);
        Log.d("Response: ", "> " + response);
        if (response != null) {
            try {
                // The array is also kept on the activity. A missing key or a non-object entry
                // throws JSONException, which stops the loop and keeps the maps already added.
                this.activity.jsonArray = new JSONObject(response).getJSONArray(StartActivity.dataKey);
                int i = 0;
                while (i < this.activity.jsonArray.length()) {
                    JSONObject c = this.activity.jsonArray.getJSONObject(i);
                    HashMap<String, String> map = new HashMap<>();
                    // getString throws if any of the four keys is absent, so one incomplete entry
                    // ends parsing at that index.
                    map.put(StartActivity.appNameKey, c.getString(StartActivity.appNameKey));
                    map.put(StartActivity.appLinkKey, c.getString(StartActivity.appLinkKey));
                    map.put(StartActivity.accountLinkKey, c.getString(StartActivity.accountLinkKey));
                    map.put(StartActivity.appIconKey, c.getString(StartActivity.appIconKey));
                    Log.i("App Name :", "" + c.getString(StartActivity.appNameKey));
                    // the first six entries go to the start screen, the rest to the exit list
                    if (i < 6) {
                        StartActivity.apps.add(map);
                        // Each add reshuffles the whole list, so the final order is random, not
                        // the feed order.
                        Collections.shuffle(StartActivity.apps);
                    } else if (i > 5) {
                        StartActivity.exitApps.add(map);
                        Collections.shuffle(StartActivity.exitApps);
                    }
                    // Index 11 and up go to both exitApps and pendingApps. For example, index 12
                    // lands in both lists, while index 8 lands only in exitApps.
                    if (i > 10) {
                        StartActivity.pendingApps.add(map);
                        Collections.shuffle(StartActivity.pendingApps);
                    }
                    i++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("ss", "Couldn't get any data from the url");
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created before the background work, so onPostExecute has a dialog to dismiss.
        this.activity.progressDialog = new ProgressDialog(this.activity);
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        this.activity.progressDialog.dismiss();
        try {
            // Any exception while building or binding the adapter is dropped, leaving the grid
            // unbound.
            this.activity.adapter = new SplashAppAdapter(this.activity, this.activity, StartActivity.apps);
            this.activity.gridView.setAdapter(this.activity.adapter);
        } catch (Exception e) {
        }
    }
}
