/*
 * Turns typed get, put and remove requests into content-resolver calls on URIs that
 * PreferenceProvider.buildUri makes from the store name, the key and a type code. Reads query the
 * URI and take the "value" column of the first row. They fall back to the caller's default when
 * the cursor is null or has no rows, and they close any open cursor before returning. Writes send
 * the key and value as ContentValues through update, which is the only write call made here.
 */
package global.assistivetouch.utils.preferences;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

// Value type codes passed to the provider: 1 = boolean, 2 = string, 3 = int.
class PreferenceResolver {
	
	public static int getInt(Context context, String prefName, String key, int defaultVal ) {
		int value = defaultVal;
		Uri uri = PreferenceProvider.buildUri(prefName, key, 3);
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		
		if (cursor != null && cursor.moveToFirst()) {
			value = cursor.getInt(cursor.getColumnIndex("value"));
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return value;
	}
	

	public static String getString(Context context, String prefName, String key,
			String defaultVal) {
		String value = defaultVal;
		Uri uri = PreferenceProvider.buildUri(prefName, key, 2);
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);

		if (cursor != null && cursor.moveToFirst()) {
			value = cursor.getString(cursor.getColumnIndex("value"));
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return value;
	}


	public static void remove(Context context, String prefName, String key) {
		// Removal always builds its URI with type code 2, whatever type the key was stored with.
		Uri uri = PreferenceProvider.buildUri(prefName, key, 2);
		context.getContentResolver().delete(uri, null, null);
	}


	public static boolean getBoolean(Context context, String prefName,
			String key, boolean defaultVal) {
		// value starts false and turns true only when result is exactly 1, so a stored 2 or -1
		// reads as false; the default is first mapped to 1 or 0 so a missing row passes through
		// the same test.
		boolean value = false;
		Uri uri = PreferenceProvider.buildUri(prefName, key, 1);
		int result = defaultVal ? 1 : 0;
		Cursor cursor = context.getContentResolver().query(uri,  null, null, null, null);

		if (cursor != null && cursor.moveToFirst()) {
			result = cursor.getInt(cursor.getColumnIndex("value"));
		} 
		if (cursor != null && !cursor.isClosed())
			cursor.close();

		if (result == 1) {
			value = true;
		}
		return value;
	}


	public static void putInt(Context context, String prefName, String key,
			int value) {
		Uri uri = PreferenceProvider.buildUri(prefName, key, 3);
		ContentValues cv = new ContentValues();
		cv.put("key", key);
		// The key travels both inside the URI and in the ContentValues.
		cv.put("value", value);
		
		context.getContentResolver().update(uri, cv, null, null);
	}

	public static void putString(Context context, String prefName, String key,
			String value) {
		Uri uri = PreferenceProvider.buildUri(prefName, key, 2);
		ContentValues cv = new ContentValues();
		cv.put("key", key);
		cv.put("value", value);

		context.getContentResolver().update(uri, cv, null, null);
	}


	public static void putBoolean(Context context, String prefName,
			String key, boolean value) {
		Uri uri = PreferenceProvider.buildUri(prefName, key, 1);
		ContentValues cv = new ContentValues();
		cv.put("key", key);
		cv.put("value", value);

		context.getContentResolver().update(uri, cv, null, null);
	}



}
