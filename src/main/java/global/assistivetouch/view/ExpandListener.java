package global.assistivetouch.view;

import android.animation.AnimatorListenerAdapter;

/**
 * Listens to the expand set of MenuView.expandChildren; the grown children need nothing more when
 * it ends.
 */
class ExpandListener extends AnimatorListenerAdapter {

	/**
	 * No callback is overridden, so every animation event is ignored.
	 */
	final MenuView menuView;

	ExpandListener(MenuView menuView) {
		this.menuView = menuView;
	}
}
