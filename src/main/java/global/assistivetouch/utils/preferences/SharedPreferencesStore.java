/*
 * Implements PreferenceStore directly on Android SharedPreferences for one named file opened in
 * private mode. Each method fetches the SharedPreferences object again from the context instead of
 * holding it, so the class keeps only the context and the name. Reads return the stored value or
 * the given default. Writes and removals open an editor and call apply, which changes the
 * in-memory copy at once and writes to disk in the background, giving the caller no success
 * result.
 */
package global.assistivetouch.utils.preferences;

import android.content.Context;

class SharedPreferencesStore implements PreferenceStore {

	private Context context;
	private String prefName;

	public SharedPreferencesStore(Context context, String prefName) {
		this.context = context;
		this.prefName = prefName;
	}

	@Override
	public int getInt(String key, int defaultVal) {
		// SharedPreferences.getInt throws ClassCastException if the key holds a value of another
		// type.
		return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).
				getInt(key, defaultVal);
	}

	@Override
	public long getLong(String key, long defaultVal) {
		return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).
				getLong(key, defaultVal);
	}

	@Override
	public String getString(String key, String defaultVal) {
		return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).
				getString(key, defaultVal);
	}

	@Override
	public boolean contains(String key) {
		return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).
				contains(key);
	}

	@Override
	public boolean getBoolean(String key, boolean defaultVal) {
		return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).
				getBoolean(key, defaultVal);
	}

	@Override
	public void remove(String key) {
		context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().remove(key).apply();
	}

	@Override
	public void putInt(String key, int value) {
		context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().
				putInt(key, value).apply();
	}

	@Override
	public void putLong(String key, long value) {
		context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().
				putLong(key, value).apply();
	}

	@Override
	public void putString(String key, String value) {
		context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().
				putString(key, value).apply();
	}

	@Override
	public void putBoolean(String key, boolean value) {
		context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().
				putBoolean(key, value).apply();
	}

}
