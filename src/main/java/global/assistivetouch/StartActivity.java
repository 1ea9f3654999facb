/*
 * Entry screen. When online, it loads a native ad into an inflated ad unit and a banner below it,
 * passes the app name to SendNameTask once, and starts LoadAppsTask; offline, it shows a static
 * image instead of the grid. The static lists apps, pendingApps and exitApps are reset in each
 * onCreate and shared with other screens, for example Exit reads exitApps. A SharedPreferences
 * value "gm" moves from empty to "0" to "1", so the name is sent only on the first launch that
 * finds a network. Back opens the Exit screen, loading an interstitial first when online.
 */
package global.assistivetouch;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class StartActivity extends Activity implements InterstitialAdListener {
	/**
	 * Map keys shared with other classes, e.g. ExitItemClickListener reads appLinkKey from
	 * exitApps rows.
	 */
	static String dataKey = "data";
	static String appNameKey = "app_name";
	static String appLinkKey = "app_link";
	static String appIconKey = "app_icon";
	static String accountLinkKey = "account_link";
	/**
	 * Static lists shared across activities; onCreate replaces them with empty lists on every
	 * create, so readers see only data loaded since then.
	 */
	public static ArrayList<HashMap<String, String>> pendingApps;
	public static ArrayList<HashMap<String, String>> apps;
	public static ArrayList<HashMap<String, String>> exitApps;
	String appName;
	private Context context;
	ProgressDialog progressDialog;
	String jsonUrl = "https://www.appsource.example/json_data/global_11.php";
	String gcmUrl = "https://appsource.example/json_data/gcm_global_11_insert.php";

	JSONArray jsonArray = null;
	ImageView smallImage;
	GridView gridView;
	SplashAppAdapter adapter;
	/**
	 * Static; assigned in onCreate, while prefsEditor is only assigned on the first-send path.
	 */
	static SharedPreferences prefs;
	static SharedPreferences.Editor prefsEditor;
	String gmValue;
	/**
	 * Static so the static bindNativeAd can set its background; it is assigned in onCreate, so
	 * bindNativeAd needs onCreate to have run first.
	 */
	private static LinearLayout nativeAdContainer;
	private RelativeLayout rateLayout;

	private LinearLayout adUnitView;
	private NativeAd nativeAd;
	private AdChoicesView adChoicesView;
	private InterstitialAd interstitialAd;

	/**
	 * Fills the ad unit's icon, title, body and media view from a loaded NativeAd, then registers
	 * the whole view for clicks.
	 */
	public static void bindNativeAd(com.facebook.ads.NativeAd ad, View adView, Context context) {
		ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
		TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
		TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
		MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);

		// Setting the Text.
		nativeAdTitle.setText(ad.getAdTitle());
		nativeAdBody.setText(ad.getAdBody());

		// Downloading and setting the ad icon.
		NativeAd.downloadAndDisplayImage(ad.getAdIcon(), nativeAdIcon);

		nativeAdContainer.setBackgroundColor(Color.WHITE);

		NativeAd.Image adCoverImage = ad.getAdCoverImage();
		int coverWidth = adCoverImage.getWidth();
		int coverHeight = adCoverImage.getHeight();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The view's width is 0 before layout, so the display width is used instead.
		int screenWidth = adView.getWidth() > 0 ? adView.getWidth() : metrics.widthPixels;
		// The media keeps the cover's aspect ratio at that width, e.g. width 1080 with a 1200x628
		// cover gives 1080/1200*628 = 565; a cover width of 0 gives infinity, which the int cast
		// turns into Integer.MAX_VALUE, so the cap applies.
		int imageHeight = (int) (((double) screenWidth / coverWidth) * coverHeight);
		// The cap is a third of the screen height, e.g. 640 on a 1920-pixel screen, so the 565
		// from the example above is kept.
		int maxHeight = metrics.heightPixels / 3;
		nativeAdMedia.setLayoutParams(new LinearLayout.LayoutParams(
				screenWidth, Math.min(imageHeight, maxHeight)));
		nativeAdMedia.setNativeAd(ad);

		// Wire up the View with the native ad, the whole ad view will be clickable
		ad.registerViewForInteraction(adView);
	}
	/**
	 * Checked together with gmValue before seeding the preference; it starts at 0 and is not
	 * changed in this class.
	 */
	int initialized = 0;

	/**
	 * Both buttons call the same listener; DialogInterface passes BUTTON_POSITIVE or
	 * BUTTON_NEGATIVE as the which argument to tell them apart.
	 */
	private void showPermissionDialog(String message, DialogInterface.OnClickListener okListener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create().show();
    }
	int permissionRetries = 0;
	String permissionMessage = "Storage Permission required for this app";

	/**
	 * Returns true if read-storage access is already granted; otherwise it starts a request with
	 * code 1, whose answer arrives later in onRequestPermissionsResult, and returns false.
	 */
	final boolean checkStoragePermission() {
        int permissionLocation = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission
                .READ_EXTERNAL_STORAGE);


        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this,
                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            return false;
        }

        return true;
    }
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
		// One callback serves both the interstitial and the native ad: the interstitial is shown
		// once it reports loaded, and the identity check below stops any further work for ads
		// other than nativeAd.
		if (interstitialAd != null && interstitialAd.isAdLoaded()) {
			interstitialAd.show();
		}
		if (nativeAd == null || nativeAd != ad) {
			return;
		}
		/*
		 * * When you're done using the NativeAd, make sure to call the unregisterView() method on it.
		 */
		nativeAd.unregisterView();

		// Add the AdChoices icon once.
		if (adChoicesView == null) {
			adChoicesView = new AdChoicesView(this, nativeAd, true);
			// Index 0 places the AdChoices icon first inside the ad unit.
			adUnitView.addView(adChoicesView, 0);
		}

		bindNativeAd(nativeAd, adUnitView, this);

		nativeAd.setOnTouchListener(new AdTouchListener(this));
	}

	@Override
	public void onBackPressed() {
		// CLEAR_TOP finishes any activities above an existing Exit instance instead of stacking a
		// new one; super is not called, so this activity stays underneath.
		Intent i = new Intent(this, Exit.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (isNetworkAvailable()) {
			interstitialAd = new InterstitialAd(this, AppConstants.facebookInterstitialId);
			interstitialAd.setAdListener(this);
			interstitialAd.loadAd();
			if (interstitialAd != null && interstitialAd.isAdLoaded()) {
				interstitialAd.show();
			}
		}
		// The Exit screen starts right away; the interstitial, if it loads, is shown later from
		// onAdLoaded.
		startActivity(i);
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.taptostartactivity1);
		context = this;

		// Must be assigned before any native ad callback, because bindNativeAd uses this static
		// field.
		nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);

		if (isNetworkAvailable()) {
			// Inflating with attachToRoot false applies the container's layout params, and the
			// unit is then added explicitly.
			adUnitView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.ad_unit, nativeAdContainer, false);
			nativeAdContainer.addView(adUnitView);

			nativeAd = new com.facebook.ads.NativeAd(this, AppConstants.facebookBannerId);
			nativeAd.setAdListener(this);

			// MediaCacheFlag.ALL asks the library to cache the ad's media before reporting the
			// load.
			nativeAd.loadAd(com.facebook.ads.NativeAd.MediaCacheFlag.ALL);
		}
		// This local RelativeLayout shadows the static LinearLayout field of the same name; the
		// banner goes into this separate container.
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

		rateLayout = (RelativeLayout) findViewById(R.id.rate);

		findViewById(R.id.btntapto).setOnClickListener(new StartClickListener(this));

		findViewById(R.id.rate).setOnClickListener(new MarketClickListener(this));

		smallImage = (ImageView) findViewById(R.id.small);
		gridView = (GridView) findViewById(R.id.grv_discarditem);
        apps = new ArrayList<>();
        pendingApps = new ArrayList<>();
        exitApps = new ArrayList<>();
		prefs = getSharedPreferences(AppConstants.packageName, MODE_PRIVATE);
		gmValue = prefs.getString("gm", "");
		// Seeds gm with "0" when the preferences hold no value yet, e.g. on a fresh install an
		// empty value becomes "0".
		if (initialized == 0 && gmValue.equals("")) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("gm", "0");
			editor.commit();
			gmValue = prefs.getString("gm", "");
		}
		if (isNetworkAvailable()) {
			smallImage.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			try {
				// With gm at "0", the name task starts and gm becomes "1" at once, without waiting
				// for the task, so later launches skip it.
				if (gmValue.equals("0")) {
					appName = getResources().getString(R.string.app_name);
					new SendNameTask( this, getApplicationContext() ).execute(appName);
					prefsEditor = prefs.edit();
					prefsEditor.putString("gm", "1");
					prefsEditor.commit();

				}
				// Any exception from starting either task is swallowed, and the grid stays
				// visible.
				new LoadAppsTask( this ).execute();
			} catch (Exception ex) {

			}
		} else {
			gridView.setVisibility(View.GONE);
			smallImage.setVisibility(View.VISIBLE);
		}

		// The grid click listener is set whether or not a network was found.
		gridView.setOnItemClickListener(new AppItemClickListener(this));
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
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		switch (requestCode) {
			// Request code 1 is the one checkStoragePermission uses.
			case 1:
				Map<String, Integer> perms = new HashMap<>();
				// The map starts with the permission marked granted, so if the result arrays leave
				// it out, it reads as granted.
				perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

				// An empty grantResults, as when the request is interrupted, skips all handling.
				if (grantResults.length > 0) {
					for (int i = 0; i < permissions.length; i++)
						perms.put(permissions[i], grantResults[i]);
					int storageLocation = perms.get(Manifest.permission.READ_EXTERNAL_STORAGE);

					if (storageLocation == PackageManager.PERMISSION_GRANTED) {

					} else {
						// If the system would show a rationale, because the user denied without
						// choosing not to be asked again, a dialog explains the need; otherwise a
						// toast points to system settings.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
							showPermissionDialog(permissionMessage, new DialogOkListener( this ));
						} else {
							Toast.makeText(this, "Go to settings and enable permissions !",
									Toast.LENGTH_SHORT).show();
						}
					}
				}

				break;

		}
	}

}
