/*
 * A process-wide singleton that wraps AppPreferences for every stored setting of the assistive
 * overlay, plus helpers for notifications, freeing memory, tinting switches and checking
 * accessibility. Each panel slot is stored as a pair of numbered keys, a type int and a data
 * string (main_item_typeN and main_item_dataN, and likewise for setting_ and favor_). The load
 * methods turn these pairs into ActionItem maps through ActionItem.create. The first construction
 * writes the default slots once, guarded by the first_launch_app flag. A screenshot flows from
 * scanScreenshot to ScreenshotScanListener to showScreenshotNotification, and every notification
 * here uses id 1.
 */
package global.assistivetouch.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import global.assistivetouch.R;
import global.assistivetouch.action.ActionItem;
import global.assistivetouch.activity.NotifyScreenshotCompletedActivity;
import global.assistivetouch.service.MyAccessibilityService;
import global.assistivetouch.utils.preferences.AppPreferences;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppSettings {
    private static final String TAG = AppSettings.class.getSimpleName();
    /**
     * Both accessors read and write this field only while holding lock.
     */
    private static AppSettings instance = null;
    private static Object lock = new Object();

    private NotificationManager notificationManager = null;
    private AppPreferences prefs = null;
    private WindowManager windowManager = null;
    private Context appContext;
    /**
     * This is filled once in the constructor and used only for the default Y position of the touch
     * dot.
     */
    private Point screenSize = new Point();

    private AppSettings(Context context) {
        this.appContext = context.getApplicationContext();

        prefs = AppPreferences.getInstance(appContext);
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Before Honeycomb, Display.getSize is unavailable, so width and height are read with the
        // older getters.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            windowManager.getDefaultDisplay().getSize(screenSize);
        } else {
            int width = windowManager.getDefaultDisplay().getWidth();
            int height = windowManager.getDefaultDisplay().getHeight();
            screenSize.set(width, height);
        }

        // The stored flag is true once defaults are written, so it is false only on the very first
        // run.
        if (!isFirstLaunchDone()) {
            // The defaults are written before the loads. The maps the loads return are not kept
            // here.
            initDefaultItems();
            loadMainItems();
            loadSettingItems();
            loadFavorItems();

            // The flag is set last. If anything above throws, the defaults are written again on
            // the next construction.
            setFirstLaunchDone(true);
        }
    }

    /**
     * This throws NullPointerException until getInstance has run once with a Context.
     */
    public static AppSettings requireInstance() {
        synchronized (lock) {
            if (instance == null) {
                throw new NullPointerException("Setting is not int");
            }
            return instance;
        }
    }

    /**
     * Only the first caller's Context builds the instance. The appContext field keeps its
     * application context, and later Context arguments are ignored.
     */
    public static AppSettings getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new AppSettings(context);
            }
            return instance;
        }
    }

    private void initDefaultItems() {
        setDefaultMainItems();
        setDefaultSettingItems();
        setDefaultFavorItems();
    }

    /**
     * Only favorite slot 5 gets a default. The other favorite slots read as type 0, and
     * loadFavorItems fills those with a fallback item.
     */
    private void setDefaultFavorItems() {
        prefs.putInt("favor_item_type5", 3);
        prefs.putString("favor_item_data5", String.valueOf(19));
    }

    public void setPanelItemSize(int size) {
        prefs.putInt("panel_item_size", size);
    }

    public void setTouchDotPosition(int x, int y) {
        prefs.putInt("touch_dot_pos_x", x);
        prefs.putInt("touch_dot_pos_y", y);
    }

    /**
     * Null data clears the slot: it stores type 0 and empty data, and the type argument is
     * ignored. loadMainItems later turns that slot into a null map value.
     */
    public void setMainItem(int id, int type, String data) {
        if (data == null) {
            prefs.putInt("main_item_type" + id, 0);
            prefs.putString("main_item_data" + id, "");
        } else {
            prefs.putInt("main_item_type" + id, type);
            prefs.putString("main_item_data" + id, data);
        }
    }

    public void showScreenshotNotification(Context context, String filePath) {
        // The file must decode to a bitmap, because the result is passed both to
        // createScaledBitmap and to BigPictureStyle.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        String text = context.getString(R.string.str_captured);

        int notificationSize = (int) context.getResources().getDimension(R.dimen.size_notification);

        Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
        notificationIntent.setDataAndType(Uri.parse("file://" + filePath), "image/*");
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pOpenIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share screen captured");
        Uri screenshotUri = Uri.fromFile(new File(filePath));
        sendIntent.setType("image/png");
        sendIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        // FLAG_UPDATE_CURRENT makes a later screenshot replace the stream extra of an existing
        // share PendingIntent. The delete intent below uses FLAG_CANCEL_CURRENT instead.
        PendingIntent pShareIntent = PendingIntent.getActivity(context, 0, sendIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent deleteIntent = new Intent(context, NotifyScreenshotCompletedActivity.class);
        deleteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        deleteIntent.putExtra("path", filePath);
        PendingIntent pDeleteIntent = PendingIntent.getActivity(context, 0, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Notification notification = new NotificationCompat.Builder(context)
                .setContentTitle(text)
                .setContentText(context.getString(R.string.str_view_screenshot))
                .setSmallIcon(R.drawable.ic_photo_size_select_large_white_48dp)
                .setLargeIcon(Bitmap.createScaledBitmap(bitmap, notificationSize, notificationSize, true))
                .setContentIntent(pOpenIntent)
                .addAction(R.drawable.transparent, context.getString(R.string.str_share), pShareIntent)
                .addAction(R.drawable.transparent, context.getString(R.string.str_delete_notifi), pDeleteIntent)
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap))
                .setAutoCancel(true)
                .build();

        // Id 1 replaces the saving notification posted by showSavingScreenshotNotification.
        notificationManager.notify(1, notification);
    }

    /**
     * isVideo becomes the listener's skipNotification flag, so a scanned video finishes without
     * any notification.
     */
    public void scanScreenshot(Context context, String filePath, boolean isVideo) {
        MediaScannerConnection.scanFile(
                context,
                new String[]{filePath},
                null,
                new ScreenshotScanListener(this, isVideo, context, filePath)
        );
    }

    /**
     * The on or off colors are chosen from the checked state at the time of the call, so this must
     * be called again after the switch toggles. MULTIPLY blends each color with the drawable's own
     * pixels.
     */
    public void tintSwitch(SwitchCompat switchView) {
        if (switchView.isChecked()) {
            switchView.getThumbDrawable().setColorFilter(appContext.getResources().getColor(R.color.switch_on_thumb), PorterDuff.Mode.MULTIPLY);
            switchView.getTrackDrawable().setColorFilter(appContext.getResources().getColor(R.color.switch_on_track), PorterDuff.Mode.MULTIPLY);
        } else {
            switchView.getThumbDrawable().setColorFilter(appContext.getResources().getColor(R.color.switch_off_thumb), PorterDuff.Mode.MULTIPLY);
            switchView.getTrackDrawable().setColorFilter(appContext.getResources().getColor(R.color.switch_off_track), PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * This walks the tree depth-first, setting the parent before its children, and applies the
     * same value to every descendant view.
     */
    public void setViewEnabledRecursive(View group, boolean isEnable) {
        group.setEnabled(isEnable);

        if (group instanceof ViewGroup) {
            int count = ((ViewGroup) group).getChildCount();
            for (int i = 0; i < count; i++) {
                setViewEnabledRecursive(((ViewGroup) group).getChildAt(i), isEnable);
            }
        }
    }

    public void setTouchDotIconSelected(Integer resId) {
        prefs.putInt("touch_dot_icon_selected", resId);
    }

    public void setFirstLaunchDone(boolean isDone) {
        prefs.putBoolean("first_launch_app", isDone);
    }

    /**
     * These are the default types and data for main slots 1 through 6, which matches the default
     * panel size of 6.
     */
    public void setDefaultMainItems() {
        prefs.putInt("main_item_type1", 2);
        prefs.putInt("main_item_type2", 3);
        prefs.putInt("main_item_type3", 2);
        prefs.putInt("main_item_type4", 2);
        prefs.putInt("main_item_type5", 2);
        prefs.putInt("main_item_type6", 3);

        prefs.putString("main_item_data1", String.valueOf(16));
        prefs.putString("main_item_data2", String.valueOf(18));
        prefs.putString("main_item_data3", String.valueOf(5));
        prefs.putString("main_item_data4", String.valueOf(1));
        prefs.putString("main_item_data5", String.valueOf(6));
        prefs.putString("main_item_data6", String.valueOf(17));
    }

    public void setSettingItemSize(int size) {
        prefs.putInt("setting_item_size", size);
    }

    public void setSettingItem(int id, int type, String data) {
        if (data == null) {
            prefs.putInt("setting_item_type" + id, 0);
            prefs.putString("setting_item_data" + id, "");
        } else {
            prefs.putInt("setting_item_type" + id, type);
            prefs.putString("setting_item_data" + id, data);
        }
    }

    /**
     * Available memory is measured in MiB, dividing bytes by 1048576 (2^20). Then the background
     * processes of every package in each less important running process are killed.
     */
    public void freeMemory(Context context) {
        Context appContext = context.getApplicationContext();

        long memoryBefore = AppUtils.getAvailableMemory(context) / 1048576L;
        long totalMemory = AppUtils.getTotalMemory() / 1048576L;

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> apps = activityManager.getRunningAppProcesses();

        if (apps != null) {
            for (int i = 0; i < apps.size(); i++) {
                ActivityManager.RunningAppProcessInfo processInfo = apps.get(i);
                String[] pkgList = processInfo.pkgList;
                // A larger importance number means a less important process. Only processes ranked
                // below perceptible have their packages killed.
                if (processInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE) {
                    for (String packageName : pkgList) {
                        activityManager.killBackgroundProcesses(packageName);
                    }
                }
            }
        }

        // Checks memory again after 400 ms and reports the gain compared with memoryBefore.
        new MemoryReleaseTimer(this, 400, 5, appContext, memoryBefore).start();
    }

    public void setRootEnabled(boolean isEnable) {
        prefs.putBoolean("enable_root", isEnable);
    }

    public void setDefaultSettingItems() {
        prefs.putInt("setting_item_type1", 2);
        prefs.putInt("setting_item_type2", 2);
        prefs.putInt("setting_item_type3", 2);
        prefs.putInt("setting_item_type4", 2);
        prefs.putInt("setting_item_type5", 2);
        prefs.putInt("setting_item_type6", 2);

        prefs.putString("setting_item_data1", String.valueOf(12));
        prefs.putString("setting_item_data2", String.valueOf(13));
        prefs.putString("setting_item_data3", String.valueOf(8));
        prefs.putString("setting_item_data4", String.valueOf(15));
        prefs.putString("setting_item_data5", String.valueOf(9));
        prefs.putString("setting_item_data6", String.valueOf(4));
    }

    public void setTouchDotSize(int size) {
        prefs.putInt("touch_dot_size", size);
    }

    /**
     * This uses the same id 1 as the finished-screenshot notification, so
     * showScreenshotNotification later replaces it, or cancelScreenshotNotification removes it.
     */
    public void showSavingScreenshotNotification(Context context) {
        String text = context.getString(R.string.str_saving_screenshot);

        int notificationSize = (int) context.getResources().getDimension(R.dimen.size_notification);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.theme_1);

        Notification notification = new NotificationCompat.Builder(context)
                .setTicker(text)
                .setContentTitle(text)
                .setSmallIcon(R.drawable.ic_photo_size_select_large_white_48dp)
                .setLargeIcon(Bitmap.createScaledBitmap(bitmap, notificationSize, notificationSize, true))
                .setAutoCancel(true)
                .build();

        notificationManager.notify(1, notification);
    }

    public void setAssistiveEnabled(boolean isEnable) {
        // BootReceiver writes this same key directly through AppPreferences.
        prefs.putBoolean("enable_assisitive", isEnable);
    }

    /**
     * The loop runs from 1 to the panel size inclusive, and LinkedHashMap keeps slot order. A
     * type-0 slot maps to null rather than being left out. For example, panel size 6 with slot 3
     * cleared gives keys 1 to 6, with a null value at key 3.
     */
    public Map<Integer, ActionItem> loadMainItems() {
        Map<Integer, ActionItem> result = new LinkedHashMap<>();
        for (int i = 1; i <= getPanelItemSize(); i++) {
            int itemType = prefs.getInt("main_item_type" + i, 0);
            String itemData = prefs.getString("main_item_data" + i, "");
            if (itemType == 0) {
                result.put(i, null);
                continue;
            }
            ActionItem item = ActionItem.create(appContext, itemType, itemData);
            result.put(i, item);
        }
        return result;
    }

    public void setTouchDotTransparency(int transparency) {
        prefs.putInt("touch_dot_transparency", transparency);
    }

    /**
     * This is the same pattern as loadMainItems, but it is sized by setting_item_size and uses the
     * setting_ keys.
     */
    public Map<Integer, ActionItem> loadSettingItems() {
        Map<Integer, ActionItem> result = new LinkedHashMap<>();
        for (int i = 1; i <= getSettingItemSize(); i++) {
            int itemType = prefs.getInt("setting_item_type" + i, 0);
            String itemData = prefs.getString("setting_item_data" + i, "");
            if (itemType == 0) {
                result.put(i, null);
                continue;
            }
            ActionItem item = ActionItem.create(appContext, itemType, itemData);
            result.put(i, item);
        }
        return result;
    }

    public void setTouchPanelColor(int color) {
        prefs.putInt("touch_panel_color", color);
    }

    /**
     * There are always nine favorite slots, whatever the size settings say. An empty slot gets an
     * item of type 2 with data "14" instead of null. After the first launch, slot 5 holds type 3
     * with data 19 and the other eight slots get the fallback.
     */
    public Map<Integer, ActionItem> loadFavorItems() {
        Map<Integer, ActionItem> result = new LinkedHashMap<>();

        for (int i = 1; i <= 9; i++) {
            int itemType = prefs.getInt("favor_item_type" + i, 0);
            String itemData = prefs.getString("favor_item_data" + i, "");
            if (itemType == 0) {
                ActionItem item = ActionItem.create(appContext, 2, "14");
                result.put(i, item);
            } else {
                ActionItem item = ActionItem.create(appContext, itemType, itemData);
                result.put(i, item);
            }
        }

        return result;
    }

    public void setOpenAppCount(int count) {
        prefs.putInt("count_open_app", count);
    }

    public boolean isFirstLaunchDone() {
        return prefs.getBoolean("first_launch_app", false);
    }

    public boolean isRootEnabled() {
        return prefs.getBoolean("enable_root", false);
    }

    /**
     * The default is true, so before any write the overlay counts as enabled.
     */
    public boolean isAssistiveEnabled() {
        return prefs.getBoolean("enable_assisitive", true);
    }

    public int getTouchDotX() {
        return prefs.getInt("touch_dot_pos_x", 0);
    }

    public int getTouchDotY() {
        // The default is half the screen height measured at construction. For example, a height of
        // 1920 px gives 960.
        return prefs.getInt("touch_dot_pos_y", screenSize.y / 2);
    }

    public int getPanelItemSize() {
        return prefs.getInt("panel_item_size", 6);
    }

    public int getSettingItemSize() {
        return prefs.getInt("setting_item_size", 6);
    }

    public int getTouchDotSize() {
        return prefs.getInt("touch_dot_size", 50);
    }

    public int getTouchDotTransparency() {
        return prefs.getInt("touch_dot_transparency", 220);
    }

    public boolean isLongPressEnabled() {
        return prefs.getBoolean("enable_long_press", true);
    }

    public int getTouchPanelColor() {
        // The default color is read from the color_panel_default resource on every call until a
        // color is stored.
        return prefs.getInt("touch_panel_color", appContext.getResources().getColor(R.color.color_panel_default));
    }

    public Integer getTouchDotIconSelected() {
        // This stores a drawable resource id, and the default is theme_1.
        return prefs.getInt("touch_dot_icon_selected", R.drawable.theme_1);
    }

    /**
     * The target entry is built as "package/fully.qualified.ClassName" and searched for in the
     * colon-separated ENABLED_ACCESSIBILITY_SERVICES list, ignoring case. For example,
     * "a/x.Y:b/z.W" is checked as two entries. If ACCESSIBILITY_ENABLED is missing or not 1, the
     * result is false.
     */
    public boolean isAccessibilityServiceEnabled() {
        String service = appContext.getPackageName() + "/" + MyAccessibilityService.class.getName();
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(appContext.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException ignored) {

        }

        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                colonSplitter.setString(settingValue);
                while (colonSplitter.hasNext()) {
                    String accessibilityService = colonSplitter.next();
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public int getOpenAppCount() {
        return prefs.getInt("count_open_app", 0);
    }

    public void cancelScreenshotNotification() {
        // This cancels id 1, which both screenshot notifications share.
        notificationManager.cancel(1);
    }
}
