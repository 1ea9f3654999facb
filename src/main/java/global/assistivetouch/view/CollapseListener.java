package global.assistivetouch.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends MenuView.collapseChildren: once the favorites have shrunk into the key they came from, the
 * grid is hidden and the main circle shown again.
 */
class CollapseListener extends AnimatorListenerAdapter {

	final MenuView menuView;

	CollapseListener(MenuView menuView) {
		this.menuView = menuView;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// This also runs on cancel, since Animator calls onAnimationEnd then too, so the main
		// circle still comes back.
		menuView.showPanel(1);
	}
}
