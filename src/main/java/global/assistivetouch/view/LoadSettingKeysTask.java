package global.assistivetouch.view;

import android.os.AsyncTask;

/**
 * Behind MenuView.loadSettingKeys: setting keys are built-in actions only, so nothing is fetched in
 * the background; the slots are bound on the UI thread.
 */
class LoadSettingKeysTask extends AsyncTask<Void, Void, Void> {

	final MenuView menuView;

	LoadSettingKeysTask(MenuView menuView) {
		this.menuView = menuView;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The keys still bind asynchronously, after loadSettingKeys has returned.
		menuView.populateSettingMenu();
	}
}
