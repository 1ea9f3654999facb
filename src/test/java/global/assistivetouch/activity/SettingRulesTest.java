/*
 * Exercises three settings screens against AppSettings after Singletons.reset. These are the seek
 * bars on FloatIconSettingActivity, the item count and slot editing on both
 * FloatMenuSettingActivity pages, and the result PickUpActionActivity returns for a grid position.
 * Changes made through the views are read back from AppSettings or AppPreferences, so each check
 * confirms what was saved and not only what is shown.
 */
package global.assistivetouch.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import global.assistivetouch.R;
import global.assistivetouch.Singletons;
import global.assistivetouch.action.ActionItem;
import global.assistivetouch.utils.AppSettings;
import global.assistivetouch.utils.preferences.AppPreferences;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules behind the seek bars and the menu editor: seek bar offsets, the count and slots, the picked type. */
@RunWith(RobolectricTestRunner.class)
public class SettingRulesTest {
    /**
     * Set fresh for each test after the reset; settings is the instance read back after each
     * interaction.
     */
    Application app;
    AppSettings settings;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        app = RuntimeEnvironment.getApplication();
        settings = AppSettings.getInstance(app);
    }

    @Test
    public void seekBarsShowAndSaveTheOffsetValues() {
        settings.setTouchDotSize(60);
        settings.setTouchDotTransparency(200);
        settings.setAssistiveEnabled(false);
        // The overlay is marked off before the screen opens, and opening it must start no service.
        FloatIconSettingActivity a = Robolectric.buildActivity(FloatIconSettingActivity.class).setup().get();
        SeekBar size = (SeekBar) a.findViewById(R.id.seekbar_size);
        SeekBar alpha = (SeekBar) a.findViewById(R.id.seekbar_alpha);
        // Progress is the saved value minus an offset: size 60 shows 25 (offset 35), and
        // transparency 200 shows 175 (offset 25). Saving adds the offsets back, so 0 stores 35 and
        // 230 stores 255.
        assertEquals(25, size.getProgress());
        assertEquals(175, alpha.getProgress());
        assertNull(shadowOf(app).getNextStartedService());
        size.setProgress(0);
        alpha.setProgress(230);
        assertEquals(35, settings.getTouchDotSize());
        assertEquals(255, settings.getTouchDotTransparency());
        // the overlay is off: it is started before it is told to refresh
        assertTrue(shadowOf(app).getNextStartedService().getAction().endsWith("start_action"));
        assertTrue(shadowOf(app).getNextStartedService().getAction().endsWith("refreshicon_action"));
    }

    @Test
    public void menuCountStaysWithinZeroToSixAndOnlyChangedSlotsAreSaved() {
        FloatMenuSettingActivity a = Robolectric.buildActivity(FloatMenuSettingActivity.class).setup().get();
        List<android.support.v4.app.Fragment> pages = a.getSupportFragmentManager().getFragments();
        View main = pages.get(0).getView();
        View device = pages.get(1).getView();
        // One add from the starting count reaches six and disables add. Of the seven subtracts,
        // the last one goes past zero, yet the count stays at 0 and sub becomes disabled.
        main.findViewById(R.id.btn_add).performClick();
        assertEquals(6, settings.getPanelItemSize());
        assertFalse(main.findViewById(R.id.btn_add).isEnabled());
        for (int i = 0; i < 7; i++) {
            main.findViewById(R.id.btn_sub).performClick();
        }
        assertEquals(0, settings.getPanelItemSize());
        assertEquals("0 item", ((TextView) main.findViewById(R.id.txt_count_item)).getText().toString());
        assertFalse(main.findViewById(R.id.btn_sub).isEnabled());

        // On the device page the count drops by one and the second slot is long-pressed.
        // Afterwards five slots load, with slot 2 empty while slots 1 and 5 keep their values.
        device.findViewById(R.id.btn_sub).performClick();
        ((ViewGroup) device.findViewById(R.id.layout_setting)).getChildAt(1).performLongClick();
        Map<Integer, ActionItem> slots = settings.loadSettingItems();
        assertEquals(5, slots.size());
        assertEquals("12", slots.get(1).getValue());
        assertNull(slots.get(2));
        assertEquals("9", slots.get(5).getValue());
        // the slot beyond the count is not written over
        assertEquals("4", AppPreferences.getInstance(app).getString("setting_item_data6", ""));
        // Moving to the device page before reset makes the reset restore six device slots, with
        // slot 2 holding 13, while the main count stays at 0.
        a.findViewById(R.id.img_next_fragment).performClick();
        shadowOf(a).clickMenuItem(R.id.action_reset);
        assertEquals(6, settings.getSettingItemSize());
        assertEquals("13", settings.loadSettingItems().get(2).getValue());
        assertEquals(0, settings.getPanelItemSize());
    }

    /**
     * Clicks a grid cell and returns the result as "type:data"; with no type extra the type reads
     * -1, and with no data extra the data reads "null".
     */
    static String pick(PickUpActionActivity picker, int position) {
        ((GridView) picker.findViewById(R.id.open_key_grid_view)).performItemClick(null, position, position);
        Intent result = shadowOf(picker).getResultIntent();
        return result.getIntExtra("type", -1) + ":" + result.getStringExtra("data");
    }

    @Test
    public void pickedTypeFollowsThePositionOnBothPages() {
        PickUpActionActivity main = Robolectric.buildActivity(PickUpActionActivity.class,
                new Intent().putExtra("main_fragment", true)).setup().get();
        // On the main page, position 0 gives type 0, positions 1 and 2 give type 3 with 17 and 18,
        // and type-2 codes begin at position 3. On the device page they begin at position 1.
        assertEquals("0:0", pick(main, 0));
        assertEquals("3:17", pick(main, 1));
        assertEquals("3:18", pick(main, 2));
        assertEquals("2:1", pick(main, 3));
        PickUpActionActivity device = Robolectric.buildActivity(PickUpActionActivity.class,
                new Intent().putExtra("main_fragment", false)).setup().get();
        assertEquals("0:0", pick(device, 0));
        assertEquals("2:1", pick(device, 1));
        assertEquals("2:2", pick(device, 2));
        // A result code of -1 is the value of Activity.RESULT_OK.
        assertEquals(-1, shadowOf(device).getResultCode());
    }
}
