/*
 * Holds a row's looked-up views, stored as the row's tag so recycled rows skip findViewById.
 */
package global.assistivetouch.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder {
    final MenuAdapter adapter;

    ImageView iconView;

    TextView titleView;
    View gridView;

    ItemHolder(MenuAdapter menuAdapter) {
        adapter = menuAdapter;
    }
}
