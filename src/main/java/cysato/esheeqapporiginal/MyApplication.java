package cysato.esheeqapporiginal;

import android.app.Activity;
import android.app.Application;

import cysato.esheeqapporiginal.ads.AppOpenAdManager;

/**
 * Holds the app open ad manager and the subscription state that decides whether it may show.
 */
public class MyApplication extends Application {

    private final AppOpenAdManager appOpenAdManager = new AppOpenAdManager();
    private boolean isUserSubscribed = false;

    public void setUserSubscribed(boolean userSubscribed) {
        isUserSubscribed = userSubscribed;
    }

    /**
     * Subscribers never see the app open ad; otherwise the openAppAd flag saved by MainActivity
     * decides.
     */
    public void showAdIfAvailable(Activity activity) {
        boolean openAppAd = getSharedPreferences("ConfigDefaultSettings", MODE_PRIVATE).getBoolean("openAppAd", true);
        if (isUserSubscribed || !openAppAd) {
            return;
        }
        appOpenAdManager.loadAd(activity);
    }
}
