/*
 * Exposes named SharedPreferences files to other processes as a ContentProvider. A URI from
 * buildUri carries the file name, the key and a type code as its three path segments. query reads
 * that key into a one-column "value" cursor, update writes it, and delete removes it. Each call
 * opens a new store on the file named by the first segment, so nothing is cached between calls.
 */
package global.assistivetouch.utils.preferences;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Serves the preference files to every process through content://AUTHORITY/prefName/key/type,
 * type 1 = boolean (stored and answered as 1 or 0), 2 = string, 3 = int.
 */
public class PreferenceProvider extends ContentProvider {

	public static final String AUTHORITY = "global.assistivetouch.preferences";

	public static Uri buildUri(String prefName, String key, int type) {
		return new Uri.Builder().scheme("content").authority(AUTHORITY)
				.appendPath(prefName).appendPath(key).appendPath(String.valueOf(type)).build();
	}

	/**
	 * Segment 0 is the preference file name, because buildUri appends it first, before the key and
	 * the type.
	 */
	private PreferenceStore storeOf(Uri uri) {
		return new SharedPreferencesStore(getContext(), uri.getPathSegments().get(0));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		PreferenceStore store = storeOf(uri);
		String key = uri.getPathSegments().get(1);
		MatrixCursor cursor = new MatrixCursor(new String[] { "value" });
		// A missing key gives an empty cursor rather than a row holding a default, so callers can
		// tell "absent" apart from false, null or 0.
		if (store.contains(key)) {
			switch (Integer.parseInt(uri.getPathSegments().get(2))) {
			case 1:
				cursor.addRow(new Object[] { store.getBoolean(key, false) ? 1 : 0 });
				break;
			case 2:
				cursor.addRow(new Object[] { store.getString(key, null) });
				break;
			// Any type code other than 1 or 2 is read as an int, so code 3 and, for example, 7
			// both land here; a non-numeric code makes parseInt throw.
			default:
				cursor.addRow(new Object[] { store.getInt(key, 0) });
			}
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		PreferenceStore store = storeOf(uri);
		String key = uri.getPathSegments().get(1);
		switch (Integer.parseInt(uri.getPathSegments().get(2))) {
		case 1:
			store.putBoolean(key, values.getAsBoolean("value"));
			break;
		case 2:
			store.putString(key, values.getAsString("value"));
			break;
		default:
			store.putInt(key, values.getAsInteger("value"));
		}
		// Always reports one row changed, whatever the store held before.
		return 1;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		storeOf(uri).remove(uri.getPathSegments().get(1));
		return 1;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
