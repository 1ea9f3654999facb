package global.assistivetouch.view;

import android.view.View;

/**
 * The settings panel's back button: returns to the main circle.
 */
class BackClickListener implements View.OnClickListener {

	final MenuView menuView;

	BackClickListener(MenuView menuView) {
		this.menuView = menuView;
	}

	@Override
	public void onClick(View v) {
		// Panel 1 is the main circle, as in openMenu and CollapseListener.
		menuView.showPanel(1);
	}
}
