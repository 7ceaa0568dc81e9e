/*
 * Shows in-activity ads on two schedules read from Config. In the click schedule, handleAdClick
 * counts debounced clicks and, once the count for the current entry's ad type is reached, shows an
 * interstitial, rewarded or native ad, then moves to the next entry. In the time schedule, a
 * repeating countdown sets a ready flag, and handleVideo consumes it to show the ad named by the
 * current video entry. Both schedules wrap back to their first entry. Full-screen ads are loaded
 * on demand on the main thread and shown as soon as they load, while native ads are inflated into
 * the supplied frame.
 */
package cysato.esheeqapporiginal.ads;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Date;

import cysato.esheeqapporiginal.R;
import cysato.esheeqapporiginal.data.Config;
import cysato.google.android.ads.nativetemplates.NativeTemplateStyle;
import cysato.google.android.ads.nativetemplates.TemplateView;

public class AdsManager {


    /**
     * Both list sizes are read once, when the class is first loaded, and the position counters
     * wrap within these sizes.
     */
    static final int maxClicksPosition = Config.adsClicksArr.size();
    static final int maxVideoPosition = Config.videoArr.size();

    Activity activity;
    FrameLayout nativeFrame;
    AdLoader.Builder nativeBuilder;
    NativeAd nativeAd ;
    InterstitialAd interstitialAd;
    RewardedAd rewardedAd;

    /**
     * One click counter is shared by every ad type and is reset only when an ad is actually shown.
     */
    int currentClicks = 0 ;
    int currentClicksPosition = 0 ;
    int currentVideoPosition = 0 ;

    /**
     * Time of the last handled click in milliseconds; 0 means no click has happened yet.
     */
    private long loadTime = 0;
    /**
     * Holds the remaining countdown so that a stopped timer resumes from where it was rather than
     * starting over.
     */
    private long timeLeftInMillis = Config.videoTimer;
    private CountDownTimer videoTimer;
    private boolean isTimerRunning = false;
    /**
     * Set when a countdown finishes and cleared by handleVideo, so each finished period allows one
     * ad attempt.
     */
    private boolean isReady = false;


    public AdsManager(Activity activityP, FrameLayout nativeFrameP) {
        activity = activityP;
        nativeFrame = nativeFrameP;
    }

    public void startVideoTimer() {
        // A Config.videoTimer of zero turns the time schedule off; the running flag stops a second
        // CountDownTimer from starting while one is active.
        if (Config.videoTimer != 0) {
            if (!isTimerRunning) {
                videoTimer = new CountDownTimer(timeLeftInMillis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Ticks come once a second, so the saved remainder used after a stop is
                        // accurate to about a second.
                        timeLeftInMillis = millisUntilFinished;
                    }

                    @Override
                    public void onFinish() {
                        isReady = true;
                        // Each finished period lengthens the next by 30 seconds: a 60000 ms start
                        // makes the ad ready after 60 s, then after a further 90 s, then 120 s.
                        Config.videoTimer += 30000L;
                        timeLeftInMillis = Config.videoTimer;
                        isTimerRunning = false;
                        // isTimerRunning is cleared just above, because otherwise this restart
                        // would be blocked by the guard.
                        startVideoTimer();
                    }
                }.start();
                isTimerRunning = true;
            }

        }

    }

    public void stopVideoTimer() {
        if (videoTimer != null) {
            // Cancelling leaves timeLeftInMillis at the last tick value, which resumeVideoTimer
            // then counts down from.
            videoTimer.cancel();
            isTimerRunning = false;
        }

    }

    public void resumeVideoTimer() {
        startVideoTimer();
    }



    public void destroy(){
        if (nativeAd != null) {
            // The video lifecycle callbacks are detached before the native ad is destroyed.
            if (nativeAd.getMediaContent() != null) {
                nativeAd.getMediaContent().getVideoController().setVideoLifecycleCallbacks(null);
            }
            nativeAd.destroy();
        }
        interstitialAd = null;
        rewardedAd = null;
    }

    public void handleVideo() {

        // The flag is consumed before the switch, so repeated calls within one period show at most
        // one ad.
        if (isReady) {
            isReady = false;


            switch (Config.videoArr.get(currentVideoPosition)) {
                case "reward":
                    showRewarded();
                    updateCurrentVideoPosition();
                    break;


                case "native":
                    showNative();
                    updateCurrentVideoPosition();
                    break;
                // Any other entry uses up the ready period without showing an ad and still
                // advances.
                default:
                    updateCurrentVideoPosition();


            }

        }
    }

    private void updateCurrentVideoPosition() {
        // With three entries the position goes 0, 1, 2, then back to 0.
        if (currentVideoPosition + 1 < maxVideoPosition) {
            currentVideoPosition = currentVideoPosition + 1;
        }else {
            currentVideoPosition = 0;
        }
    }


//to prevent double clicks
    public boolean wasLoadTimeLessThanAgo(long numMilliSecondsAgo) {
        //to return false first time that it open new add
        if (loadTime == 0){
            // No click has been recorded yet, so the first click is never treated as a double
            // click.
            return false;
        }
        long dateDifference = (new Date()).getTime() - this.loadTime;
        return dateDifference < numMilliSecondsAgo;
    }

    public void handleAdClick() {

        // Clicks less than 600 ms after the previous one are ignored. The timestamp is still
        // refreshed, so a burst of clicks each under 600 ms apart counts as one.
        if (wasLoadTimeLessThanAgo(600)) {
            loadTime = (new Date()).getTime();
            return;
        }
        currentClicks ++;
        loadTime = (new Date()).getTime();

        // Example: with entries ["native", "reward"] and Config.nativeAdClick of 3, the third
        // counted click shows a native ad, resets the counter and moves to "reward".
        switch (Config.adsClicksArr.get(currentClicksPosition)) {
            case "reward":
                // Only the click that equals the threshold shows an ad; until then the position
                // stays on the same entry.
                if (currentClicks == Config.rewardedVideoClick) {
                    currentClicks = 0;
                    showRewarded();
                    updateCurrentClicksPosition();
                }
                break;

            case "native":
                if (currentClicks == Config.nativeAdClick) {

                    currentClicks = 0;
                    showNative();
                    updateCurrentClicksPosition();
                }
                break;
            default:
                // Any entry other than "reward" or "native" shows an interstitial, resets the
                // counter and advances.
                if (currentClicks == Config.interstitialAdClick) {
                    currentClicks = 0;
                    showInterstitial();
                    updateCurrentClicksPosition();
                }

        }
    }

    private void updateCurrentClicksPosition() {
        // Wraps in the same way as the video position.
        if (currentClicksPosition + 1 < maxClicksPosition) {
            currentClicksPosition = currentClicksPosition +1;
        }else {
            currentClicksPosition = 0;
        }
    }

    private void destroyNativeAd(){
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        // The builder is dropped so that the next showNative call builds a fresh one.
        nativeBuilder = null;
    }

    private void showInterstitial() {
        // With no activity, nothing is shown or loaded.
        if (activity == null) {
            return;
        }
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        } else {
            // The load is posted to the main looper, so it runs on the UI thread whichever thread
            // made the call.
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(() -> {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(activity, activity.getResources().getString(R.string.InterstitialAdId), adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd ad) {
                                // The ad is kept only until it is dismissed or fails to show, at
                                // which point the callbacks below clear the reference.
                                interstitialAd = ad;
                                interstitialAd.setFullScreenContentCallback(
                                        new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                // Called when fullscreen content is dismissed.
                                                // Make sure to set your reference to null so you don't
                                                // show it a second time.
                                                interstitialAd = null;
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                // Called when fullscreen content failed to show.
                                                // Make sure to set your reference to null so you don't
                                                // show it a second time.
                                                interstitialAd = null;

                                            }
                                        });

                                // The ad is shown as soon as it loads, instead of being saved for
                                // a later click.
                                if (activity != null) {
                                    interstitialAd.show(activity);
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Handle the error
                                interstitialAd = null;
                            }
                        });

            });
        }
    }

    public void showRewarded() {
        if (rewardedAd != null) {
            // The earned-reward callback here and after loading is empty, so no reward is granted
            // by this class.
            rewardedAd.show(activity, rewardItem -> {
            });
        } else {

            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(() -> {
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(activity, activity.getResources().getString(R.string.RewardAdId), adRequest,
                        new RewardedAdLoadCallback() {
                            @Override
                            public void onAdLoaded(RewardedAd ad) {
                                rewardedAd = ad;
                                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        rewardedAd = null;
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        rewardedAd = null;
                                    }
                                });

                                if (activity != null) {
                                    rewardedAd.show(activity, rewardItem -> {
                                    });
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                rewardedAd = null;
                            }
                        });
            });
        }
    }

    private void showNative() {
        // Each call creates a new loader and request; nothing is preloaded.
        nativeBuilder = new AdLoader.Builder(activity, activity.getResources().getString(R.string.NativeAdId));

        nativeBuilder.forNativeAd(
                nativeAd -> {
                    // If this callback occurs after the activity is destroyed, you must call
                    // destroy and return or you may get a memory leak.
                    boolean isDestroyed = activity.isDestroyed();
                     // When the activity is gone, the newly delivered ad is not displayed.
                     if (activity == null || isDestroyed || activity.isFinishing()) {
                       destroyNativeAd();
                        return;
                    }
                    // You must call destroy on old ads when you are done with them,
                    // otherwise you will have a memory leak.
                    if (this.nativeAd != null) {
                        // The previous native ad is destroyed before the new one replaces it.
                        this.nativeAd.destroy();
                    }

                    this.nativeAd = nativeAd;

                    nativeFrame.setVisibility(View.VISIBLE);
                    LayoutInflater layoutInflater = activity.getLayoutInflater();
                    // The layout is inflated with attachToRoot false and added only after the
                    // frame's old children are removed, so the frame holds a single ad view.
                    LinearLayout nativeAdLayout  = (LinearLayout) layoutInflater.inflate(
                            R.layout.native_ad_layout, nativeFrame, false);

                    NativeTemplateStyle  nativeTemplateStyle =
                            new NativeTemplateStyle.Builder().build();
                    TemplateView templateViewL = nativeAdLayout.findViewById(R.id.my_template_l);
                    templateViewL.setStyles( nativeTemplateStyle);
                    templateViewL.setNativeAd(nativeAd);

                    nativeFrame.removeAllViews();
                    nativeFrame.addView(nativeAdLayout);
                    // The close button clears the template and the frame, destroys the ad and
                    // hides the frame until the next native ad loads.
                    nativeAdLayout.findViewById(R.id.closeAdL).setOnClickListener(v -> {
                        templateViewL.getNativeAdView().removeAllViews();
                        nativeFrame.removeAllViews();
                        this.nativeAd.destroy();
                        nativeFrame.setVisibility(View.GONE);
                    });

                });
        // Video in native ads starts muted.
        VideoOptions videoOptions =
                new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions =
                new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        nativeBuilder.withNativeAdOptions(adOptions);
        nativeBuilder.withAdListener(
                        new AdListener() {
                            // A failed native load is ignored, leaving the frame as it was.
                            @Override
                            public void onAdFailedToLoad(LoadAdError adError) {
                            }
                        })
                        .build().loadAd(new AdRequest.Builder().build());
    }

}
