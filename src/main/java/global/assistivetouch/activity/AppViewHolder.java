/*
 * Holds a launcher-app row's icon and label views along with the owning PickUpAppActivity.
 */
package global.assistivetouch.activity;

import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder
{
    ImageView iconView;
    TextView  labelView;
    final PickUpAppActivity activity;

    AppViewHolder(PickUpAppActivity activity)
    {
        this.activity = activity;
    }
}
