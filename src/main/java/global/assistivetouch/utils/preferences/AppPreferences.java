/*
 * Gives the app one shared object for reading and writing settings under the fixed store name set
 * in the constructor. Each getter and setter hands its context, that name and its own arguments
 * straight to PreferenceResolver, so no values are held here. getInstance has to be called before
 * anything else, and the context from its first call is kept for all later calls.
 */
package global.assistivetouch.utils.preferences;

import android.content.Context;

public class AppPreferences {

    private static AppPreferences instance = null;
    private Context context;
    private String prefName;

    private AppPreferences() {
    }

    private AppPreferences(Context context) {
        this.context = context;
        prefName = "assistive_touch_pref";
    }

    /**
     * Returns the shared instance, creating it on first use.
     */
    public static synchronized AppPreferences getInstance(Context context) {
    	// Later calls return the existing object and ignore the context they pass in.
    	if (instance == null) {
    		instance = new AppPreferences(context);
    	}
    	return instance;
    }
    
	public String getString(String key, String defaultVal) {
		return PreferenceResolver.getString(context, prefName, key, defaultVal);
	}


	public void remove(String key) {
		PreferenceResolver.remove(context, prefName, key);
	}


	public void putInt(String key, int value) {
		PreferenceResolver.putInt(context, prefName, key, value);
	}


	public boolean getBoolean(String key, boolean defaultVal) {
		return PreferenceResolver.getBoolean(context, prefName, key, defaultVal);
	}


	public int getInt(String key, int defaultVal) {
		return PreferenceResolver.getInt(context, prefName, key, defaultVal);
	}


	public void putString(String key, String value) {
		PreferenceResolver.putString(context, prefName, key, value);
		
	}


	public void putBoolean(String key, boolean value) {
		PreferenceResolver.putBoolean(context, prefName, key, value);
		
	}

}
