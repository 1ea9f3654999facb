/*
 * Builds label-and-icon items for a set of numbered device actions and for app shortcuts, and
 * carries those actions out. create and createSetting turn a type plus a data string into an
 * ActionItem. create picks icons that follow live device state such as Wi-Fi, ringer mode,
 * rotation, brightness and the torch, while createSetting uses mostly fixed icons. applyAction
 * performs an item's action against the item's view and updates that view's icon or text where a
 * state flipped; launchAction mostly opens the matching system settings screen instead. The static
 * flashlightCamera is shared by create and applyAction, so the torch icon from create follows
 * whatever applyAction last did.
 */
package global.assistivetouch.action;

import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import global.assistivetouch.R;
import global.assistivetouch.activity.BrightnessConfigActivity;
import global.assistivetouch.activity.DeviceAdministratorActivity;
import global.assistivetouch.activity.PickUpAppActivity;
import global.assistivetouch.activity.ScreenCaptureActivity;
import global.assistivetouch.receiver.MyDeviceAdminReceiver;
import global.assistivetouch.service.MyAccessibilityService;
import global.assistivetouch.utils.AppSettings;
import global.assistivetouch.utils.RootShell;
import global.assistivetouch.utils.AppUtils;
import global.assistivetouch.view.AssistiveTouchController;

import java.io.File;

/**
 * Instances have no setters in this class, so label, icon, type and value stay as the constructor
 * set them; items are rebuilt through create or createSetting to reflect a new device state.
 */
public class ActionItem {
    /**
     * Resolved once, when the class loads, from the external storage root plus the standard
     * Pictures folder; screenshots on releases before Lollipop are written here.
     */
    private static String screenshotDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
            + Environment.DIRECTORY_PICTURES + "/Screenshots/";
    private String label;
    private int type;
    private Drawable icon;
    /**
     * Non-null exactly while applyAction holds the camera open with the torch lit; create reads it
     * to choose the torch icon, so it is process-wide state shared across all items.
     */
    private static Camera flashlightCamera;
    private static final String logTag = ActionItem.class.getSimpleName();
    /**
     * Raw data string the item was built from: a decimal action code for built-in actions, or the
     * two-part app entry for type 1; applyAction and launchAction parse it back to an int.
     */
    private String value;

    /**
     * Resolves iconId through the context's resources before delegating, so iconId must name an
     * existing drawable.
     */
    public ActionItem(Context context, String label, int iconId, int type, String data) {
        this(label, context.getResources().getDrawable(iconId), type, data);
    }

    /**
     * Takes a ready Drawable, used for app entries whose icon comes from the package manager
     * rather than from this app's resources.
     */
    public ActionItem(String label, Drawable icon, int type, String data) {
        this.label = label;
        this.icon = icon;
        this.type = type;
        this.value = data;
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    // Type 1 is an app entry ("x:component"); any other type holds a numeric built-in action code.
    public static ActionItem create(Context context, int type, String data) {
        // Defaults used when a case sets nothing: an empty label stays empty, and iconId stays -1
        // for any code with no matching case.
        String label = "";
        int iconId = -1;
        ActionItem item = null;

        // Null or empty data yields null, so callers must handle a missing item.
        if (AppUtils.isNullOrEmpty(data))
            return item;
        if (type == 1) {
            // Split must give exactly two parts: "a:b" gives two and passes, "a:b:c" gives three
            // and "a:" gives one because split drops trailing empty strings, so both return null.
            String[] parsed = data.split(":");
            if (parsed == null || (parsed != null && parsed.length != 2))
                return item;
            PackageManager pm = context.getPackageManager();
            // Only the second part is used for the lookup; a null result means no launcher
            // activity matched and the item is dropped.
            ResolveInfo info = AppUtils.findLauncherActivity(pm, parsed[1]);

            if (info == null)
                return null;
            // Label and icon come from the resolved activity, while the original data string is
            // kept as value so isSame can compare entries later.
            item = new ActionItem((String) info.loadLabel(pm), info.loadIcon(pm), type, data);
        } else {
            // Non-app types require numeric data; a non-numeric string makes parseInt throw
            // NumberFormatException, which this method does not catch.
            int action = Integer.parseInt(data);
            switch (action) {
                case 0:
                    iconId = R.drawable.action_add;
                    label = context.getString(R.string.item_none);
                    break;
                case 1:
                    iconId = R.drawable.ic_home_selector;
                    label = context.getString(R.string.item_home);
                    break;
                case 2:
                    iconId = R.drawable.ic_back_selector;
                    label = context.getString(R.string.item_back);
                    break;
                case 3:
                    iconId = R.drawable.ic_recent_task_selector;
                    label = context.getString(R.string.item_recent);
                    break;
                case 4:
                    // Icon shows the current Wi-Fi state at creation time; it is not updated later
                    // unless the item is rebuilt or applyAction swaps the view's image.
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    if (wifiManager.isWifiEnabled()) {
                        iconId = R.drawable.ic_wifi_enable_selector;
                    } else {
                        iconId = R.drawable.ic_wifi_disable_selector;
                    }
                    label = context.getString(R.string.item_wifi);
                    break;
                case 5:
                    // Both icon and label follow the ringer mode, so one item shows silent, ring
                    // or vibrate depending on the device at the moment of creation.
                    AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    switch (am.getRingerMode()) {
                        case AudioManager.RINGER_MODE_SILENT:
                            iconId = R.drawable.ic_silent_selector;
                            label = context.getString(R.string.item_silent);
                            break;
                        case AudioManager.RINGER_MODE_NORMAL:
                            iconId = R.drawable.ic_ring_selector;
                            label = context.getString(R.string.item_ring);
                            break;
                        case AudioManager.RINGER_MODE_VIBRATE:
                            iconId = R.drawable.ic_vibrate_selector;
                            label = context.getString(R.string.item_vibrate);
                            break;
                    }
                    break;
                case 6:
                    iconId = R.drawable.ic_lock_selector;
                    label = context.getString(R.string.item_lock);
                    break;
                case 7:
                    // getDefaultAdapter() returns null on a device without Bluetooth.
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                        iconId = R.drawable.ic_bluetooth_enable_selector;
                    } else {
                        iconId = R.drawable.ic_bluetooth_disable_selector;
                    }
                    label = context.getString(R.string.item_bluetooth);
                    break;
                case 8:
                    // Only the icon depends on the location state; both branches use the same
                    // label.
                    if (AppUtils.isLocationEnabled(context)) {
                        iconId = R.drawable.ic_location_enable_selector;
                        label = context.getString(R.string.item_location);
                    } else {
                        iconId = R.drawable.ic_location_disable_selector;
                        label = context.getString(R.string.item_location);
                    }
                    break;
                case 9:
                    // Reads the auto-rotate setting with a default of 0, so a missing setting
                    // shows the portrait-locked icon and label.
                    int isRotationOn = Settings.System.getInt(context.getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION, 0);
                    if (isRotationOn == 1) {
                        iconId = R.drawable.ic_rotate_enable_selector;
                        label = context.getString(R.string.item_autorotate);
                    } else {
                        iconId = R.drawable.ic_rotation_disable_selector;
                        label = context.getString(R.string.item_potrait);
                    }
                    break;
                case 10:
                    // No system query here: the icon only reflects whether this process currently
                    // holds the torch camera open through applyAction.
                    if (flashlightCamera == null) {
                        iconId = R.drawable.ic_flashlight_disable_selector;
                    } else {
                        iconId = R.drawable.ic_flashlight_enable_selector;
                    }
                    label = context.getString(R.string.item_flashlight);
                    break;
                case 11:
                    int isAirplaneModeOn;
                    // A missing airplane-mode setting reads as 0 and shows the disabled icon.
                    isAirplaneModeOn = Settings.System.getInt(context.getContentResolver(),
                            Settings.System.AIRPLANE_MODE_ON, 0);
                    if (isAirplaneModeOn == 1) {
                        iconId = R.drawable.ic_airplane_mode_enable_selector;
                    } else {
                        iconId = R.drawable.ic_airplane_mode_disable_selector;
                    }
                    label = context.getString(R.string.item_airplane);
                    break;
                case 12:
                    iconId = R.drawable.ic_volumn_up_selector;
                    label = context.getString(R.string.item_volumeup);
                    break;
                case 13:
                    iconId = R.drawable.ic_volumn_down_selector;
                    label = context.getString(R.string.item_volumedown);
                    break;
                // Code 14 gets an icon but no label, so its label stays the empty string.
                case 14:
                    iconId = R.drawable.action_add;
                    break;
                case 15:
                    // If the brightness-mode setting is missing, the item is treated as automatic.
                    int mode = 0;
                    try {
                        mode = Settings.System.getInt(context.getContentResolver(),
                                Settings.System.SCREEN_BRIGHTNESS_MODE);
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                        mode = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
                    }
                    // In manual mode the icon depends on the level: 255 gives high, 15 or less
                    // gives low, and anything between gives medium; for example, the 10, 120 and
                    // 255 steps written by applyAction show low, medium and high.
                    if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                        iconId = R.drawable.ic_brightness_auto_selector;
                    } else {
                        if (BrightnessConfigActivity
                                .getScreenBrightness(context) == 255) {
                            iconId = R.drawable.ic_brightness_hight_selector;
                        } else {
                            if (BrightnessConfigActivity
                                    .getScreenBrightness(context) <= 15) {
                                iconId = R.drawable.ic_brightness_low_selector;
                            } else {
                                iconId = R.drawable.ic_brightness_medium_selector;
                            }
                        }
                    }
                    label = context.getString(R.string.item_brightness);
                    break;
                case 16:
                    iconId = R.drawable.ic_notification_selector;
                    label = context.getString(R.string.item_menu);
                    break;
                case 17:
                    iconId = R.drawable.ic_device_selector;
                    label = context.getString(R.string.item_device);
                    break;
                case 18:
                    iconId = R.drawable.ic_favor_selector;
                    label = context.getString(R.string.item_favor);
                    break;
                // Code 19 gets only an icon and keeps the empty label.
                case 19:
                    iconId = R.drawable.back_panel_selector;
                    break;
                case 20:
                    iconId = R.drawable.ic_rocket_selector;
                    label = context.getString(R.string.item_clear_ram);
                    break;
                case 21:
                    iconId = R.drawable.ic_screenshot_selector;
                    label = context.getString(R.string.item_screenshot);
                    break;
                case 22:
                    iconId = R.drawable.ic_power_selector;
                    label = context.getString(R.string.item_power);
                    break;
                case 23:
                    // Icon uses the application context for the network check and reflects
                    // connectivity at creation time.
                    iconId = AppUtils.isNetworkConnected(context.getApplicationContext()) ? R.drawable.ic_data_enable_selector
                            : R.drawable.ic_data_disable_selector;
                    label = context.getString(R.string.item_mobile_data);
                    break;
            }
            // Every numeric code funnels into the resource-based constructor, so the chosen iconId
            // must be a valid drawable resource.
            item = new ActionItem(context, label, iconId, type, data);
        }
        return item;
    }

    /**
     * Runs the built-in action whose code is in item's value. v is the item's view: where an
     * action flips a state it is cast to a ViewGroup whose child 0 must be an ImageView and, for
     * rotation, child 1 a TextView. pos is used only by code 14.
     */
    public static void applyAction(Context context, View v, int pos, ActionItem item) {
        // Value must be numeric; a type 1 app entry here makes parseInt throw, since this method
        // does not catch the exception.
        int action = Integer.parseInt(item.getValue());
        switch (action) {
            case 1:
                // Starts the home screen; NEW_TASK is set because the application context is not
                // an Activity.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(intent);
                break;
            case 2:
                // Back, notification and power (codes 2, 16, 22) need the accessibility service:
                // when it is enabled the request goes to MyAccessibilityService as an action
                // string, otherwise the user gets a toast and the accessibility settings screen.
                if (AppSettings.getInstance(context)
                        .isAccessibilityServiceEnabled()) {
                    intent = new Intent(context, MyAccessibilityService.class);
                    intent.setAction("global.assistivetouch.service_ACTION_BACK");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startService(intent);
                } else {

                    Toast.makeText(context, context.getResources()
                            .getString(R.string.str_find_active_back_key), Toast.LENGTH_SHORT)
                            .show();
                    intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
            case 3:
                AppUtils.toggleRecentTasks();
                break;
            case 4:
                // Flips Wi-Fi to the opposite of its current state and swaps the view's icon to
                // match the state just requested.
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(false);
                    ((ImageView) ((ViewGroup) v).getChildAt(0)).setImageDrawable(context
                            .getResources().getDrawable(R.drawable.ic_signal_wifi_off));
                } else {
                    wifiManager.setWifiEnabled(true);
                    ((ImageView) ((ViewGroup) v).getChildAt(0)).setImageDrawable(context
                            .getResources().getDrawable(R.drawable.ic_signal_wifi_on));
                }
                break;
            case 5:
                // Ringer cycles normal to vibrate to silent and back to normal, one step per call.
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                switch (audioManager.getRingerMode()) {
                    case AudioManager.RINGER_MODE_NORMAL:
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                        break;
                    case AudioManager.RINGER_MODE_SILENT:
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        break;
                }
                break;
            case 6:
                // Locks the screen only when this app's device admin receiver is active; otherwise
                // opens DeviceAdministratorActivity so the user can grant it first.
                DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context
                        .getSystemService(Context.DEVICE_POLICY_SERVICE);
                if (devicePolicyManager.isAdminActive(new ComponentName(context.getApplicationContext(),
                        MyDeviceAdminReceiver.class))) {
                    devicePolicyManager.lockNow();
                } else {
                    intent = new Intent(context.getApplicationContext(), DeviceAdministratorActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(intent);
                }
                break;
            case 7:
                // Devices without Bluetooth get a null adapter, and the action then does nothing.
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter == null)
                    break;
                if (bluetoothAdapter.isEnabled()) {
                    bluetoothAdapter.disable();
                    ((ImageView) ((ViewGroup) v).getChildAt(0)).setImageDrawable(context
                            .getResources().getDrawable(R.drawable.set_bluetooth));
                } else {
                    bluetoothAdapter.enable();
                    ((ImageView) ((ViewGroup) v).getChildAt(0)).setImageDrawable(context
                            .getResources().getDrawable(R.drawable.ic_bluetooth_enabled));
                }
                break;
            case 8:
                // Location is not toggled here; the user is sent to the location settings screen.
                Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                locationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(locationIntent);
                break;
            case 9:
                // Flips the auto-rotate setting and updates both the icon (child 0) and the label
                // (child 1); the label text matches the one create picks for the new state.
                if (Settings.System.getInt(context.getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                    Settings.System.putInt(context.getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION, 0);
                    ((ImageView) ((ViewGroup) v).getChildAt(0)).setImageDrawable(context
                            .getResources()
                            .getDrawable(R.drawable.ic_screen_lock_portrait_white_18dp));
                    ((TextView) ((ViewGroup) v).getChildAt(1)).setText(context
                            .getString(R.string.item_potrait));
                } else {
                    Settings.System.putInt(context.getContentResolver(),
                            Settings.System.ACCELEROMETER_ROTATION, 1);
                    ((ImageView) ((ViewGroup) v).getChildAt(0)).setImageDrawable(context
                            .getResources().getDrawable(R.drawable.ic_rotation_enable));
                    ((TextView) ((ViewGroup) v).getChildAt(1)).setText(context
                            .getString(R.string.item_autorotate));
                }
                break;
            case 10:
                // Torch is off when no camera is held: the camera is opened only if the device
                // reports a flash, then torch mode is set and the preview started to light it.
                if (flashlightCamera == null) {
                    if (context
                            .getPackageManager()
                            .hasSystemFeature(
                                    PackageManager.FEATURE_CAMERA_FLASH)) {
                        flashlightCamera = Camera.open();
                        Camera.Parameters p = flashlightCamera.getParameters();
                        p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        flashlightCamera.setParameters(p);
                        flashlightCamera.startPreview();
                        ((ImageView) ((ViewGroup) v).getChildAt(0)).setImageDrawable(context
                                .getResources().getDrawable(R.drawable.ic_flashlight_72_white));
                    } else {
                        Toast.makeText(context, "Cannot turn on flashlight", Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    // Turning off stops the preview, releases the camera and clears the static
                    // field, so a later create shows the disabled icon again.
                    flashlightCamera.stopPreview();
                    flashlightCamera.release();
                    flashlightCamera = null;
                    ((ImageView) ((ViewGroup) v).getChildAt(0)).setImageDrawable(context
                            .getResources().getDrawable(R.drawable.ic_flashlight_72_grey));
                }
                break;
            case 11:
                // Airplane mode is not changed directly; the airplane-mode settings screen is
                // opened.
                intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case 12:
                AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // Raises both the ring stream and the music stream by one step each.
                manager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            case 13:
                // Same as code 12 but lowers the ring and music streams by one step each.
                manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                manager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            case 14:
                // The picker receives pos plus one, so the item at position 0 sends position 1.
                intent = new Intent(context, PickUpAppActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("position", pos + 1);
                context.startActivity(intent);
                break;
            case 15:
                // Mode is read before anything is written, so the branch below decides on the
                // previous mode; a missing setting counts as automatic.
                int mode = 0;
                try {
                    mode = Settings.System.getInt(context.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                    mode = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
                }
                // Manual mode is written first so that the levels below take effect; only the 255
                // branch writes automatic back over it.
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                // Cycles auto -> low -> medium -> high -> auto
                if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    // Leaving automatic always starts the manual cycle at level 10.
                    Settings.System.putInt(context.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS, 10);
                } else {
                    // Trace of the cycle: 10 lies in 5..119 so it becomes 120, 120 lies in
                    // 120..254 so it becomes 255, and 255 switches back to automatic.
                    if (BrightnessConfigActivity.getScreenBrightness(context) == 255) {
                        Settings.System.putInt(context.getContentResolver(),
                                Settings.System.SCREEN_BRIGHTNESS_MODE,
                                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                    } else {
                        if (BrightnessConfigActivity
                                .getScreenBrightness(context) < 255
                                && BrightnessConfigActivity.getScreenBrightness(context) >= 120) {
                            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                                    255);
                        } else {
                            if (BrightnessConfigActivity
                                    .getScreenBrightness(context) >= 5
                                    && BrightnessConfigActivity
                                    .getScreenBrightness(context) < 120) {
                                Settings.System.putInt(context.getContentResolver(),
                                        Settings.System.SCREEN_BRIGHTNESS,
                                        120);
                            } else {
                                // A manual level below 5 falls into none of the ranges, so
                                // BrightnessConfigActivity is opened with a brightness value of 0
                                // instead of writing a level.
                                intent = new Intent(context, BrightnessConfigActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("brightness value", 0);
                                context.getApplicationContext().startActivity(intent);
                            }
                        }
                    }
                }
                break;
            case 16:
                if (AppSettings.getInstance(context)
                        .isAccessibilityServiceEnabled()) {
                    intent = new Intent(context, MyAccessibilityService.class);
                    intent.setAction("global.assistivetouch.service_ACTION_NOTIFICATION");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startService(intent);
                } else {
                    Toast.makeText(context, context.getResources()
                            .getString(R.string.str_find_active_back_key), Toast.LENGTH_SHORT)
                            .show();
                    intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
            case 20:
                // Memory clearing is delegated entirely to AppSettings.
                AppSettings.getInstance(context).freeMemory(context);
                break;
            case 21:
                // From Lollipop on, the overlay is dismissed and ScreenCaptureActivity is started;
                // that activity does the capture.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    AssistiveTouchController.getInstance(context).dismissAll();
                    Intent screenIntent = new Intent(context, ScreenCaptureActivity.class);
                    screenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(screenIntent);
                } else {
                    // Older devices take the screenshot through a root shell
                    boolean usedRoot = false;
                    String photoPath = "";
                    // This first block runs when root was remembered as enabled. The second block
                    // below runs only if the first did not and root is available right now.
                    if (AppSettings.getInstance(context).isRootEnabled()) {
                        usedRoot = true;
                        // Waits 350 ms, then dismisses the overlay and shows the saving
                        // notification before the capture command runs.
                        SystemClock.sleep(350);
                        AssistiveTouchController.getInstance(context).dismissAll();
                        AppSettings.getInstance(context).showSavingScreenshotNotification(context);
                        // The directory is created on first use; if creation fails the overlay is
                        // restored and the break leaves the whole switch.
                        File dir = new File(screenshotDir);
                        if (!dir.exists()) {
                            if (!dir.mkdirs()) {
                                Log.e(logTag, "Failed to create file storage directory.");
                                // Leaves the whole switch after restoring the overlay: no toast
                                // and no media scan.
                                AssistiveTouchController.getInstance(context).init();
                                break;
                            }
                        }
                        // File name uses AppUtils.getTimestamp, so two captures within the same
                        // timestamp value would share a name.
                        photoPath = screenshotDir + "/Screenshot_"
                                + AppUtils.getTimestamp() + ".png";
                        // screencap -p writes a PNG to photoPath through the root shell.
                        RootShell.getInstance().runCommand("/system/bin/screencap -p " + photoPath);
                    }
                    // Root availability is checked and stored on every call, even after the first
                    // block ran, so the remembered flag follows the latest check.
                    boolean rootAvailable = RootShell.isRootAvailable(context);
                    AppSettings.getInstance(context).setRootEnabled(rootAvailable);
                    // This block runs only when the remembered flag was false and the fresh check
                    // now finds root, so at most one capture happens per call.
                    if (rootAvailable && !usedRoot) {
                        usedRoot = true;
                        RootShell.getInstance();
                        SystemClock.sleep(350);
                        AssistiveTouchController.getInstance(context).dismissAll();
                        AppSettings.getInstance(context).showSavingScreenshotNotification(context);
                        File dir = new File(screenshotDir);
                        if (!dir.exists()) {
                            if (!dir.mkdirs()) {
                                Log.e(logTag, "Failed to create file storage directory.");
                                AssistiveTouchController.getInstance(context).init();
                                break;
                            }
                        }
                        photoPath = screenshotDir + "/Screenshot_"
                                + AppUtils.getTimestamp() + ".png";
                        RootShell.getInstance().runCommand("/system/bin/screencap -p " + photoPath);
                    }
                    // Shown only when no root block ran.
                    if (!usedRoot)
                        Toast.makeText(context, R.string.no_root_tip, Toast.LENGTH_SHORT).show();
                    // usedRoot is true only when a root block ran. Then the overlay is restored and
                    // the last photoPath is handed to the media scan.
                    if (usedRoot) {
                        AssistiveTouchController.getInstance(context).init();
                        // photoPath is passed to the media scan after the overlay comes back.
                        AppSettings.getInstance(context).scanScreenshot(context, photoPath, false);
                    }
                }
                break;
            case 22:
                // Power follows the same accessibility-service route as back and notification,
                // with the power action string.
                if (AppSettings.getInstance(context)
                        .isAccessibilityServiceEnabled()) {
                    intent = new Intent(context, MyAccessibilityService.class);
                    intent.setAction("global.assistivetouch.service_ACTION_POWER");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startService(intent);
                } else {
                    Toast.makeText(context, context.getResources()
                            .getString(R.string.str_find_active_back_key), Toast.LENGTH_SHORT)
                            .show();
                    intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
            case 23:
                // Opens the data usage screen by explicit component in the system settings
                // package, so it depends on that activity existing on the device.
                intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(new ComponentName("com.android.settings",
                        "com.android.settings.Settings$DataUsageSummaryActivity"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Alternative handler for the same action codes: most codes open the matching settings screen
     * instead of toggling. A value that is not numeric, such as an app entry, is caught, leaves
     * action at -1 and falls to default, doing nothing.
     */
    public static void launchAction(Context context, int pos, ActionItem item) {
        int action = -1;
        try {
            action = Integer.parseInt(item.getValue());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Intent intent;
        switch (action) {
            // Code 1 toggles recent tasks here, whereas applyAction sends code 1 home.
            case 1:
                AppUtils.toggleRecentTasks();
                break;
            case 4:
                // Wi-Fi opens the network picker rather than toggling the radio.
                intent = new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case 7:

                intent = new Intent();
                intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case 11:
                intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case 15:
                // Brightness opens the display settings screen rather than stepping the level.
                intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case 5:
                intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case 8:
                intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case 17:
                // Code 17 opens the main settings screen.
                intent = new Intent(Settings.ACTION_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case 6:
                // Code 6 sends the power action to the accessibility service on Lollipop and
                // later; on older releases it does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (AppSettings.getInstance(context)
                            .isAccessibilityServiceEnabled()) {
                        intent = new Intent(context, MyAccessibilityService.class);
                        intent.setAction("global.assistivetouch.service_ACTION_POWER");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startService(intent);
                    } else {
                        Toast.makeText(context, context.getResources()
                                .getString(R.string.str_find_active_back_key), Toast.LENGTH_SHORT)
                                .show();
                        intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
                break;
            case 16:
                if (AppSettings.getInstance(context)
                        .isAccessibilityServiceEnabled()) {
                    intent = new Intent(context, MyAccessibilityService.class);
                    // Code 16 sends the quick-setting action, while applyAction sends the
                    // notification action for the same code.
                    intent.setAction("global.assistivetouch.service_ACTION_QUICK_SETTING");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startService(intent);
                } else {
                    Toast.makeText(context, context.getResources()
                            .getString(R.string.str_find_active_back_key), Toast.LENGTH_SHORT)
                            .show();
                    intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
            case 22:
                if (AppSettings.getInstance(context)
                        .isAccessibilityServiceEnabled()) {
                    intent = new Intent(context, MyAccessibilityService.class);
                    intent.setAction("global.assistivetouch.service_ACTION_POWER");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startService(intent);
                } else {
                    Toast.makeText(context, context.getResources()
                            .getString(R.string.str_find_active_back_key), Toast.LENGTH_SHORT)
                            .show();
                    intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
            case 23:
                intent = new Intent(Intent.ACTION_MAIN);
                intent.setComponent(new ComponentName("com.android.settings",
                        "com.android.settings.Settings$DataUsageSummaryActivity"));
                // Same data usage screen as applyAction, with CLEAR_TOP also set.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Two nulls count as the same item and one null does not; otherwise only type and value are
     * compared, so label and icon are ignored and an app entry and a numeric entry with equal
     * strings still differ by type.
     */
    public static boolean isSame(ActionItem a1, ActionItem a2) {
        return a1 == null && a2 == null
                ||
                (a1 != null && a2 != null && a1.type == a2.type && a1.value
                        .equals(a2.value));
    }

    /**
     * Same parsing and null rules as create, but built-in codes get mostly fixed icons that do not
     * depend on device state; app entries are built exactly as in create.
     */
    public static ActionItem createSetting(Context context, int type,
                                           String data) {
        String label = "";
        // Starting icon is set_back, which codes 2 and 19 keep since they set no icon; code 19
        // also keeps the empty label.
        int iconId = R.drawable.set_back;
        ActionItem result = null;

        if (AppUtils.isNullOrEmpty(data))
            return result;
        if (type == 1) {
            String[] parsed = data.split(":");
            if (parsed == null || (parsed != null && parsed.length != 2))
                return result;
            PackageManager pm = context.getPackageManager();
            ResolveInfo info = AppUtils.findLauncherActivity(pm, parsed[1]);
            if (info == null)
                return result;
            result = new ActionItem((String) info.loadLabel(pm),
                    info.loadIcon(pm), type, data);
        } else {
            // Numeric data is required here too; parseInt throws on anything else.
            int action = Integer.parseInt(data);
            switch (action) {
                case 0:
                    iconId = R.drawable.action_add_setting;
                    label = context.getString(R.string.item_none);
                    break;
                case 1:
                    iconId = R.drawable.set_home;
                    label = context.getString(R.string.item_home_setting);
                    break;
                case 2:
                    label = context.getString(R.string.item_back_setting);
                    break;
                case 3:
                    iconId = R.drawable.set_sysbar_recent;
                    label = context.getString(R.string.item_recent);
                    break;
                case 4:
                    iconId = R.drawable.ic_signal_wifi_off;
                    label = context.getString(R.string.item_wifi_setting);
                    break;
                case 5:
                    iconId = R.drawable.set_volume_off_white_36dp_press;
                    label = context.getString(R.string.item_sound_mode);
                    break;
                case 6:
                    iconId = R.drawable.set_lock_screen_press;
                    label = context.getString(R.string.item_lock_screen);
                    break;
                case 7:
                    iconId = R.drawable.set_bluetooth;
                    label = context.getString(R.string.item_bluetooth_setting);
                    break;
                case 8:
                    iconId = R.drawable.ic_location_off_grey;
                    label = context.getString(R.string.item_location_setting);
                    break;
                case 9:
                    iconId = R.drawable.set_rotation_enable_press;
                    label = context.getString(R.string.item_screen_rotate);
                    break;
                case 10:
                    iconId = R.drawable.ic_flashlight_72_grey;
                    label = context.getString(R.string.item_flashlight_setting);
                    break;
                case 11:
                    iconId = R.drawable.ic_airplanemode_off_grey;
                    label = context.getString(R.string.item_airplane);
                    break;
                case 12:
                    iconId = R.drawable.set_volume_up;
                    label = context.getString(R.string.item_volumeup);
                    break;
                case 13:
                    iconId = R.drawable.set_volume_down;
                    label = context.getString(R.string.item_volumedown);
                    break;
                case 14:
                    iconId = R.drawable.action_add;
                    break;
                case 15:
                    iconId = R.drawable.set_brightness_medium_white_18dp_press;
                    label = context.getString(R.string.item_brightness);
                    break;
                case 16:
                    iconId = R.drawable.set_notification;
                    label = context.getString(R.string.item_menu_setting);
                    break;
                case 17:
                    iconId = R.drawable.set_device;
                    label = context.getString(R.string.item_device_setting);
                    break;
                case 18:
                    iconId = R.drawable.set_favorite;
                    label = context.getString(R.string.item_favor);
                    break;
                case 19:
                    break;
                case 20:
                    iconId = R.drawable.set_rocket_press;
                    label = context.getString(R.string.item_clear_memory);
                    break;
                case 21:
                    iconId = R.drawable.set_screenshot;
                    label = context.getString(R.string.item_screenshot);
                    break;
                case 22:
                    iconId = R.drawable.set_settings_power_press_18dp;
                    label = context.getString(R.string.item_power_setting);
                    break;
                case 23:
                    iconId = R.drawable.ic_swap_vert_grey600_18dp;
                    label = context.getString(R.string.item_mobile_data_setting);
                    break;
                default:
                    // Unknown codes get -1 as the icon id, which then goes to the resource-based
                    // constructor.
                    iconId = -1;
                    break;
            }
            // Label stays empty for codes 14 and 19 and for unknown codes, since none of them set
            // one.
            result = new ActionItem(context, label, iconId, type, data);
        }

        return result;
    }
}
