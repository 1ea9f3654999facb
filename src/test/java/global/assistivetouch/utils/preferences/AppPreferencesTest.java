/*
 * Checks that AppPreferences returns the caller's default for an absent key, returns int, string
 * and boolean values once written, and falls back to the default after a key is removed.
 */
package global.assistivetouch.utils.preferences;

import static org.junit.Assert.*;

import global.assistivetouch.Singletons;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    @Before
    public void setUp() throws Exception {
        // Drops the cached AppPreferences so the test gets a fresh instance.
        Singletons.reset();
    }

    @Test
    public void valuesRoundTripThroughTheProvider() {
        AppPreferences p = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(7, p.getInt("n", 7));
        assertEquals("d", p.getString("s", "d"));
        assertTrue(p.getBoolean("b", true));
        p.putInt("n", -3);
        p.putString("s", "x");
        p.putBoolean("b", false);
        assertEquals(-3, p.getInt("n", 7));
        assertEquals("x", p.getString("s", "d"));
        assertFalse(p.getBoolean("b", true));
        p.putBoolean("b", true);
        assertTrue(p.getBoolean("b", false));
        // Removing n and b must leave s alone, as the last assertion checks.
        p.remove("n");
        p.remove("b");
        assertEquals(7, p.getInt("n", 7));
        assertFalse(p.getBoolean("b", false));
        assertEquals("x", p.getString("s", "d"));
    }
}
