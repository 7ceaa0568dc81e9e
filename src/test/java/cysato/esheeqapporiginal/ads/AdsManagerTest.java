package cysato.esheeqapporiginal.ads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cysato.esheeqapporiginal.data.Config;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

    @Test
    public void clicksWalkTheScheduleByEachEntrysThreshold() throws InterruptedException {
        Config.adsClicksArr = List.of("interstitial", "native", "reward");
        Config.interstitialAdClick = 2;
        Config.nativeAdClick = 1;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsManager adsManager = new AdsManager(activity, new FrameLayout(activity));

        adsManager.handleAdClick();
        adsManager.handleAdClick();
        assertEquals("a second click within 600 ms does not count", 1, adsManager.currentClicks);

        Thread.sleep(650);
        adsManager.handleAdClick();
        assertEquals(0, adsManager.currentClicks);
        assertEquals(1, adsManager.currentClicksPosition);

        Thread.sleep(650);
        adsManager.handleAdClick();
        assertEquals(2, adsManager.currentClicksPosition);
    }
}
