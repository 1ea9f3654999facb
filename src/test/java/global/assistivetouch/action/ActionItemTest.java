/*
 * Drives ActionItem through its public entry points against Robolectric's shadows. create and
 * createSetting turn a type and a string value into an item, and applyAction runs that item with
 * the application context. Each test begins with Singletons.reset and then reads the effect back
 * from a shadowed system service, a system setting or the latest toast. The ring, brightness and
 * RAM tests call applyAction several times in a row, so each call depends on the state the
 * previous call left behind.
 */
package global.assistivetouch.action;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.media.AudioManager;
import android.provider.Settings;

import global.assistivetouch.R;
import global.assistivetouch.Singletons;
import global.assistivetouch.activity.BrightnessConfigActivity;
import global.assistivetouch.utils.AppUtils;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The rules under the overlay's items: building them, and the ring, brightness and RAM actions. */
@RunWith(RobolectricTestRunner.class)
public class ActionItemTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a type-2 item from a numeric code and runs it at once, with a null view and position
     * 0.
     */
    private void apply(String code) {
        ActionItem.applyAction(app, null, 0, ActionItem.create(app, 2, code));
    }

    @Test
    public void createAndCreateSettingReadAppEntriesAndRefuseBadData() throws Exception {
        ResolveInfo notes = new ResolveInfo();
        notes.nonLocalizedLabel = "Notes";
        notes.activityInfo = new ActivityInfo();
        notes.activityInfo.packageName = "com.example.notes";
        notes.activityInfo.name = "com.example.notes.Main";
        notes.activityInfo.applicationInfo = new ApplicationInfo();
        // Registers the only launcher activity the package manager will report, so an entry naming
        // any other component has nothing to resolve to.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), notes);
        // AppUtils keeps launcher apps in a static field; nulling it by reflection keeps the next
        // lookup from reusing a list built before the registration above.
        java.lang.reflect.Field cache = AppUtils.class.getDeclaredField("cachedLauncherApps");
        cache.setAccessible(true);
        cache.set(null, null);

        // Type-1 values are a package and an activity joined by one colon. Both factories must
        // give the same label, type and value for such an entry, and an icon.
        String entry = "com.example.notes:com.example.notes.Main";
        for (ActionItem item : new ActionItem[] { ActionItem.create(app, 1, entry), ActionItem.createSetting(app, 1, entry) }) {
            assertEquals("Notes", item.getLabel());
            assertEquals(1, item.getType());
            assertEquals(entry, item.getValue());
            assertNotNull(item.getIcon());
        }
        // An entry with no colon, with two colons, naming an unregistered component, or left empty
        // makes both factories return null rather than throw.
        for (String bad : new String[] { "com.example.notes", "a:com.example.notes.Main:c", "com.gone:com.gone.Main", "" }) {
            assertNull(bad, ActionItem.create(app, 1, bad));
            assertNull(bad, ActionItem.createSetting(app, 1, bad));
        }
        assertNull(ActionItem.create(app, 2, null));
        // Type-2 values are decimal codes, and each factory takes its label from a different
        // string. A code outside the known range fails in resource lookup, and a non-numeric code
        // fails in number parsing.
        assertEquals(app.getString(R.string.item_home), ActionItem.create(app, 2, "1").getLabel());
        assertEquals(app.getString(R.string.item_home_setting), ActionItem.createSetting(app, 2, "1").getLabel());
        assertThrows(Resources.NotFoundException.class, () -> ActionItem.create(app, 2, "24"));
        assertThrows(Resources.NotFoundException.class, () -> ActionItem.createSetting(app, 2, "-1"));
        assertThrows(NumberFormatException.class, () -> ActionItem.create(app, 2, "home"));
    }

    @Test
    public void bluetoothItemWithoutBluetoothHardware() {
        // When the device reports no Bluetooth support, the item must use the disabled icon, and
        // applying it must finish without an exception.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        ActionItem item = ActionItem.create(app, 2, "7");
        assertEquals(R.drawable.ic_bluetooth_disable_selector, shadowOf(item.getIcon()).getCreatedFromResId());
        ActionItem.applyAction(app, null, 0, item);
    }

    @Test
    public void ringModeCyclesNormalVibrateSilent() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Starting from normal, three applications must go to vibrate, then silent, then back to
        // normal.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        int[] expected = { AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_NORMAL };
        for (int mode : expected) {
            apply("5");
            assertEquals(mode, audio.getRingerMode());
        }
    }

    @Test
    public void brightnessCyclesAutoLowMediumHighAuto() {
        android.content.ContentResolver cr = app.getContentResolver();
        // From automatic, three applications switch to manual at levels 10, 120 and 255. A fourth
        // application returns to automatic, and its level is not checked.
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        for (int level : new int[] { 10, 120, 255 }) {
            apply("15");
            assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
            assertEquals(level, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, -1));
        }
        apply("15");
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));

        // a manual level under 5 opens the brightness screen instead
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 3);
        apply("15");
        assertEquals(BrightnessConfigActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The level stays at 3, so the screen opens without the brightness being changed first.
        assertEquals(3, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, -1));
    }

    @Test
    public void memoryReleaseNamesTheGainFrom50MiB() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        String[] expected = { app.getString(R.string.str_released), app.getString(R.string.str_release_ram) + " 50 Mb" };
        // Available memory is 500 MiB (500 << 20 bytes) before each run and 500 plus the gain
        // after it. A gain of 49 MiB gives the plain released text, while 50 MiB gives the text
        // with " 50 Mb" added.
        for (int gain = 49; gain <= 50; gain++) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            info.availMem = 500L << 20;
            shadowOf(am).setMemoryInfo(info);
            apply("20");
            info = new ActivityManager.MemoryInfo();
            info.availMem = (500L + gain) << 20;
            shadowOf(am).setMemoryInfo(info);
            // The toast is checked only after the main looper has idled for 500 ms, so the
            // action's second memory reading and its toast must fall within that window.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            assertEquals(expected[gain - 49], ShadowToast.getTextOfLatestToast());
        }
    }
}
