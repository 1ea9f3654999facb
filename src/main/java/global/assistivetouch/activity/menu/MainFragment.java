/*
 * Edits the main floating-menu panel, a list of up to 6 action slots stored in AppSettings.
 * `items` is the in-memory list (0-based). The store keys slots from 1, so list index i maps to
 * store slot i + 1. Add, remove, long-click and pick-result changes each follow the same order:
 * change `items`, push the list to menuView, then saveItems writes only the slots that differ from
 * what is stored. onAttach must run before onCreateView, because that method needs `context` and
 * creates the store and list.
 */
package global.assistivetouch.activity.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import global.assistivetouch.R;
import global.assistivetouch.action.ActionItem;
import global.assistivetouch.utils.AppSettings;
import global.assistivetouch.view.MenuItemListener;
import global.assistivetouch.view.MenuView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainFragment extends Fragment implements View.OnClickListener {

    MenuView menuView;
    List<ActionItem> items;
    Context context;
    private static final String TAG = MainFragment.class.getSimpleName();
    private AppSettings store;
    private Button subButton;
    private Button addButton;
    private TextView countText;
    private Activity activity;
    private MenuItemListener listener = new MainMenuItemListener(this);

    /**
     * Counts of 0 and 1 use the singular label. At the limits, the matching button is dimmed and
     * disabled: at 6 add is disabled, at 0 remove is disabled. Both buttons are re-enabled first,
     * so moving away from a limit restores them.
     */
    private void updateCount(int count) {
        if (count <= 1) {
            countText.setText(count + " " + context.getResources().getString(R.string.str_item));
        } else {
            countText.setText(count + " " + context.getResources().getString(R.string.str_items));
        }
        subButton.setAlpha(1f);
        addButton.setAlpha(1f);
        addButton.setEnabled(true);
        subButton.setEnabled(true);
        if (count == 6) {
            addButton.setAlpha(0.2f);
            addButton.setEnabled(false);
        } else if (count == 0) {
            subButton.setAlpha(0.2f);
            subButton.setEnabled(false);
        }
    }

    private void loadMainItems() {
        Map<Integer, ActionItem> settingList = store.loadMainItems();
        // Walks keys 1..map size. A missing key becomes an empty placeholder with type 0, so every
        // slot still gets an item and list indexes stay aligned with store keys.
        for (int i = 1; i <= settingList.size(); i++) {
            ActionItem item = settingList.get(i);
            if (item == null) {
                item = new ActionItem(context, "", R.drawable.ic_action_new_black, 0, null);
            } else {
                item = ActionItem.createSetting(context, item.getType(), item.getValue());
            }
            items.add(item);
        }
        menuView.setKeyMainList(items);
    }

    private void initStore() {
        store = AppSettings.getInstance(context);
        items = new ArrayList<>();
    }

    /**
     * requestCode is the slot index that MainMenuItemListener passed to startActivityForResult.
     * The picked action arrives in the "type" and "data" extras. Type 0 (also the default) means
     * clear the slot to a placeholder.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            int type = data.getIntExtra("type", 0);
            String dataString = data.getStringExtra("data");
            ActionItem item;
            if (type == 0) {
                item = new ActionItem(context, "", R.drawable.ic_action_new_black, 0, null);
            } else {
                item = ActionItem.createSetting(context, type, dataString);
            }
            items.set(requestCode, item);
            menuView.setKeyMainList(items);
            saveItems();
        }
    }

    /**
     * Writes slots 1..getPanelItemSize, comparing each stored entry with items[i - 1] and writing
     * only the ones that differ. `items` must hold at least that many entries.
     */
    final void saveItems() {
        Map<Integer, ActionItem> settingList = store.loadMainItems();
        for (int i = 1; i <= store.getPanelItemSize(); i++) {
            ActionItem item = items.get(i - 1);
            if (!ActionItem.isSame(settingList.get(i), item)) {
                store.setMainItem(i, item.getType(), item.getValue());
            }
        }
    }

    /**
     * Raises the stored size before saveItems runs, so the save loop covers the appended
     * placeholder.
     */
    private void addItem() {
        int size = store.getPanelItemSize();
        if (size < 6) {
            updateCount(size + 1);
            store.setPanelItemSize(size + 1);
            items.add(new ActionItem(context, "", R.drawable.ic_action_new_black,
                    0, null));
            menuView.setKeyMainList(items);
            saveItems();
        }
    }

    private void removeItem() {
        int size = store.getPanelItemSize();
        if (size >= 1) {
            updateCount(size - 1);
            store.setPanelItemSize(size - 1);
            // The old last slot is replaced with a placeholder rather than removed, so the list
            // keeps its length.
            items.set(size - 1, new ActionItem(context, "", R.drawable.ic_action_new_black,
                    0, null));
            menuView.setKeyMainList(items);
            saveItems();
        }
    }

    /**
     * The list is cleared first because loadMainItems appends, and loading into a non-empty list
     * would double the entries.
     */
    public void resetItems() {
        items.clear();
        store.setDefaultMainItems();
        store.setPanelItemSize(6);
        updateCount(6);
        loadMainItems();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Keeps the application context, which the store, the resource strings and the ActionItems
        // use.
        context = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The store must exist before updateCount reads the size. A new empty list is also created
        // here on each view creation.
        initStore();
        View view = inflater.inflate(R.layout.fragment_float_menu_main, container, false);

        addButton = (Button) view.findViewById(R.id.btn_add);
        subButton = (Button) view.findViewById(R.id.btn_sub);
        countText = (TextView) view.findViewById(R.id.txt_count_item);
        updateCount(store.getPanelItemSize());

        addButton.setOnClickListener(this);
        subButton.setOnClickListener(this);

        menuView = (MenuView) view.findViewById(R.id.setting_touch_main_view);
        menuView.getChildAt(0).setBackgroundResource(R.drawable.transparent);
        menuView.setOnKeyClickListener(listener);
        // Loading comes last because it needs menuView and pushes the list into it.
        loadMainItems();

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sub:
                removeItem();
                break;
            case R.id.btn_add:
                addItem();
                break;
        }
    }
}
