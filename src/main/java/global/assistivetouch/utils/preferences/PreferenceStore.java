/*
 * Declares typed get, put, contains and remove operations on a key/value store, where each getter
 * also takes a default value.
 */
package global.assistivetouch.utils.preferences;

interface PreferenceStore {
	int getInt(String key, int defaultVal);

	long getLong(String key, long defaultVal);

	String getString(String key, String defaultVal);

	boolean contains(String key);

	boolean getBoolean(String key, boolean defaultVal);

	void remove(String key);

	void putInt(String key, int value);

	void putLong(String key, long value);

	void putString(String key, String value);

	void putBoolean(String key, boolean value);
}
