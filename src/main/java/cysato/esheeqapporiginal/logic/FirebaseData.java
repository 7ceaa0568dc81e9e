/*
 * Loads Firebase Remote Config and copies its values into the static Config fields.
 * getRemoteConfigData first applies the fetch settings and then fetches and activates. Only after
 * both tasks succeed does it pass every active key to initialize; a failure at either stage goes
 * to the callback's onFailure with that task's exception. initialize maps known keys to Config
 * fields, parsing list-valued keys as JSON arrays, and then calls onSuccess(true). Keys missing
 * from the switch are ignored, and Config fields whose keys do not arrive keep their current
 * values.
 */
package cysato.esheeqapporiginal.logic;

import com.google.common.reflect.TypeToken;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import cysato.esheeqapporiginal.data.ButtonConfig;
import cysato.esheeqapporiginal.data.Config;

public class FirebaseData {

    /**
     * This is the shared singleton, so the settings applied below also affect every other user of
     * FirebaseRemoteConfig in the process.
     */
    private final FirebaseRemoteConfig remoteConfig;

    public FirebaseData() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
    }

    public void getRemoteConfigData(RemoteConfigCallback callback) {
        // A fetch may run up to 300 seconds before it times out. A fetch made within 60 seconds of
        // the previous one is served from cached values rather than the network.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setFetchTimeoutInSeconds(300)
                .setMinimumFetchIntervalInSeconds(60)
                .build();

        remoteConfig.setConfigSettingsAsync(configSettings)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // Settings are applied first so that this fetch already uses the timeout
                        // and interval above.
                        remoteConfig.fetchAndActivate()
                                .addOnCompleteListener(fetchTask -> {
                                    if (fetchTask.isSuccessful()) {
                                        // getAll returns every active key, including in-app
                                        // defaults, so initialize sees the complete current set.
                                        initialize(remoteConfig.getAll(), callback);
                                    } else {
                                        callback.onFailure(fetchTask.getException()); // تمرير الاستثناء
                                    }
                                });
                    } else {
                        callback.onFailure(task.getException()); // تمرير الاستثناء
                    }
                });
    }

    /**
     * Visits each active key once. Each case writes a different Config field, so the order of
     * entries does not matter.
     */
    private void initialize(Map<String, FirebaseRemoteConfigValue> allData, RemoteConfigCallback callback) {
        Gson gson = new Gson();

        for (Map.Entry<String, FirebaseRemoteConfigValue> data : allData.entrySet()) {
            String key = data.getKey();
            FirebaseRemoteConfigValue value = data.getValue();
            switch (key) {
                // List keys must hold JSON arrays. For url_array_search, each element is an object
                // whose title, link and isWeb fields fill a ButtonConfig. An empty value parses to
                // null and leaves the Config list null. Malformed JSON makes Gson throw, so
                // onSuccess is not reached.
                case "url_array_search" -> Config.buttonList = gson.fromJson(value.asString(), new TypeToken<List<ButtonConfig>>() {}.getType());
                case "allowed_domains" -> Config.allowedDomains =gson.fromJson(value.asString(), new TypeToken<List<String> >() {}.getType());
                case "ads_clicks_array" -> Config.adsClicksArr = gson.fromJson(value.asString(), new TypeToken<List<String>>() {}.getType());
                case "ads_video_array" -> Config.videoArr = gson.fromJson(value.asString(), new TypeToken<List<String>>() {}.getType());
                case "should_override_list" -> Config.shouldOverrides = gson.fromJson(value.asString(), new TypeToken<List<String>>() {}.getType());
                case "subscriptions_list" -> Config.subscriptionsList = gson.fromJson(value.asString(), new TypeToken<List<String>>() {}.getType());
                case "open_app_ad" -> Config.openAppAd = value.asBoolean();
                case "native_ad_at_start" -> Config.homeNativeAd = value.asBoolean();
                // Math.toIntExact throws ArithmeticException for values outside the int range
                // instead of silently truncating them.
                case "interstitial_ad_click_new" -> Config.interstitialAdClick = Math.toIntExact(value.asLong());
                case "native_ad_click_new" -> Config.nativeAdClick = Math.toIntExact(value.asLong());
                // The remote value is in minutes: 5 becomes 5 × 60 × 1000 = 300000 ms.
                case "video_timer" -> Config.videoTimer = value.asLong()*60*1000L;
                case "rewarded_video_click_new" -> Config.rewardedVideoClick = Math.toIntExact(value.asLong());
                case "skip_time_home" -> Config.skipTimeHome =Math.toIntExact(value.asLong());
                // Replaces the null default, so skipTimeNative stays null only while this key has
                // never arrived.
                case "skip_time_native" -> Config.skipTimeNative = Math.toIntExact(value.asLong());
                case "show_home_banner_1" -> Config.showHomeBanner1 = value.asBoolean();
                case "show_home_banner_2" -> Config.showHomeBanner2 = value.asBoolean();
                case "banner_webview" -> Config.bannerWebView =value.asBoolean();
                case "JavaScriptCanOpenWindows" -> Config.JavaScriptCanOpenWindows =value.asBoolean();
                case "hardware_layer" -> Config.hardwareLayer =value.asBoolean();
                case "userAgentFromCache" -> Config.userAgentFromCache = value.asBoolean();
                case "allowVpn" -> Config.allowVpn = value.asBoolean();
                case "allowDisableNetworkMode" -> Config.allowDisableNetworkMode = value.asBoolean();
                case "open_app_ad_wait_time" -> Config.openAppAdWaitTime = Math.toIntExact(value.asLong());
                case "updateButtonText" -> Config.updateButtonText = value.asString();
                case "updateTitle" -> Config.updateTitle = value.asString();
                case "updateMessage" -> Config.updateMessage = value.asString();
                case "updateLink" -> Config.updateLink = value.asString();
                case "userBlockNetworkLoads" -> Config.userBlockNetworkLoads = gson.fromJson(value.asString(), new TypeToken<List<String>>() {}.getType());
                case "anylitics_webview" -> Config.anyliticsWebview = value.asBoolean();
                case "subscription_hint" -> Config.subscriptionHint = value.asString();
                default -> {
                }
            }
        }
        // Reached only after every key has been applied, and the flag passed is always true.
        callback.onSuccess(true);
    }

    /**
     * At most one of these methods runs per request; an exception thrown inside initialize means
     * neither one runs.
     */
    public interface RemoteConfigCallback {
        void onSuccess(boolean data);
        void onFailure(Exception exception);
    }
}
