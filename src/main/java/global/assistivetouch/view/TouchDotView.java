/*
 * Shows a draggable dot and turns raw touch events into TouchDotListener callbacks. A press posts
 * a LongPressRunnable delayed by 600 ms. Moving more than 10 dp cancels it, and moves of at least
 * 5 dp change the window layout params and report onMove. On release, a quick, short press reports
 * onTap and then onRelease, unless the long press already fired. The longPressTriggered flag is
 * shared with LongPressRunnable and cleared on every release.
 */
package global.assistivetouch.view;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import global.assistivetouch.R;
import global.assistivetouch.utils.AppSettings;
import global.assistivetouch.utils.AppUtils;

public class TouchDotView extends LinearLayout{

	private static final String TAG = TouchDotView.class.getSimpleName();
	/**
	 * Raw screen coordinates of the press; together with startX and startY, the window position at
	 * the press, they turn each later event into an absolute window position.
	 */
	private int downRawX, downRawY;
	private int startY;
	private int startX;
	private ImageView dotImage;
	private Context context;
	TouchDotListener listener;

	private AppSettings settings = null;
	
	private Handler handler = new Handler();
	boolean longPressTriggered = false;
	
	private Runnable longPressRunnable = new LongPressRunnable(this);
	
	private long upTime = 0;
	private long downTime = 0;
	
	public TouchDotView(Context context) {
		super(context);
		this.context = context;
		settings = AppSettings.getInstance(context);
		initView();
	}

	private void initView() {
		inflate(context, R.layout.float_icon_view, this);
		findViews();
	}

	private void findViews() {
		dotImage = (ImageView) findViewById(R.id.top_view_icon);
	}
	
	/**
	 * Resets the image to the selected icon resource each time it is fetched.
	 */
	public ImageView getTouchDotImageView () {
		dotImage.setImageResource(settings.getTouchDotIconSelected());
		return dotImage;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Assumes the view sits in a window added through WindowManager, since its layout params
		// are cast to WindowManager.LayoutParams.
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
		int rawX = (int) event.getRawX();
		int rawY = (int) event.getRawY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			dotImage.setImageResource(settings.getTouchDotIconSelected());
			if (listener != null){
				listener.onTouchDown(TouchDotView.this);
			}
			downTime = System.currentTimeMillis();
			// A still press must last this 600 ms before onLongPress fires.
			handler.postDelayed(longPressRunnable, 600);
			
			downRawX = rawX;
			downRawY = rawY;
			startX = params.x;
			startY = params.y;
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int dx = rawX - downRawX;
			int dy = rawY - downRawY;
			int x = startX + dx;
			int y = startY + dy;
			
			// moving too far cancels a pending long press
			if (Math.abs(dx) > AppUtils.dpToPx(10, context) || Math.abs(dy) > AppUtils.dpToPx(10, context)) {
				longPressTriggered = false;
				handler.removeCallbacks(longPressRunnable);
			}
			
			if (!longPressTriggered) {
				
				// Moves under 5 dp are ignored so small jitter does not shift the dot; for
				// example, at dx of 7 dp the dot moves while a pending long press still stands,
				// and past 10 dp that long press is cancelled.
				if (Math.abs(dx) >= AppUtils.dpToPx(5, context) || Math.abs(dy) >= AppUtils.dpToPx(5, context)) {

					// params is the view's own layout params object, changed in place; nothing
					// here hands it to the WindowManager.
					params.x = x;
					params.y = y;

					if (listener != null) {
						listener.onMove(TouchDotView.this, x, y);
					}
				} 
			}
			
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			int dx = rawX - downRawX;
			int dy = rawY - downRawY;
			// Offsets under 5 dp snap to zero, so a near-still release reports the press position.
			// For example, with dx of 3 dp and dy of 12 dp, x equals startX and y equals startY
			// plus 12 dp, and only onRelease fires.
			if (Math.abs(dx) < AppUtils.dpToPx(5, context)) dx = 0;
			if (Math.abs(dy) < AppUtils.dpToPx(5, context)) dy = 0;
			
			int x = startX + dx;
			int y = startY + dy;
			
			if (!longPressTriggered) {
				// a short press without much movement counts as a tap
				if (Math.abs(dx) < AppUtils.dpToPx(10, context) && Math.abs(dy) < AppUtils.dpToPx(10, context)) {
					upTime = System.currentTimeMillis();
					// A tap also needs less than 300 ms between down and up; a slower still press
					// gets only onRelease.
					if (upTime - downTime < 300 && listener != null) {
						dotImage.setImageResource(settings.getTouchDotIconSelected());
						listener.onTap(TouchDotView.this, x, y);
					}
				}
				
				if (listener != null){
					dotImage.setImageResource(settings.getTouchDotIconSelected());
					listener.onRelease(TouchDotView.this, x, y);
				}
			}

			// Clearing the flag and removing any pending runnable on every release stops a long
			// press from firing after the finger lifts, and resets state for the next press.
			longPressTriggered = false;
			handler.removeCallbacks(longPressRunnable);
		}
		return false;
	}

	public void setOnTouchDotViewListener(TouchDotListener listener) {
		this.listener = listener;
	}

}
