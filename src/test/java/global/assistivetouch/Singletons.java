package global.assistivetouch;

import global.assistivetouch.utils.AppSettings;
import global.assistivetouch.utils.preferences.AppPreferences;
import global.assistivetouch.view.AssistiveTouchController;

/**
 * Robolectric keeps static fields from test to test while each test gets a new Application: the
 * singletons that hold a Context are dropped before each test.
 */
public final class Singletons {

    public static void reset() throws Exception {
        for (Class<?> type : new Class<?>[] { AppSettings.class, AppPreferences.class, AssistiveTouchController.class }) {
            // Each class must have a static field named exactly instance; otherwise this throws
            // NoSuchFieldException.
            java.lang.reflect.Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // Cleared so one test's reply isn't seen by the next.
        HttpRequester.lastResponse = null;
    }
}
