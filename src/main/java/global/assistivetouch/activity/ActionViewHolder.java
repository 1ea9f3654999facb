/*
 * Holds an action row's icon and label views plus the PickUpActionActivity that owns the list.
 */
package global.assistivetouch.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ActionViewHolder
{
    ImageView iconView;
    TextView labelView;
    final PickUpActionActivity activity;

    ActionViewHolder(PickUpActionActivity activity)
    {
        this.activity = activity;
    }
}
