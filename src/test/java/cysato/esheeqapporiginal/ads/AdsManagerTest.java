/*
 * Checks how AdsManager.handleAdClick walks the ad schedule in Config.adsClicksArr. Clicks are
 * counted against the current entry's threshold. When the count reaches it, the ad is shown, the
 * count resets and the position moves to the next entry. A second click within 600 ms is ignored,
 * so the test sleeps in real time between clicks.
 */
package cysato.esheeqapporiginal.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import cysato.esheeqapporiginal.R;
import cysato.esheeqapporiginal.data.Config;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

    @Test
    public void clicksWalkTheScheduleByEachEntrysThreshold() throws InterruptedException {
        // The thresholds are 2 clicks for interstitial and 1 for native.
        Config.adsClicksArr = List.of("interstitial", "native", "reward");
        Config.interstitialAdClick = 2;
        Config.nativeAdClick = 1;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsManager adsManager = new AdsManager(activity, new FrameLayout(activity));

        adsManager.handleAdClick();
        adsManager.handleAdClick();
        assertEquals("a second click within 600 ms does not count", 1, adsManager.currentClicks);

        Thread.sleep(650);
        // This is the second counted click, which reaches the interstitial threshold of 2. In the
        // test environment the load fails with "no fill", the count returns to 0 and the position
        // moves to 1.
        adsManager.handleAdClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("interstitial " + activity.getString(R.string.InterstitialAdId) + ": no fill"),
                ShadowLog.getLogsForTag("Ads").stream().map(log -> log.msg).collect(Collectors.toList()));
        assertEquals(0, adsManager.currentClicks);
        assertEquals(1, adsManager.currentClicksPosition);

        Thread.sleep(650);
        // The native entry needs one click, so this single click moves the position on to 2.
        adsManager.handleAdClick();
        assertEquals(2, adsManager.currentClicksPosition);
    }
}
