/*
 * Static helpers for layout geometry (polar projection, measure spec resolution, gravity offsets,
 * dp to px conversion), system queries (memory, location, mobile network), launcher activity
 * lookup, timestamps and a reflective toggle of the recent apps screen. The only shared state is
 * the launcher activity list. The first call to getLauncherActivities stores it, and
 * findLauncherActivity searches that stored list. The other methods are independent and keep no
 * state.
 */
package global.assistivetouch.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Utility Class which contains many util related methods - Mostly used for misc stuff
 */
public class AppUtils {

    /**
     * Filled by the first getLauncherActivities call and never cleared. Later calls return that
     * same list whatever PackageManager they pass, even if apps were installed or removed since.
     */
    private static List<ResolveInfo> cachedLauncherApps = null;

    /**
     * Gives the x part of a polar point with the angle in degrees, and projectY gives the y part:
     * distance 10 at 60 gives x 5, and distance 10 at 30 gives y 5.
     */
    public static float projectX(float distance, float angle) {
        return (float) (distance * Math.cos(Math.toRadians(angle)));
    }

    /**
     * UNSPECIFIED keeps the content size, AT_MOST caps it, and EXACTLY takes the spec size
     * whatever the content is. For example, AT_MOST 300 with content 400 gives 300, while EXACTLY
     * 300 with content 100 also gives 300.
     */
    public static int resolveSize(int measureSpec, int contentSize) {
        int size = contentSize;
        switch (View.MeasureSpec.getMode(measureSpec)) {
            case View.MeasureSpec.UNSPECIFIED:
                break;
            case View.MeasureSpec.AT_MOST:
                size = Math.min(contentSize, View.MeasureSpec.getSize(measureSpec));
                break;
            case View.MeasureSpec.EXACTLY:
                size = View.MeasureSpec.getSize(measureSpec);
                break;
        }
        return size;
    }

    /**
     * LEFT returns the space left after the width, RIGHT returns the width unchanged, and any
     * other horizontal gravity returns twice the smaller of the two. With container 500 and width
     * 200, the results are 300, 200 and min(200, 300) * 2 = 400.
     */
    public static int getHorizontalOffset(int gravity, int containerWidth, int width) {
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                width = containerWidth - width;
                break;
            case Gravity.RIGHT:
                break;
            default:
                width = Math.min(width, containerWidth - width) * 2;
                break;
        }
        return width;
    }

    /**
     * Converts a dp value to pixels; negative values and a null context return the input unchanged.
     *
     * @param dp input value
     * @param c  current activity's context
     *
     * @return converted dp int in px
     */
    public static int dpToPx(int dp, Context c) {
        if (c != null && dp >= 0) {
            Resources r = c.getResources();
            // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5
            // gives 4.5 + 0.5 = 5.
            dp = (int) (Math.abs(dp) * r.getDisplayMetrics().density + 0.5f);
        }
        return dp;
    }

    /**
     * Returns the availMem figure in bytes that the ActivityManager fills into MemoryInfo.
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService (Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        return mi.availMem;
    }


    /**
     * Does a linear search of the cached launcher list by fully qualified activity class name. It
     * returns null when nothing matches.
     */
    public static ResolveInfo findLauncherActivity(PackageManager packageManager, String className) {
        List<ResolveInfo> activities = getLauncherActivities(packageManager);
        for (ResolveInfo info : activities) {
            if (info.activityInfo.name.equals(className)) return info;
        }
        return null;
    }

    /**
     * Uses dash-separated fields from year down to seconds, in the default time zone, with no
     * spaces or colons.
     */
    public static String getTimestamp() {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        return fmt.format(Calendar.getInstance().getTime());
    }

    public static List<ResolveInfo> getLauncherActivities(PackageManager packageManager) {
        // The ACTION_MAIN plus CATEGORY_LAUNCHER query runs only once, while the cache is still
        // empty.
        if (cachedLauncherApps == null) {
            Intent startupIntent = new Intent(Intent.ACTION_MAIN, null);
            startupIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            cachedLauncherApps = packageManager.queryIntentActivities(startupIntent, 0);
        }
        return cachedLauncherApps;
    }

    /**
     * The size is in dp and is applied to both width and height. The view must already have layout
     * params, because they are read and modified in place.
     */
    public static void setViewSize(Context context , ImageView iv, int size) {
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        layoutParams.height = dpToPx(size,context);
        layoutParams.width = dpToPx(size,context);
        iv.setLayoutParams(layoutParams);
    }

    public static boolean isNullOrEmpty(String string) {
        // A string of only whitespace counts as not empty.
        return string == null || string.equals("");
    }

    public static float projectY(float distance, float angle) {
        return (float) (distance * Math.sin(Math.toRadians(angle)));
    }

    /**
     * This is the vertical form of getHorizontalOffset. TOP returns containerHeight minus height,
     * BOTTOM returns height unchanged, and anything else returns twice the smaller of the two.
     */
    public static int getVerticalOffset(int gravity, int containerHeight, int height) {
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                height = containerHeight - height;
                break;
            case Gravity.BOTTOM:
                break;
            default:
                height = Math.min(height, containerHeight - height) * 2;
                break;
        }
        return height;
    }

    public static long getTotalMemory() {
        long total;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            // Splitting on runs of whitespace puts the number in field 1 and the unit in field 2.
            String[] memory = reader.readLine().split("\\s+");
            // first line is "MemTotal: <value> kB"
            total = Integer.parseInt(memory[1]) * 1024L;
            reader.close();
        } catch (IOException ex) {
            total = -1L;
        }
        return total;
    }

    /**
     * From API 19 on, LOCATION_MODE_OFF means off, and a missing setting also counts as off. Older
     * versions only check whether any provider is allowed.
     */
    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        } else {

            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

            // TextUtils.isEmpty treats both a null setting and an empty one as no allowed
            // providers.
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    public static void toggleRecentTasks() {

        try {

            // Gets the status bar binder through the hidden ServiceManager.getService. It wraps
            // the binder with asInterface from the first nested class that getClasses returns,
            // then calls toggleRecentApps on the result. Any exception, such as a missing class or
            // a denied call, is swallowed, so the method then does nothing.
            Class serviceManagerClass = Class.forName("android.os.ServiceManager");
            Method getService = serviceManagerClass
                    .getMethod("getService", String.class);
            IBinder retbinder = (IBinder) getService.invoke(serviceManagerClass , "statusbar");
            Class statusBarClass = Class.forName("com.android.internal.statusbar.IStatusBarService");
            Class[] statusBarInnerClass = statusBarClass.getClasses();
            Class statusBarObjectClass = statusBarInnerClass[0];
            Method asInterfaceMethod = statusBarObjectClass.getMethod("asInterface", IBinder.class);
            Object statusBarServiceObject = asInterfaceMethod.invoke(null, retbinder);
            Method serviceMethod = statusBarObjectClass.getMethod("toggleRecentApps");
            serviceMethod.invoke(statusBarServiceObject);

        }catch (Exception e) {

        }

    }

    /**
     * Only the mobile network type is inspected, so a device connected only over Wi-Fi returns
     * false. A null NetworkInfo also gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService (Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return ni != null && ni.isConnected();
    }

}
