/*
 * Holds the image view of one icon grid cell for IconAdapter.
 */
package global.assistivetouch.activity;

import android.widget.ImageView;

class IconViewHolder
{
    final MoreIconActivity activity;
    ImageView icon;
    IconViewHolder(MoreIconActivity activity) {this.activity = activity;}
}
