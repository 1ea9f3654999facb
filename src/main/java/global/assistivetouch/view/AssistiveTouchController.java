/*
 * Single instance that owns the floating dot and its menu as two overlay windows, added through
 * the WindowManager of the application context. init adds the dot at the position saved in
 * AppSettings. TouchDotView reports drags, taps, releases and long presses back here; a tap adds
 * the full-screen MenuView, whose key clicks are sent by item type to launch apps, switch panels
 * or run actions. A null dotView or menuView marks that window as not shown, so init, openMenu,
 * closeMenu and dismissAll can be called again without adding or removing a window twice.
 */
package global.assistivetouch.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import global.assistivetouch.MainActivity;
import global.assistivetouch.action.ActionItem;
import global.assistivetouch.utils.AppSettings;
import global.assistivetouch.utils.AppUtils;

/**
 * One per process: shows the floating dot and, on a tap, the menu, each in an overlay window of
 * its own, and runs the menu's keys.
 */
public class AssistiveTouchController implements TouchDotListener, MenuItemListener, View.OnClickListener {

	private static AssistiveTouchController instance = null;

	private Context context;
	private AppSettings settings;
	private WindowManager windowManager;

	private TouchDotView dotView;
	private WindowManager.LayoutParams dotParams;
	private MenuView menuView;

	private AssistiveTouchController(Context context) {
		// Holds the application context, which outlives whatever activity or service the caller
		// passed in.
		this.context = context.getApplicationContext();
		settings = AppSettings.getInstance(context);
		windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
	}

	public static synchronized AssistiveTouchController getInstance(Context context) {
		if (instance == null) {
			instance = new AssistiveTouchController(context);
		}
		return instance;
	}

	/**
	 * From Android O on, app overlay windows must use TYPE_APPLICATION_OVERLAY; earlier releases
	 * take TYPE_PHONE.
	 */
	private static int overlayType() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		}
		return WindowManager.LayoutParams.TYPE_PHONE;
	}

	/**
	 * Shows the dot at its saved position; does nothing while it is already shown.
	 */
	public void init() {
		if (dotView != null)
			return;
		dotView = new TouchDotView(context);
		dotView.setOnTouchDotViewListener(this);

		// FLAG_NOT_FOCUSABLE leaves key input with the window underneath; TRANSLUCENT keeps the
		// dot's alpha visible.
		dotParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, overlayType(),
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		// TOP|LEFT makes x and y offsets from the screen's top-left corner, the same frame that
		// onRelease saves through setTouchDotPosition.
		dotParams.gravity = Gravity.TOP | Gravity.LEFT;
		dotParams.x = settings.getTouchDotX();
		dotParams.y = settings.getTouchDotY();

		// Applied before addView, so the first layout already uses the saved size and alpha.
		refreshDotImage();
		windowManager.addView(dotView, dotParams);
	}

	/**
	 * Applies the saved icon, size and transparency to the dot.
	 */
	public void refreshDotImage() {
		if (dotView == null)
			return;
		ImageView image = dotView.getTouchDotImageView();
		AppUtils.setViewSize(context, image, settings.getTouchDotSize());
		// Transparency is stored as 0 to 255 and View alpha runs from 0 to 1; for example, 125
		// gives about 0.49.
		image.setAlpha(settings.getTouchDotTransparency() / 255f);
	}

	public void dismissAll() {
		// The menu goes first, so after this call neither window is attached.
		closeMenu();
		if (dotView != null) {
			windowManager.removeView(dotView);
			dotView = null;
		}
	}

	/**
	 * Rebuilds the menu if it is open, so changed keys show.
	 */
	public void reopenMenu() {
		if (menuView != null) {
			closeMenu();
			openMenu();
		}
	}

	/**
	 * Keeps the dot inside the screen after a rotation.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		if (dotView == null)
			return;
		// Clamping example: a 45dp dot at density 2 is 90px, and a 360dp-wide screen is 720px, so
		// an x of 700 becomes min(700, 630) = 630 and a negative x becomes 0.
		int size = AppUtils.dpToPx(settings.getTouchDotSize(), context);
		int width = AppUtils.dpToPx(newConfig.screenWidthDp, context);
		int height = AppUtils.dpToPx(newConfig.screenHeightDp, context);
		dotParams.x = Math.max(0, Math.min(dotParams.x, width - size));
		dotParams.y = Math.max(0, Math.min(dotParams.y, height - size));
		windowManager.updateViewLayout(dotView, dotParams);
	}

	private void openMenu() {
		if (menuView != null)
			return;
		menuView = new MenuView(context);
		menuView.setOnKeyClickListener(this);
		// the panel takes its own clicks, so a click reaching the menu view fell outside it
		menuView.setOnClickListener(this);
		// Starts on panel 1, the main circle; loadMainKeys fills its keys once the launcher list
		// has loaded in the background.
		menuView.showPanel(1);
		menuView.loadMainKeys();

		// Full screen, so a tap anywhere outside the panel reaches the menu view's click listener
		// and closes the menu.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, overlayType(),
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		windowManager.addView(menuView, params);
	}

	private void closeMenu() {
		if (menuView != null) {
			windowManager.removeView(menuView);
			menuView = null;
		}
	}

	// a tap outside the panel
	@Override
	public void onClick(View v) {
		closeMenu();
	}

	@Override
	public void onTouchDown(View v) {
	}

	@Override
	public void onMove(View v, int x, int y) {
		// Reapplies whatever layout params the dragged view now carries; the position is saved
		// only on release.
		windowManager.updateViewLayout(v, v.getLayoutParams());
	}

	@Override
	public void onTap(View view, int x, int y) {
		openMenu();
	}

	@Override
	public void onRelease(View view, int x, int y) {
		// The final position goes into dotParams as well as the settings, so a later rotation
		// clamp starts from where the user dropped the dot.
		dotParams.x = x;
		dotParams.y = y;
		windowManager.updateViewLayout(view, dotParams);
		settings.setTouchDotPosition(x, y);
	}

	// opens the settings home, as the foreground notification does
	@Override
	public void onLongPress() {
		// With the setting off, a long press does nothing.
		if (settings.isLongPressEnabled()) {
			Intent intent = new Intent(context, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	@Override
	public void onItemClick(View v, int pos, ActionItem item) {
		// Type 1 is an app key: it starts that launcher activity in a new task, since the context
		// is not an activity, and then closes the menu.
		if (item.getType() == 1) {
			// "package:activity"
			String[] component = item.getValue().split(":");
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setComponent(new ComponentName(component[0], component[1]));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			closeMenu();
		} else if (item.getType() == 3) {
			// Type 3 codes switch inside the menu: 17 opens the settings panel, 18 the favorites
			// grid and 19 plays the animations; the menu stays open for all three, and any other
			// code is ignored.
			switch (Integer.parseInt(item.getValue())) {
			case 17:
				// The panel is shown before its layout listener is registered, so the listener
				// grows the new keys out of the tapped key v after that panel's first layout.
				menuView.showPanel(2);
				menuView.listenSettingsLayout(v);
				menuView.loadSettingKeys();
				break;
			case 18:
				menuView.rootView = v;
				menuView.showPanel(3);
				menuView.listenFavorLayout(v);
				menuView.refreshFavorKeys();
				break;
			case 19:
				menuView.playAnimations();
				break;
			}
		} else {
			// the device panel stays open, its toggles update their icon in place
			boolean devicePanel = menuView.settingParentButton.getVisibility() == View.VISIBLE;
			ActionItem.applyAction(context, v, pos, item);
			if (!devicePanel)
				closeMenu();
		}
	}

	@Override
	public void onItemLongClick(int pos, ActionItem item) {
		// A long click always closes the menu after the action is launched, whichever panel it
		// came from.
		ActionItem.launchAction(context, pos, item);
		closeMenu();
	}
}
