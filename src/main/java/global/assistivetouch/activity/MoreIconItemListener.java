/*
 * Handles a tap in the icon grid. It stores the tapped icon's resource ID as the selected touch
 * dot icon, asks MainAppService to refresh the floating icon, and closes MoreIconActivity.
 */
package global.assistivetouch.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import global.assistivetouch.service.MainAppService;
import global.assistivetouch.utils.AppSettings;

class MoreIconItemListener implements AdapterView.OnItemClickListener
{
    final MoreIconActivity activity;
    MoreIconItemListener(MoreIconActivity activity) {this.activity = activity;}

    public void onItemClick(AdapterView<?> parent,
                            View view, int position, long id)
    {
        // The position indexes the same icons array that IconAdapter displays, so the stored ID
        // matches the tapped cell.
        AppSettings.requireInstance().setTouchDotIconSelected(this.activity.icons[position]);
        this.activity.startService(new Intent(this.activity, MainAppService.class)
                .setAction("com.assistant.easytouch2.assistive_refreshicon_action"));
        this.activity.finish();
    }
}
