/*
 * Robolectric tests for the logic helpers. They cover UrlsLogic's internal-URL rule, add and
 * remove by link in CacheUtils, NetworkUtil's transport and VPN check, FirebaseData's
 * remote-config callback, and UserAgentGenerator's optional caching. Config fields are static, so
 * each test sets the values it depends on, and the VPN test puts allowVpn back afterwards.
 */
package cysato.esheeqapporiginal.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import cysato.esheeqapporiginal.data.ButtonConfig;
import cysato.esheeqapporiginal.data.Config;
import cysato.esheeqapporiginal.data.MyObject;

@RunWith(RobolectricTestRunner.class)
public class LogicTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void internalUrlsAreButtonHostsAndAllowedDomainsNearTheStart() {
        // The internal hosts come from the button links. Here that is only ar.wikipedia.org, so
        // en.wikipedia.org is external.
        Config.buttonList = List.of(new Gson().fromJson("{\"title\":\"w\",\"link\":\"https://ar.wikipedia.org/w/index.php?search=QUERY\"}", ButtonConfig.class));
        Config.allowedDomains = List.of("wikimedia.org", "ytimg.com");
        UrlsLogic urlsLogic = new UrlsLogic();

        assertTrue(urlsLogic.isInternal("https://ar.wikipedia.org/wiki/Cat"));
        assertFalse(urlsLogic.isInternal("https://en.wikipedia.org/wiki/Cat"));
        assertTrue(urlsLogic.isInternal("https://wikimedia.org/a.png"));
        assertTrue(urlsLogic.isInternal("http://i.ytimg.com/vi/1.jpg"));
        // An allowed domain that appears only in the query string does not count, because the
        // match must start near the front of the URL.
        assertFalse("the domain must start near the front", urlsLogic.isInternal("https://evil.example.com/?u=wikimedia.org"));
        // The host begins with an allowed domain but continues past it, so it is rejected.
        assertFalse("a look-alike host", urlsLogic.isInternal("https://wikimedia.org.evil.com/"));
        // The tel: scheme is rejected even though the allowed domain follows it.
        assertFalse(urlsLogic.isInternal("tel:wikimedia.org"));
    }

    @Test
    public void cacheSavesFindsAndRemovesByLink() {
        CacheUtils.saveObjectToCache(context, new MyObject("a", "https://a.example/", false));
        CacheUtils.saveObjectToCache(context, new MyObject("b", "https://b.example/", true));
        // Removing a link that is not cached changes nothing; both saved entries remain.
        CacheUtils.removeObjectFromCache(context, "https://missing.example/");
        assertEquals(2, CacheUtils.getObjectsFromCache(context).size());

        CacheUtils.removeObjectFromCache(context, "https://a.example/");
        assertFalse(CacheUtils.isObjectInCache(context, "https://a.example/"));
        List<MyObject> left = CacheUtils.getObjectsFromCache(context);
        assertEquals(1, left.size());
        // After removal, the remaining entry keeps its title and its web flag.
        assertEquals("b", left.get(0).getTitle());
        assertTrue(left.get(0).getIsWeb());
    }

    @Test
    public void connectionNeedsWifiCellularOrEthernetAndVpnOnlyWhenAllowed() {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        // A network with no transports counts as not connected.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        assertFalse(NetworkUtil.isConnected(context));

        // Cellular counts as a connection. Adding VPN makes the result depend on Config.allowVpn.
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        Config.allowVpn = true;
        assertTrue(NetworkUtil.isConnected(context));
        Config.allowVpn = false;
        assertFalse(NetworkUtil.isConnected(context));
        // This restores the permissive value, because Config is static and other tests may rely on
        // it.
        Config.allowVpn = true;

        // If there are no capabilities for the active network, the result is false.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), null);
        assertFalse(NetworkUtil.isConnected(context));
    }

    @Test
    public void remoteConfigLoadIsReportedOnce() {
        AtomicInteger successes = new AtomicInteger();
        new FirebaseData().getRemoteConfigData(new FirebaseData.RemoteConfigCallback() {
            @Override
            public void onSuccess(boolean data) {
                successes.incrementAndGet();
            }

            @Override
            public void onFailure(Exception exception) {
                throw new AssertionError(exception);
            }
        });
        // The config listener is posted to the main looper. idle() runs it, and the counter then
        // proves onSuccess ran exactly once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, successes.get());
        // The loaded configuration defines three buttons.
        assertEquals(3, Config.buttonList.size());
    }

    @Test
    public void userAgentIsKeptOnlyWhenCachingIsOn() {
        // With caching off, a generated user agent is never written to appPreferences.
        Config.userAgentFromCache = false;
        UserAgentGenerator.getUserAgent(context);
        assertFalse(context.getSharedPreferences("appPreferences", 0).contains("userAgentT"));

        Config.userAgentFromCache = true;
        // With caching on, the first value is stored under userAgentT, and the next call returns
        // that same value.
        String first = UserAgentGenerator.getUserAgent(context);
        assertEquals(first, UserAgentGenerator.getUserAgent(context));
        assertEquals(first, context.getSharedPreferences("appPreferences", 0).getString("userAgentT", null));
    }
}
