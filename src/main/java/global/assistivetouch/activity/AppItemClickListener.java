/*
 * Handles a tap in the app picker by storing the chosen launcher activity in AppPreferences, under
 * keys suffixed with the picker's slot position.
 */
package global.assistivetouch.activity;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

import global.assistivetouch.utils.preferences.AppPreferences;

/**
 * Saves the tapped app as favourite slot position, type 1, then closes the picker.
 */
class AppItemClickListener implements AdapterView.OnItemClickListener 
{
    final PickUpAppActivity activity;

    AppItemClickListener(PickUpAppActivity activity)
    {
        this.activity = activity;
    }

	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
    	ResolveInfo app = activity.adapter.getApp(position);
		// Stored as package:class, so package a.b with activity a.b.Main gives "a.b:a.b.Main".
		String data = app.activityInfo.packageName + ":" + app.activityInfo.name;
		// Keys carry the slot number, so slot 3 writes favor_item_type3 and favor_item_data3.
		AppPreferences.getInstance(activity.context).putInt("favor_item_type" + activity.position, 1);
		AppPreferences.getInstance(activity.context).putString("favor_item_data" + activity.position, data);
		activity.finish();
    }
}
