package global.assistivetouch.view;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Waits for the first layout of the settings circle, then grows its keys out of rootView once.
 */
class SettingsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final MenuView menuView;
	private View rootView;

	SettingsLayoutListener(MenuView menuView, View rootView) {
		this.menuView = menuView;
		this.rootView = rootView;
	}

	@Override
	public void onGlobalLayout() {
		// Removed before expanding, so only the first layout triggers it and relayouts during the
		// animation don't restart it.
		menuView.settingLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		menuView.expandChildren(rootView, menuView.settingLayout);
	}
}
