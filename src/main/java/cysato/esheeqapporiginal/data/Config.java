/*
 * Static settings shared across the app, each starting at a default that FirebaseData.initialize
 * overwrites for any key the remote config returns. Readers such as UrlsLogic, NetworkUtil and
 * UserAgentGenerator read these fields directly, so a new value is seen only after a successful
 * fetch.
 */
package cysato.esheeqapporiginal.data;

import java.util.ArrayList;
import java.util.List;

public class Config {

    /**
     * Replaced wholesale by remote config; an empty remote value can leave it null, which is why
     * readers null-check it.
     */
    public static List<ButtonConfig> buttonList = new ArrayList<>();

    public static List<String> allowedDomains = new ArrayList<>();
    public static List<String> shouldOverrides =  new ArrayList<>();
    public static List<String> adsClicksArr =  new ArrayList<>();
    public static List<String> videoArr = new ArrayList<>();
    public static List<String> userBlockNetworkLoads = new ArrayList<>();
    public static List<String> subscriptionsList =new ArrayList<>();

    public static boolean openAppAd = true;
    public static boolean homeNativeAd = true;
    public static int interstitialAdClick = 3;
    public static int nativeAdClick = 3;
    public static int rewardedVideoClick =4;
    /**
     * Ten minutes in milliseconds: 10 × 60 × 1000 = 600000. The remote value arrives in minutes
     * and is converted the same way.
     */
    public static long videoTimer = 10 * 60 * 1000L;

    /**
     * Boxed so it stays null until remote config supplies skip_time_native.
     */
    public static Integer skipTimeNative = null;
    public static int skipTimeHome= 3;
    public static boolean showHomeBanner1 = true;
    public static boolean showHomeBanner2 = true;
    public static boolean bannerWebView =true;
    public static boolean JavaScriptCanOpenWindows = false;
    public static boolean anyliticsWebview = false;
    public static boolean hardwareLayer = false;

    /**
     * When false, NetworkUtil.isConnected reports no connection while a VPN is active.
     */
    public static boolean allowVpn = true;
    /**
     * When false, UserAgentGenerator builds a new random string on every call instead of reusing
     * the stored one.
     */
    public static boolean userAgentFromCache = true;
    public static boolean allowDisableNetworkMode = true;
    public static int openAppAdWaitTime = 20;


    public static String updateButtonText = "تحديث";
    public static String updateTitle = "تحديث التطبيق مطلوب";
    public static String updateMessage = "يبدو أنك تستخدم إصدارًا قديمًا من التطبيق، برجاء التحديث.";
    public static String updateLink = "";
    public static String subscriptionHint = "";



}
