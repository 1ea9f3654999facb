/*
 * Settings hub of the app. onCreate starts MainAppService, marks assistive mode enabled, bumps a
 * launch counter and loads banner ads when a network is up; setupViews then tints the row icons
 * and routes each row's clicks to onClick. onClick switches on the view id to open a settings
 * screen, the color picker, the uninstall dialog or a share chooser, and it loads an interstitial
 * on two of those rows. The options menu adds a power switch whose stored state also enables or
 * disables the settings layout. Dialog and switch actions go to small listener classes that
 * receive this activity.
 */
package global.assistivetouch;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.AdRequest;

import global.assistivetouch.activity.BaseActivity;
import global.assistivetouch.activity.FloatIconSettingActivity;
import global.assistivetouch.activity.FloatMenuSettingActivity;
import global.assistivetouch.activity.MoreIconActivity;
import global.assistivetouch.activity.colorpicker.ColorPickerDialog;
import global.assistivetouch.service.MainAppService;
import global.assistivetouch.utils.AppSettings;

public class MainActivity extends BaseActivity implements View.OnClickListener, InterstitialAdListener {
	Context context;
	AppSettings settings;

	private int launchCount = 0;
	private RelativeLayout colorLayout;
	private RelativeLayout moreIconLayout;
	private RelativeLayout iconSizeLayout;
	private RelativeLayout menuLayout;

	RelativeLayout mainLayout;
	ImageView currentColorView;
	/**
	 * Set in onCreate and appended to the store link that the share row sends.
	 */
	private String packageName;

	private RelativeLayout shareLayout;
	private RelativeLayout uninstallLayout;
	private static final String TAG = MainActivity.class.getSimpleName();
	SwitchCompat powerSwitch;
	/**
	 * Replaced each time the menu-layout row is tapped; onAdLoaded reads this field to show the
	 * ad.
	 */
	InterstitialAd interstitialAd;

	/**
	 * Must run after setContentView and after context is assigned in onCreate, since it passes
	 * context to AppSettings.getInstance to get the current panel color.
	 */
	private void setupViews() {
		ImageView imgFloatingLayout = (ImageView) findViewById(R.id.img_floating_menu_layout);
		// The same primary-color filter is applied to six icon backgrounds; SRC_ATOP recolors the
		// drawable while keeping its alpha shape.
		imgFloatingLayout.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
		imgFloatingLayout = (ImageView) findViewById(R.id.img_floating_menu_color);
		imgFloatingLayout.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
		imgFloatingLayout = (ImageView) findViewById(R.id.img_floating_more_icon);
		imgFloatingLayout.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
		imgFloatingLayout = (ImageView) findViewById(R.id.img_floating_icon_size);
		imgFloatingLayout.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
		imgFloatingLayout = (ImageView) findViewById(R.id.img_uninstall);
		imgFloatingLayout.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
		imgFloatingLayout = (ImageView) findViewById(R.id.icon_share);
		imgFloatingLayout.getBackground().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
		mainLayout = (RelativeLayout) findViewById(R.id.main_activity_layout);
		menuLayout = (RelativeLayout) findViewById(R.id.rl_floating_menu_layout);
		colorLayout = (RelativeLayout) findViewById(R.id.rl_floating_menu_color);
		iconSizeLayout = (RelativeLayout) findViewById(R.id.rl_floating_icon_size);
		moreIconLayout = (RelativeLayout) findViewById(R.id.rl_floating_more_icon);
		uninstallLayout = (RelativeLayout) findViewById(R.id.rl_uninstall);
		shareLayout = (RelativeLayout) findViewById(R.id.rl_share);

		currentColorView = (ImageView) findViewById(R.id.img_current_color);
		currentColorView.setBackgroundColor(AppSettings.getInstance(context).getTouchPanelColor());

		menuLayout.setOnClickListener(this);
		colorLayout.setOnClickListener(this);
		iconSizeLayout.setOnClickListener(this);
		moreIconLayout.setOnClickListener(this);
		uninstallLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
	}

	/**
	 * Builds a dialog with no title and a transparent window background, so only the layout's own
	 * shape shows. OK and Cancel each get a listener that is passed both this activity and the
	 * dialog.
	 */
	public void showUninstallDialog() {
		final Dialog dialog = new Dialog(MainActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_uninstall);
		TextView tvOk = (TextView) dialog.findViewById(R.id.btn_uninstall_ok);
		TextView tvCancel = (TextView) dialog.findViewById(R.id.btn_uninstall_cancel);

		tvCancel.setOnClickListener(new DismissDialogClickListener(this, dialog));
		tvOk.setOnClickListener(new UninstallClickListener(this, dialog));
		dialog.show();
	}

	public void showColorDialog() {
		// Seeds the picker with the stored panel color; ColorPickListener receives this activity
		// to handle the picked value.
		new ColorPickerDialog(this, AppSettings.requireInstance().getTouchPanelColor(), new ColorPickListener( this )
		).show();
	}

	/**
	 * Returns true when an active network exists and is connected or connecting; with no default
	 * network, getActiveNetworkInfo returns null and the result is false.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}

	@Override
	public void onAdClicked(Ad ad) {

	}

	@Override
	public void onAdLoaded(Ad ad) {
		// Runs when the interstitial's asynchronous load completes; this is where the ad from the
		// menu-layout row is shown.
		if (interstitialAd != null && interstitialAd.isAdLoaded()) {
			interstitialAd.show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// A single Intent variable is shared by the cases that open another screen.
		Intent i;
		int id = v.getId();
		switch (id) {
		case R.id.rl_floating_menu_layout:
			// Offline, no ad is requested and the settings screen opens directly; online, the ad
			// load starts and the screen still opens without waiting for it.
			if (isNetworkAvailable()) {
				interstitialAd = new InterstitialAd(this, AppConstants.facebookInterstitialId);
				interstitialAd.setAdListener(this);
				interstitialAd.loadAd();
				if (interstitialAd != null && interstitialAd.isAdLoaded()) {
					interstitialAd.show();
				}
			}

			i = new Intent(MainActivity.this, FloatMenuSettingActivity.class);
			startActivity(i);
			// overridePendingTransition must come right after startActivity to replace the default
			// animation for that transition.
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			break;
		case R.id.rl_floating_menu_color:
			showColorDialog();
			break;
		case R.id.rl_floating_more_icon:

			// This local AdMob interstitial shadows the field of the same name, so onAdLoaded
			// never sees it; its callbacks go to MainAdListener instead.
			final com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
			interstitialAd.setAdUnitId(AppConstants.adMobInterstitialId);
			// The emulator is registered as a test device, so ad requests from it receive test
			// ads.
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();
			interstitialAd.loadAd(adRequest);
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();

			}
			interstitialAd.setAdListener(new MainAdListener(this, interstitialAd));
			i = new Intent(MainActivity.this, MoreIconActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
			break;
		case R.id.rl_floating_icon_size:
			i = new Intent(MainActivity.this, FloatIconSettingActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			break;
		case R.id.rl_uninstall:
			showUninstallDialog();
			break;
		case R.id.rl_share:
			// A plain-text share of the app's store page built from packageName; the chooser lets
			// the user pick any app that accepts text/plain.
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			share.putExtra(Intent.EXTRA_SUBJECT, "Share Assistive Touch");
			share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName);

			startActivity(Intent.createChooser(share, "Share Assistive Touch"));
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The scroll view holding the native express ad is hidden when offline, so no empty ad
		// area shows.
		ScrollView myPager = (ScrollView) findViewById(R.id.pager);
		if (isNetworkAvailable()) {
			myPager.setVisibility(View.VISIBLE);
			NativeExpressAdView mAdView = (NativeExpressAdView) findViewById(R.id.adView);

			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		} else {
			myPager.setVisibility(View.GONE);
		}

		// The banner is created in code and added to its container only when online; offline, the
		// container is collapsed with GONE.
		RelativeLayout nativeAdContainer = (RelativeLayout) findViewById(R.id.adViewContainer_Banner);
		if (isNetworkAvailable()) {
			nativeAdContainer.setVisibility(View.VISIBLE);
			AdView adView = new AdView(this, AppConstants.facebookNativeId, AdSize.BANNER_320_50);

			nativeAdContainer.addView(adView);

			// Request an ad
			adView.loadAd();
		} else {
			nativeAdContainer.setVisibility(View.GONE);
		}
		// context must be assigned before AppSettings.getInstance and setupViews use it.
		context = this;
		settings = AppSettings.getInstance(context);
		// Calling startService on every create is safe to repeat: if the service is already
		// running, the call only delivers another onStartCommand with this action.
		startService(new Intent(this, MainAppService.class).setAction("com.assistant.easytouch2.assistive_start_action"));
		settings.setAssistiveEnabled(true);
		packageName = getPackageName();
		// Increments the stored launch counter, e.g. a stored 4 becomes 5 after this create.
		launchCount = settings.getOpenAppCount();
		settings.setOpenAppCount(launchCount + 1);

		setupViews();
		// Each of the six rows plays the same two-second rotate-in animation.
		YoYo.with(Techniques.RotateInDownLeft).duration(2000).playOn(findViewById(R.id.rl_floating_menu_layout));
		YoYo.with(Techniques.RotateInDownLeft).duration(2000).playOn(findViewById(R.id.rl_floating_menu_color));
		YoYo.with(Techniques.RotateInDownLeft).duration(2000).playOn(findViewById(R.id.rl_floating_icon_size));
		YoYo.with(Techniques.RotateInDownLeft).duration(2000).playOn(findViewById(R.id.rl_floating_more_icon));
		YoYo.with(Techniques.RotateInDownLeft).duration(2000).playOn(findViewById(R.id.rl_uninstall));
		YoYo.with(Techniques.RotateInDownLeft).duration(2000).playOn(findViewById(R.id.rl_share));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.switch_menu, menu);
		// Replaces the toggle item's view with a layout that holds the SwitchCompat, which is then
		// looked up inside that action view.
		menu.findItem(R.id.menu_toggle).setActionView(R.layout.switch_toolbar);
		powerSwitch = (SwitchCompat) menu.findItem(R.id.menu_toggle).getActionView().findViewById(R.id.switch_power);
		// settings is non-null here because onCreateOptionsMenu runs after onCreate has assigned
		// it.
		powerSwitch.setChecked(settings.isAssistiveEnabled());
		settings.tintSwitch(powerSwitch);
		// Passes the main layout and the stored flag to setViewEnabledRecursive, so the settings
		// rows match the switch when the menu is created.
		settings.setViewEnabledRecursive(mainLayout, settings.isAssistiveEnabled());
		// The listener is attached after setChecked, so setting the initial state does not fire
		// the toggle handler.
		powerSwitch.setOnCheckedChangeListener(new ServiceToggleListener(this));

		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onError(Ad ad, AdError adError) {

	}

	@Override
	public void onInterstitialDismissed(Ad ad) {

	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
