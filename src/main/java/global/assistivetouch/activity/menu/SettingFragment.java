/*
 * Edits the settings panel of the floating menu, up to 6 action slots stored in AppSettings. It
 * works like the main-panel editor but uses the setting-item store methods and setKeySettingsList.
 * `items` is 0-based and store keys start at 1. Each change updates `items`, redraws menuView,
 * then saveItems writes the slots that differ from the store. onAttach supplies `context`, and
 * onCreateView creates the store and list before anything reads them.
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

public class SettingFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = SettingFragment.class.getSimpleName();
    MenuView menuView;
    List<ActionItem> items;
    Context context;
    private AppSettings store;
    private Button subButton;
    private Button addButton;
    private TextView countText;

    private Activity activity;
    private MenuItemListener listener = new SettingsItemListener(this);
    private boolean changed;

    /**
     * Counts of 0 and 1 use the singular label. Add is disabled at 6 and remove at 0, after both
     * buttons are first re-enabled.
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

    private void initStore() {
        store = AppSettings.getInstance(context);
        items = new ArrayList<>();
    }


    private void loadItems() {
        Map<Integer, ActionItem> settingList = store.loadSettingItems();
        // Keys run from 1 to the map size. A missing entry becomes an empty type-0 placeholder, so
        // list index i - 1 stays paired with store key i.
        for (int i = 1; i <= settingList.size(); i++) {
            ActionItem action = settingList.get(i);
            if (action == null) {
                action = new ActionItem(context, "", R.drawable.ic_action_new_black, 0, null);
            } else {
                action = ActionItem.createSetting(context, action.getType(), action.getValue());
            }
            items.add(action);
        }
        menuView.setKeySettingsList(items);
    }

    /**
     * requestCode is the slot index sent by SettingsItemListener. A type of 0, or no "type" extra
     * at all, clears the slot; any other type builds the action from "data".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            changed = true;
            int type = data.getIntExtra("type", 0);
            String dataString = data.getStringExtra("data");
            ActionItem item;
            if (type == 0) {
                item = new ActionItem(context, "", R.drawable.ic_action_new_black, 0, null);
            } else {
                item = ActionItem.createSetting(context, type, dataString);
            }
            items.set(requestCode, item);
            menuView.setKeySettingsList(items);
            saveItems();
        }
    }

    /**
     * The loop bound here is the number of stored entries, not getSettingItemSize. It compares
     * items[i - 1] with stored key i and writes only the differences. `items` must be at least as
     * long as the map.
     */
    final void saveItems() {
        Map<Integer, ActionItem> settingList = store.loadSettingItems();
        for (int i = 1; i <= settingList.size(); i++) {
            ActionItem item = items.get(i - 1);
            if (!ActionItem.isSame(settingList.get(i), item)) {
                store.setSettingItem(i, item.getType(), item.getValue());
            }
        }
    }

    /**
     * The size is stored before saveItems, so the count and the new placeholder are saved
     * together.
     */
    private void addItem() {
        int size = store.getSettingItemSize();
        if (size < 6) {
            updateCount(size + 1);
            store.setSettingItemSize(size + 1);
            items.add(new ActionItem(context, "", R.drawable.ic_action_new_black,
                    0, null));
            menuView.setKeySettingsList(items);
            saveItems();
        }
    }

    private void removeItem() {
        int size = store.getSettingItemSize();
        if (size >= 1) {
            updateCount(size - 1);
            store.setSettingItemSize(size - 1);
            // The old last slot becomes a placeholder in place, so the list's length does not
            // change.
            items.set(size - 1, new ActionItem(context, "", R.drawable.ic_action_new_black,
                    0, null));
            menuView.setKeySettingsList(items);
            saveItems();
        }
    }

    /**
     * Clearing first is needed because loadItems appends to `items`.
     */
    public void resetItems() {
        items.clear();
        store.setDefaultSettingItems();
        store.setSettingItemSize(6);
        updateCount(6);
        loadItems();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        context = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The store must exist before updateCount calls getSettingItemSize, and the list must
        // exist before loadItems fills it.
        initStore();
        View view = inflater.inflate(R.layout.fragment_float_menu_setting, container, false);

        addButton = (Button) view.findViewById(R.id.btn_add);
        subButton = (Button) view.findViewById(R.id.btn_sub);
        countText = (TextView) view.findViewById(R.id.txt_count_item);

        updateCount(store.getSettingItemSize());

        addButton.setOnClickListener(this);
        subButton.setOnClickListener(this);

        menuView = (MenuView) view.findViewById(R.id.setting_touch_devices_view);
        menuView.getChildAt(0).setBackgroundResource(R.drawable.transparent);
        menuView.showPanel(2);
        menuView.hideBackButton();
        menuView.setOnKeyClickListener(listener);
        // Runs after the listener is set and menuView is configured, since it pushes the list into
        // menuView.
        loadItems();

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
