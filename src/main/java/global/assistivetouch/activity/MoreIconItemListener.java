package global.assistivetouch.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import global.assistivetouch.service.MainAppService;
import global.assistivetouch.utils.AppSettings;

/**
 * Saves the chosen icon resource, asks the service to redraw the icon and closes the picker.
 */
class MoreIconItemListener implements AdapterView.OnItemClickListener
{
    final MoreIconActivity activity;
    MoreIconItemListener(MoreIconActivity paramMoreIconActivity) {this.activity = paramMoreIconActivity;}

    public void onItemClick(AdapterView<?> paramAdapterView,
                            View paramView, int paramInt, long paramLong)
    {
        // requireInstance assumes AppSettings was already created elsewhere in the app.
        AppSettings.requireInstance().setTouchDotIconSelected(this.activity.icons[paramInt]);
        this.activity.startService(new Intent(this.activity, MainAppService.class)
                .setAction("com.assistant.easytouch2.assistive_refreshicon_action"));
        this.activity.finish();
    }
}
