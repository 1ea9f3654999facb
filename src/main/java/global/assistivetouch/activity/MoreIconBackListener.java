/*
 * Click listener that passes a tap on its view to MoreIconActivity's back handling, so the button
 * acts like the system back key.
 */
package global.assistivetouch.activity;

import android.view.View;

class MoreIconBackListener
        implements android.view.View.OnClickListener
{

    final MoreIconActivity activity;

    public void onClick(View v)
    {
        activity.onBackPressed();
    }

    MoreIconBackListener(MoreIconActivity activity)
    {
        this.activity = activity;
    }
}
