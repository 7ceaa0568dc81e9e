package cysato.esheeqapporiginal.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import cysato.esheeqapporiginal.R;

/**
 * Loads and shows app open ads.
 */
public class AppOpenAdManager {


  /**
   * Holds at most one loaded ad. It is set to null after the ad is dismissed or fails to show, so
   * each ad is shown at most once.
   */
  private AppOpenAd appOpenAd = null;
  private boolean isLoadingAd = false;
  public boolean isShowingAd = false;

  /**
   * Time the app open ad was loaded.
   */
  private long loadTime = 0;

  /**
   * Request an ad.
   */
  public void loadAd(Activity context) {
    // Prevents overlapping requests while one is still in flight. The flag is cleared on both
    // success and failure.
    if (isLoadingAd) {
      return;
    }

    // Shows any ad already waiting, then goes on to request another. That request's load callback
    // shows the next ad straight away unless one is still on screen.
    if (isAdAvailable()) {
      showAdIfAvailable(context);

    }
    isLoadingAd = true;
    AdRequest request = new AdRequest.Builder().build();
    AppOpenAd.load(
        context,  context.getResources().getString(R.string.OpenAppAdId), request,
        new AppOpenAd.AppOpenAdLoadCallback() {
          @Override
          public void onAdLoaded(AppOpenAd ad) {
            appOpenAd = ad;
            isLoadingAd = false;
            loadTime = (new Date()).getTime();


            showAdIfAvailable(context);
          }

          @Override
          public void onAdFailedToLoad(LoadAdError loadAdError) {
            isLoadingAd = false;
          }
        });
  }

  public void showAdIfAvailable(Activity context) {

    if (isShowingAd || !isAdAvailable()) {
      return;
    }

    // The callback is attached before show so that appOpenAd and isShowingAd are reset when the ad
    // closes or fails.
    appOpenAd.setFullScreenContentCallback(
        new FullScreenContentCallback() {
          @Override
          public void onAdDismissedFullScreenContent() {
            appOpenAd = null;
            isShowingAd = false;

          }

          @Override
          public void onAdFailedToShowFullScreenContent(AdError adError) {
            appOpenAd = null;
            isShowingAd = false;

          }

          @Override
          public void onAdShowedFullScreenContent() {

          }
        });
    // Set before show so that callers checking isShowingAd see true while the ad is on screen.
    isShowingAd = true;
    appOpenAd.show(context);
  }


  /**
   * Checks if the ad was loaded less than the given number of seconds ago.
   */
  public boolean wasLoadTimeLessThanSecondsAgo(long numSeconds) {
    // Returns false when nothing has been loaded yet, since loadTime is only set in onAdLoaded.
    if (loadTime == 0){
      return false;
    }
    long dateDifference = (new Date()).getTime() - this.loadTime;
    // Converts the argument from seconds to milliseconds. For example, 3600 gives 3,600,000 ms,
    // which is one hour.
    long numMilliSeconds = 1000L * numSeconds;
    return dateDifference < numMilliSeconds;
  }

  /**
   * Check if ad exists and can be shown.
   */
  public boolean isAdAvailable() {
    return appOpenAd != null;
  }
}
