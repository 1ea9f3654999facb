/*
 * Checks that AppSettings fills the main, setting and favourite item lists with defaults on first
 * use, and that edits made through it survive a fresh instance and reach AppPreferences.
 */
package global.assistivetouch.utils;

import static org.junit.Assert.*;

import android.app.Application;
import global.assistivetouch.Singletons;
import global.assistivetouch.utils.preferences.AppPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void firstStartWritesDefaultItemsOnce() throws Exception {
        // Clears cached instances so getInstance starts from nothing and writes the defaults.
        Singletons.reset();
        Application app = RuntimeEnvironment.getApplication();
        AppSettings s = AppSettings.getInstance(app);
        assertEquals(3, s.loadMainItems().get(2).getType());
        assertEquals("18", s.loadMainItems().get(2).getValue());
        assertEquals("12", s.loadSettingItems().get(1).getValue());
        assertEquals("19", s.loadFavorItems().get(5).getValue());
        s.setMainItem(2, 2, "1");
        s.setSettingItem(1, 0, null);
        // A second reset rebuilds AppSettings from storage, so the edited values must come back
        // and the defaults must not be written over them.
        Singletons.reset();
        s = AppSettings.getInstance(app);
        assertEquals("1", s.loadMainItems().get(2).getValue());
        assertNull(s.loadSettingItems().get(1));
        assertEquals("16", AppPreferences.getInstance(app).getString("main_item_data1", ""));
    }
}
