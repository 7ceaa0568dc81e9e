/*
 * Runs SplashActivity under Robolectric, covering the normal start, a failed remote config load,
 * and connectivity broadcasts. A successful load starts MainActivity and finishes the splash,
 * after first asking for notification permission. The main screen then builds one button per site
 * from the loaded config. A missing config file makes the load fail: the splash stays open until a
 * network change triggers another try.
 */
package cysato.esheeqapporiginal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void useDefaultConfigFile() {
        // A test that points the config at a missing file must not affect the other tests.
        System.clearProperty("remoteconfig.file");
    }

    @Test
    public void startOpensMainScreenWithOneButtonPerSiteAndFinishesSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.idle();

        // Robolectric hands back the most recent start first.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The permission request was started before MainActivity, so it comes out second.
        Intent permission = shadowOf(splash).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, permission.getAction());
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                permission.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));

        // Feeding the splash's intent to MainActivity checks that the intent carries what the main
        // screen needs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        LinearLayout buttons = main.findViewById(R.id.buttonContainer);
        assertEquals(3, buttons.getChildCount());
        assertEquals("ويكيبيديا", ((Button) buttons.getChildAt(1).findViewById(R.id.search_button)).getText().toString());
        // Every site row except the last shows a divider; the last of the three rows hides it.
        assertEquals(View.VISIBLE, buttons.getChildAt(1).findViewById(R.id.search_divider).getVisibility());
        assertEquals(View.GONE, buttons.getChildAt(2).findViewById(R.id.search_divider).getVisibility());
    }

    @Test
    public void failedLoadShowsToastReleasesSplashAndRetriesWhenNetworkIsBack() {
        // Pointing at a file that does not exist makes the remote config load fail.
        System.setProperty("remoteconfig.file", "target/no-such-remote-config.json");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.idle();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to load data."));
        // The permission request is made even when loading fails, and no main screen follows it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // dispatchOnPreDraw returns true when a listener cancels the frame, so false shows the
        // splash no longer holds drawing back after the failure.
        assertFalse("the splash lets the screen draw", splash.findViewById(android.R.id.content).getViewTreeObserver().dispatchOnPreDraw());

        System.clearProperty("remoteconfig.file");
        // With the good file restored, the network change alone must retry the load and open the
        // main screen.
        TestSupport.changeNetwork(NetworkCapabilities.TRANSPORT_WIFI);
        TestSupport.idle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void connectivityBroadcastWithNetworkAndNoVpnHidesNoInternetView() {
        // No idle after setup: only the broadcasts that follow decide the view's visibility.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View noInternet = splash.findViewById(R.id.no_internet_layout);

        TestSupport.changeNetwork(null);
        TestSupport.idle();
        assertEquals(View.VISIBLE, noInternet.getVisibility());

        TestSupport.changeNetwork(NetworkCapabilities.TRANSPORT_WIFI);
        TestSupport.idle();
        assertEquals(View.GONE, noInternet.getVisibility());
    }
}
