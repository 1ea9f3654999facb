/*
 * Posted with a delay by TouchDotView; when it runs, it sets that view's longPressTriggered flag
 * and calls the listener's onLongPress if one is set.
 */
package global.assistivetouch.view;

class LongPressRunnable implements Runnable {

	final TouchDotView touchDotView;

	LongPressRunnable(TouchDotView view) {
		touchDotView = view;
	}


	@Override
	public void run() {
		touchDotView.longPressTriggered = true;
		if (touchDotView.listener != null) {
			touchDotView.listener.onLongPress();
		}
	}

}
