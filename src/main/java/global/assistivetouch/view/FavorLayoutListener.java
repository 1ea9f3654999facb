package global.assistivetouch.view;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Waits for the first layout of the favorites grid, then grows its cells out of rootView once.
 */
class FavorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final MenuView menuView;
	private View rootView;

	FavorLayoutListener(MenuView menuView, View rootView) {
		this.menuView = menuView;
		this.rootView = rootView;
	}

	@Override
	public void onGlobalLayout() {
		// Removed first, so later layouts of the grid don't replay the expansion.
		menuView.favorGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		menuView.expandChildren(rootView, menuView.favorGrid);
	}
}
