/*
 * Callbacks that TouchDotView sends as the dot is pressed, dragged, tapped, released or
 * long-pressed.
 */
package global.assistivetouch.view;

import android.view.View;

public interface TouchDotListener {
	void onTouchDown(View v);
	void onMove(View v, int x, int y);
	void onTap(View view, int x, int y);
	void onRelease(View view, int x, int y);
	
	void onLongPress();
}
