/*
 * Runs MainAppService under Robolectric and checks the overlay it shows. Each test sends start,
 * refreshicon, reloadpanel or stop commands as intents. It then finds the floating dot and the
 * menu among the windows held by the shadowed WindowManager, and drives them with touch events and
 * clicks. AppSettings and AppPreferences are the shared state: tests write settings before a
 * command and read them back after a gesture. The main looper is idled after each step so that
 * posted work is done before anything is asserted.
 */
package global.assistivetouch.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import global.assistivetouch.MainActivity;
import global.assistivetouch.R;
import global.assistivetouch.Singletons;
import global.assistivetouch.activity.PickUpAppActivity;
import global.assistivetouch.service.MainAppService;
import global.assistivetouch.service.MyAccessibilityService;
import global.assistivetouch.utils.AppSettings;
import global.assistivetouch.utils.AppUtils;
import global.assistivetouch.utils.preferences.AppPreferences;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The floating overlay as MainAppService runs it. */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

    private Application app;
    private AppSettings settings;
    /**
     * Created by the first send and reused after that, so every command in a test goes to the same
     * service instance.
     */
    private ServiceController<MainAppService> service;

    @Before
    public void setUp() throws Exception {
        // Clears cached instances, so settings written by one test do not reach the next one.
        Singletons.reset();
        app = RuntimeEnvironment.getApplication();
        settings = AppSettings.getInstance(app);
        // Runs AsyncTask work inline, so its results are in place before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void send(String action) {
        // The action is built from the short name: for example, "stop" becomes
        // com.assistant.easytouch2.assistive_stop_action.
        Intent intent = new Intent(app, MainAppService.class)
                .setAction("com.assistant.easytouch2.assistive_" + action + "_action");
        service = service == null ? Robolectric.buildService(MainAppService.class, intent).create()
                : service.withIntent(intent);
        // Idling afterwards lets the service's posted work, such as adding or removing windows,
        // finish before the caller looks.
        service.startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the first window of the given type, or null when no such window is attached; tests
     * use null to mean a window is gone.
     */
    private <T extends View> T window(Class<T> type) {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews())
            if (type.isInstance(v))
                return type.cast(v);
        return null;
    }

    private int dp(int dp) {
        return AppUtils.dpToPx(dp, app);
    }

    // a gesture on the dot: down at (100, 100), moves to (100 + dx, 100 + dy), held holdMs, up
    // (the dot times a tap by the wall clock, its long press by the main looper)
    private TouchDotView gesture(int dx, int dy, long holdMs) throws InterruptedException {
        TouchDotView dot = window(TouchDotView.class);
        dot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The hold comes between down and move, so a long press can fire before any movement is
        // seen.
        Thread.sleep(holdMs);
        ShadowLooper.idleMainLooper(holdMs, TimeUnit.MILLISECONDS);
        dot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        dot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
        // Lets work posted on touch up, such as showing the menu, run before the dot is returned.
        ShadowLooper.idleMainLooper();
        return dot;
    }

    /**
     * A tap with no movement and no hold opens the menu.
     */
    private MenuView openMenu() throws InterruptedException {
        send("start");
        gesture(0, 0, 0);
        return window(MenuView.class);
    }

    private void tapAt(View v, int x, int y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startShowsSavedDot_refreshReloadAndStop() throws Exception {
        // These are written before start, so the first dot must be built from them.
        settings.setTouchDotPosition(40, 300);
        settings.setTouchDotSize(60);
        settings.setTouchDotTransparency(100);
        settings.setTouchDotIconSelected(R.drawable.img_point);
        send("start");
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        TouchDotView dot = window(TouchDotView.class);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) dot.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, p.type);
        assertEquals(40, p.x);
        assertEquals(300, p.y);
        ImageView icon = dot.findViewById(R.id.top_view_icon);
        assertEquals(dp(60), icon.getLayoutParams().width);
        // Transparency is applied as alpha on a 0 to 255 scale: 100 gives 100 / 255, about 0.392.
        assertEquals(100 / 255f, icon.getAlpha(), 0.001);
        assertEquals(R.drawable.img_point, shadowOf(icon.getDrawable()).getCreatedFromResId());

        settings.setTouchDotSize(80);
        settings.setTouchDotTransparency(255);
        settings.setTouchDotIconSelected(R.drawable.img_point2);
        // The test keeps the same icon reference, so refreshicon must update the existing view
        // rather than build a new dot.
        send("refreshicon");
        assertEquals(dp(80), icon.getLayoutParams().height);
        assertEquals(1f, icon.getAlpha(), 0.001);
        assertEquals(R.drawable.img_point2, shadowOf(icon.getDrawable()).getCreatedFromResId());

        gesture(0, 0, 0);
        MenuView menu = window(MenuView.class);
        assertEquals(6, menu.mainLayout.getChildCount());
        // reloadpanel must replace the menu window with a new one built from the new item count,
        // here 3 instead of the default 6.
        settings.setPanelItemSize(3);
        send("reloadpanel");
        assertNotSame(menu, window(MenuView.class));
        assertEquals(3, window(MenuView.class).mainLayout.getChildCount());

        // Stop must remove both windows, stop the service itself and clear the enabled flag.
        send("stop");
        assertNull(window(TouchDotView.class));
        assertNull(window(MenuView.class));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(settings.isAssistiveEnabled());
    }

    @Test
    public void dragMovesDotAndSavesPosition() throws Exception {
        settings.setTouchDotPosition(10, 200);
        send("start");
        // A move of 30 dp and -40 dp is well past the 10 dp drag limit, so the dot follows it, the
        // new position is saved, and no menu opens.
        TouchDotView dot = gesture(dp(30), dp(-40), 0);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) dot.getLayoutParams();
        assertEquals(10 + dp(30), p.x);
        assertEquals(200 - dp(40), p.y);
        assertEquals(10 + dp(30), settings.getTouchDotX());
        assertEquals(200 - dp(40), settings.getTouchDotY());
        assertNull(window(MenuView.class));
    }

    @Test
    public void tapOpensMainPanel_itemRunsAndCloses_outsideCloses() throws Exception {
        // Slot 1 is emptied before the menu is built; the menu must still hold six children, with
        // the blank and the home item in their places.
        settings.setMainItem(1, 0, null);
        MenuView menu = openMenu();
        assertEquals(View.VISIBLE, menu.mainLayout.getVisibility());
        assertEquals(6, menu.mainLayout.getChildCount());
        // an empty slot keeps its place, also when the views are updated
        menu.updateMainKeyViews();
        TextView label = menu.mainLayout.getChildAt(3).findViewById(R.id.key_item_title_text);
        assertEquals(app.getString(R.string.item_home), label.getText().toString());
        assertEquals("", ((TextView) menu.mainLayout.getChildAt(0).findViewById(R.id.key_item_title_text)).getText().toString());

        // The home item starts a HOME-category intent and closes the menu.
        menu.mainLayout.getChildAt(3).performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertNull(window(MenuView.class));

        gesture(0, 0, 0);
        menu = window(MenuView.class);
        // A tap in the middle falls on the panel and keeps the menu. The tap at (2, 2), near the
        // corner, falls outside it and closes the menu while the dot stays.
        tapAt(menu, menu.getWidth() / 2, menu.getHeight() / 2);
        assertSame(menu, window(MenuView.class));
        tapAt(menu, 2, 2);
        assertNull(window(MenuView.class));
        assertNotNull(window(TouchDotView.class));
    }

    @Test
    public void devicePanelTogglesInPlaceAndBackReturns() throws Exception {
        // With auto-rotate off, the rotation item must first show the portrait label.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        MenuView menu = openMenu();
        // Child 5 opens the device panel inside the same menu window, hiding the main layout and
        // showing the back button.
        menu.mainLayout.getChildAt(5).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, menu.settingParentButton.getVisibility());
        assertEquals(View.GONE, menu.mainLayout.getVisibility());
        View rotation = menu.settingLayout.getChildAt(4);
        assertEquals(View.VISIBLE, rotation.getVisibility());
        assertEquals(app.getString(R.string.item_potrait),
                ((TextView) rotation.findViewById(R.id.key_item_title_text)).getText().toString());

        // The click turns auto-rotate on in system settings and swaps the icon and label in place,
        // without closing the menu.
        rotation.performClick();
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        ImageView icon = rotation.findViewById(R.id.key_item_icon_img);
        assertEquals(R.drawable.ic_rotation_enable, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(app.getString(R.string.item_autorotate),
                ((TextView) rotation.findViewById(R.id.key_item_title_text)).getText().toString());
        assertSame(menu, window(MenuView.class));

        menu.backButton.performClick();
        assertEquals(View.VISIBLE, menu.mainLayout.getVisibility());
        assertEquals(View.GONE, menu.settingParentButton.getVisibility());
    }

    @Test
    public void favouritesPickStartAndBack() throws Exception {
        // Registers one launcher activity, so the app picker has exactly one entry to choose.
        ResolveInfo app1 = new ResolveInfo();
        app1.activityInfo = new ActivityInfo();
        app1.activityInfo.packageName = "com.example.notes";
        app1.activityInfo.name = "com.example.notes.Main";
        app1.activityInfo.applicationInfo = new ApplicationInfo();
        app1.activityInfo.applicationInfo.packageName = "com.example.notes";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), app1);
        // Clears the private static launcher cache, so the next lookup reads the package manager,
        // which now holds the app added above.
        java.lang.reflect.Field cache = AppUtils.class.getDeclaredField("cachedLauncherApps");
        cache.setAccessible(true);
        cache.set(null, null);

        MenuView menu = openMenu();
        menu.mainLayout.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, menu.favorGrid.getVisibility());
        assertEquals(9, menu.favorGrid.getAdapter().getCount());
        // Cell 0 is still empty, so it opens PickUpAppActivity; its position extra is 1, not 0.
        menu.favorGrid.getChildAt(0).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(PickUpAppActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("position", 0));

        PickUpAppActivity picker = Robolectric.buildActivity(PickUpAppActivity.class, pick).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.open_app_grid_view);
        // Picking the first app must store it in the favourites and finish the picker.
        grid.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());

        gesture(0, 0, 0);
        menu = window(MenuView.class);
        menu.mainLayout.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // Cell 0 now holds the picked app, so a click starts its launcher activity and closes the
        // menu.
        menu.favorGrid.getChildAt(0).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.Main"), started.getComponent());
        assertNull(window(MenuView.class));

        menu = openMenu();
        menu.mainLayout.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // Cell 4 leads back. The 500 ms idle lets the delayed switch run, after which the main
        // layout is shown again and the grid hidden.
        menu.favorGrid.getChildAt(4).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, menu.mainLayout.getVisibility());
        assertEquals(View.GONE, menu.favorGrid.getVisibility());
    }

    @Test
    public void longPressOnItemOpensItsSettings() throws Exception {
        MenuView menu = openMenu();
        // A long click on main child 2 opens the system sound settings instead of running the
        // item, and closes the menu.
        menu.mainLayout.getChildAt(2).performLongClick();
        assertEquals(Settings.ACTION_SOUND_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(window(MenuView.class));
    }

    @Test
    public void longPressOnDotOpensSettingsHomeThenAMoveDrags() throws Exception {
        settings.setTouchDotPosition(10, 200);
        send("start");
        // A 600 ms hold with no movement counts as a long press: it opens MainActivity, does not
        // move the dot, and opens no menu.
        TouchDotView dot = gesture(0, 0, 600);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(10, ((WindowManager.LayoutParams) dot.getLayoutParams()).x);
        assertEquals(10, settings.getTouchDotX());
        assertNull(window(MenuView.class));

        // a move past 10 dp after the long press clears it: the drag goes on and is saved
        gesture(dp(60), 0, 700);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(10 + dp(60), ((WindowManager.LayoutParams) dot.getLayoutParams()).x);
        assertEquals(10 + dp(60), settings.getTouchDotX());
        assertNull(window(MenuView.class));

        // With enable_long_press set to false, the same 600 ms hold starts nothing. It is also too
        // long to be a tap, so no menu opens.
        AppPreferences.getInstance(app).putBoolean("enable_long_press", false);
        gesture(0, 0, 600);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(window(MenuView.class));
    }

    @Test
    public void notificationsNeedAccessibilityService() throws Exception {
        MenuView menu = openMenu();
        // With no accessibility service enabled, the notifications item shows a toast and opens
        // accessibility settings instead.
        menu.mainLayout.getChildAt(0).performClick();
        assertEquals(app.getString(R.string.str_find_active_back_key), ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // Marks this app's accessibility service as enabled, so the next click is handed to it.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + MyAccessibilityService.class.getName());
        gesture(0, 0, 0);
        window(MenuView.class).mainLayout.getChildAt(0).performClick();
        // The click only starts MyAccessibilityService with the notification action. Running that
        // intent is what must perform the global notifications action.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals("global.assistivetouch.service_ACTION_NOTIFICATION", intent.getAction());
        MyAccessibilityService a11y = Robolectric.buildService(MyAccessibilityService.class, intent)
                .create().startCommand(0, 1).get();
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS),
                shadowOf(a11y).getGlobalActionsPerformed());

        // quick settings also holds the service in the foreground
        a11y = Robolectric.buildService(MyAccessibilityService.class,
                new Intent("global.assistivetouch.service_ACTION_QUICK_SETTING")).create().startCommand(0, 1).get();
        Notification n = shadowOf(a11y).getLastForegroundNotification();
        // Masks out FLAG_FOREGROUND_SERVICE, which starting in the foreground adds, so only the
        // flags set on the notification itself are compared.
        assertEquals(Notification.FLAG_AUTO_CANCEL | Notification.FLAG_NO_CLEAR, n.flags & ~Notification.FLAG_FOREGROUND_SERVICE);
        assertEquals(Notification.PRIORITY_LOW, n.priority);
        assertEquals(R.drawable.ic_small_notification, n.icon);
    }

    @Test
    public void bootMarksEnabledAndStartsService() throws Exception {
        // Starting from false means the boot broadcast must be what sets the enabled flag.
        settings.setAssistiveEnabled(false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertTrue(settings.isAssistiveEnabled());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MainAppService.class.getName(), start.getComponent().getClassName());
        assertEquals("com.assistant.easytouch2.assistive_start_action", start.getAction());
    }

    @Test
    public void dotGestureThresholds() throws Exception {
        settings.setTouchDotPosition(10, 200);
        send("start");
        // under 5 dp: the dot stays, a tap
        TouchDotView dot = gesture(dp(4), 0, 0);
        assertEquals(10, ((WindowManager.LayoutParams) dot.getLayoutParams()).x);
        assertEquals(10, settings.getTouchDotX());
        assertNotNull(window(MenuView.class));
        window(MenuView.class).performClick();
        // 5 to 10 dp: the dot moves and it is still a tap
        gesture(dp(7), 0, 0);
        assertEquals(10 + dp(7), settings.getTouchDotX());
        assertNotNull(window(MenuView.class));
        window(MenuView.class).performClick();
        // 10 dp and over: a drag only
        gesture(0, dp(10), 0);
        assertEquals(200 + dp(10), settings.getTouchDotY());
        assertNull(window(MenuView.class));
        // held 350 ms: no tap, no long press yet
        gesture(0, 0, 350);
        assertNull(window(MenuView.class));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
