/*
 * Holds mutable static strings shared across the app: ad unit and placement ids, the app name, the
 * package name and the Play Store address used by the store button.
 */
package global.assistivetouch;

public class AppConstants {
    public static String adMobBannerId = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static String adMobInterstitialId = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    public static String appName = "Assistive Touch";
    public static String facebookBannerId = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
    /**
     * Protected, yet ServiceToggleListener still reads it, because protected members are visible
     * within the package.
     */
    protected static String facebookInterstitialId = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
    public static String facebookNativeId = "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID";
    public static String packageName = "global.assistivetouch";
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=global.assistivetouch";
}
