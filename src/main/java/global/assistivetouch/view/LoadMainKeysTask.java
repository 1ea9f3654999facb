package global.assistivetouch.view;

import android.os.AsyncTask;

import global.assistivetouch.utils.AppUtils;

/**
 * Behind MenuView.loadMainKeys: app keys resolve against the launcher activity list, so that list
 * is queried (and cached) off the UI thread; the circle is then filled on the UI thread.
 */
class LoadMainKeysTask extends AsyncTask<Void, Void, Void> {

	final MenuView menuView;

	LoadMainKeysTask(MenuView menuView) {
		this.menuView = menuView;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The result is dropped; only the caching side effect is wanted.
		AppUtils.getLauncherActivities(menuView.context.getPackageManager());
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// onPostExecute runs on the UI thread, the only thread allowed to touch the views.
		menuView.populateMainMenu();
	}
}
