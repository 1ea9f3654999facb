/*
 * Robolectric tests that drive MainActivity's rows by clicks and check what they start, what
 * AppSettings saves and which dialogs show. setUp clears the static singletons, saves a known
 * panel colour and marks the overlay as off before building the activity, so every test starts
 * from the same state. tap clicks a row and returns the next started activity. service returns the
 * next started service's action with the shared prefix removed. Rows that open other screens are
 * followed by building that screen from the returned intent and driving it in turn.
 */
package global.assistivetouch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import global.assistivetouch.activity.FloatIconSettingActivity;
import global.assistivetouch.activity.FloatMenuSettingActivity;
import global.assistivetouch.activity.MoreIconActivity;
import global.assistivetouch.activity.PickUpActionActivity;
import global.assistivetouch.activity.colorpicker.ColorWheelView;
import global.assistivetouch.receiver.MyDeviceAdminReceiver;
import global.assistivetouch.utils.AppSettings;
import global.assistivetouch.view.MenuView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings home's rows as a user taps them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Prefix shared by every service action; service() strips it to leave short names such as
     * start_action or refreshicon_action.
     */
    static final String ACTION = "com.assistant.easytouch2.assistive_";
    Application app;
    AppSettings settings;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Must run before getApplication and getInstance; otherwise AppSettings would keep the
        // Context of an earlier test's application.
        Singletons.reset();
        app = RuntimeEnvironment.getApplication();
        settings = AppSettings.getInstance(app);
        settings.setTouchPanelColor(0xFF112233);
        // Saved as off so that openStartsOverlayAndShowsSavedColour can check that opening
        // MainActivity turns it on and starts the service by itself.
        settings.setAssistiveEnabled(false);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    Intent tap(int row) {
        main.findViewById(row).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only what was
        // started since the previous one, and null when nothing was.
        return shadowOf(main).getNextStartedActivity();
    }

    String service() {
        // Also removes the intent it reads; with no started service left, this throws on the null
        // intent instead of returning.
        return shadowOf(app).getNextStartedService().getAction().substring(ACTION.length());
    }

    /**
     * Depth-first search that checks the view itself before its children, in child order, and
     * returns the first match, or null.
     */
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void openStartsOverlayAndShowsSavedColour() {
        // setup in setUp already created the activity, which started the service and counted the
        // first app open.
        assertEquals("start_action", service());
        assertTrue(settings.isAssistiveEnabled());
        assertEquals(1, settings.getOpenAppCount());
        assertEquals(0xFF112233, ((ColorDrawable) main.currentColorView.getBackground()).getColor());
        assertTrue(main.powerSwitch.isChecked());
    }

    @Test
    public void powerSwitchStopsAndRestartsOverlay() {
        // Drains the start from setUp, so the next service() call sees the switch's stop.
        service();
        // Child 1 of the share row is read as its title, whose colour shows whether the row is
        // enabled.
        TextView title = (TextView) ((ViewGroup) main.findViewById(R.id.rl_share)).getChildAt(1);
        int enabledColor = title.getCurrentTextColor();
        main.powerSwitch.performClick();
        assertEquals("stop_action", service());
        // Turning the overlay off greys the dependent rows and disables them, but the switch
        // itself stays enabled so it can be turned back on.
        assertNotEquals(enabledColor, title.getCurrentTextColor());
        assertFalse(settings.isAssistiveEnabled());
        assertFalse(main.findViewById(R.id.rl_share).isEnabled());
        assertTrue(main.powerSwitch.isEnabled());
        assertEquals("Assistive Touch disabled", ShadowToast.getTextOfLatestToast());
        main.powerSwitch.performClick();
        assertEquals("start_action", service());
        assertTrue(settings.isAssistiveEnabled());
        assertTrue(main.findViewById(R.id.rl_share).isEnabled());
        assertEquals(enabledColor, title.getCurrentTextColor());
    }

    @Test
    public void colourRowSavesPickedColour() {
        tap(R.id.rl_floating_menu_color);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Sets the colour on the wheel directly, because no drag on the wheel is simulated.
        find(dialog.getWindow().getDecorView(), ColorWheelView.class).setColor(0xFF00FF00);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main thread, such as the dismissal, before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(0xFF00FF00, settings.getTouchPanelColor());
        assertEquals(0xFF00FF00, ((ColorDrawable) main.currentColorView.getBackground()).getColor());
        // A newly built MenuView reads the saved colour for its panel background.
        LayerDrawable panel = (LayerDrawable) new MenuView(app).findViewById(R.id.top_view_keys_layout).getBackground();
        // Worked example: the picked 0xFF00FF00 shows as 0xE000FF00, the same green with its alpha
        // set to 0xE0.
        assertEquals(0xE000FF00, ((GradientDrawable) panel.findDrawableByLayerId(R.id.shape_background_gridview))
                .getColor().getDefaultColor());
    }

    @Test
    public void iconSizeRowSavesSizeAndTransparency() {
        FloatIconSettingActivity a = Robolectric.buildActivity(FloatIconSettingActivity.class,
                tap(R.id.rl_floating_icon_size)).setup().get();
        // Clears the services started so far, so each service() below sees only the one its seek
        // bar started.
        shadowOf(app).clearStartedServices();
        ((SeekBar) a.findViewById(R.id.seekbar_size)).setProgress(10);
        assertEquals("refreshicon_action", service());
        ((SeekBar) a.findViewById(R.id.seekbar_alpha)).setProgress(100);
        assertEquals("refreshicon_action", service());
        // Pins the mappings: size progress 10 saves size 45, and alpha progress 100 saves
        // transparency 125.
        assertEquals(45, settings.getTouchDotSize());
        assertEquals(125, settings.getTouchDotTransparency());
    }

    @Test
    public void moreIconsRowSavesPickedIcon() {
        Intent open = tap(R.id.rl_floating_more_icon);
        MoreIconActivity a = Robolectric.buildActivity(MoreIconActivity.class, open).setup().get();
        shadowOf(app).clearStartedServices();
        GridView grid = (GridView) a.findViewById(R.id.gridView1);
        // Position 2 must save theme_3, the third bundled icon, then ask the service to refresh
        // the dot and finish the picker.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(R.drawable.theme_3, (int) settings.getTouchDotIconSelected());
        assertEquals("refreshicon_action", service());
        assertTrue(a.isFinishing());
        // A second picker from the same intent checks the back button on its own.
        a = Robolectric.buildActivity(MoreIconActivity.class, open).setup().get();
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void menuLayoutRowEditsTheSlots() {
        FloatMenuSettingActivity a = Robolectric.buildActivity(FloatMenuSettingActivity.class,
                tap(R.id.rl_floating_menu_layout)).setup().get();
        // Next moves the pager to page 1, and previous returns to page 0, whose fragment the rest
        // of the test edits.
        a.findViewById(R.id.img_next_fragment).performClick();
        assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        a.findViewById(R.id.img_pre_fragment).performClick();
        View page = a.getSupportFragmentManager().getFragments().get(0).getView();
        // The minus button lowers the slot count from the default of 6 to 5, both on the label and
        // in the settings.
        page.findViewById(R.id.btn_sub).performClick();
        assertEquals("5 items", ((TextView) page.findViewById(R.id.txt_count_item)).getText().toString());
        assertEquals(5, settings.getPanelItemSize());
        ViewGroup slots = page.findViewById(R.id.layout_main);
        // Clicking slot child 1 opens PickUpActionActivity for a result; picking grid item 3
        // stores value "1" under item key 2, so child index i is key i + 1 here.
        slots.getChildAt(1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        PickUpActionActivity p = Robolectric.buildActivity(PickUpActionActivity.class, pick.intent).setup().get();
        ((GridView) p.findViewById(R.id.open_key_grid_view)).performItemClick(null, 3, 3);
        // The picker's result is handed back by hand, since the two activities were built
        // separately.
        shadowOf(a).receiveResult(pick.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        assertEquals("1", settings.loadMainItems().get(2).getValue());
        // A long click on child 0 clears key 1.
        slots.getChildAt(0).performLongClick();
        assertNull(settings.loadMainItems().get(1));
        // Reset restores 6 slots and the default keys, such as "16" at key 1 and "18" at key 2.
        shadowOf(a).clickMenuItem(R.id.action_reset);
        assertEquals(6, settings.getPanelItemSize());
        assertEquals("16", settings.loadMainItems().get(1).getValue());
        assertEquals("18", settings.loadMainItems().get(2).getValue());
    }

    @Test
    public void uninstallRowDropsAdminAndOpensUninstall() {
        ComponentName admin = new ComponentName(app, MyDeviceAdminReceiver.class);
        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        // The admin is made active first so the test can show that cancel keeps it and OK removes
        // it.
        shadowOf(dpm).setActiveAdmin(admin);
        tap(R.id.rl_uninstall);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_uninstall_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(dpm.isAdminActive(admin));
        tap(R.id.rl_uninstall);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_uninstall_ok).performClick();
        Intent uninstall = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The uninstall intent targets the app's own package.
        assertEquals("package:global.assistivetouch", uninstall.getDataString());
        assertFalse(dpm.isAdminActive(admin));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareRowOffersStoreLink() {
        // Share opens a chooser around an inner intent whose text is the store URL.
        Intent chooser = tap(R.id.rl_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AppConstants.playStoreUrl, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
