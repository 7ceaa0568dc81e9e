/*
 * Drives MainActivity under Robolectric through search, favourites, notices, first launch, ads,
 * subscription purchase, the overflow menu, forced updates and connectivity. Each test starts the
 * activity on a Wi-Fi network and runs posted work to idle before checking views, started intents,
 * toasts, logs and stored records. setUp reloads the remote config and resets billing so every
 * test begins unpaid. Purchase, acknowledgement and subscription records are read back through the
 * same billing and Firestore APIs the app uses.
 */
package cysato.esheeqapporiginal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.TestBilling;
import com.google.android.gms.ads.AdView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import cysato.esheeqapporiginal.data.Config;
import cysato.esheeqapporiginal.data.MyObject;
import cysato.esheeqapporiginal.logic.CacheUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Resetting billing here means a paid flow armed by one test cannot leak into the next one.
     */
    @Before
    public void setUp() {
        TestSupport.loadRemoteConfig();
        TestBilling.reset();
    }

    @After
    public void tearDown() {
        // Only the update test sets this property; clearing it keeps later starts from seeing an
        // update.
        System.clearProperty("appupdate.versionCode");
    }

    private MainActivity start() {
        // The network is switched on before the activity is built, so the first connectivity check
        // finds a connection.
        TestSupport.changeNetwork(NetworkCapabilities.TRANSPORT_WIFI);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        return main;
    }

    /**
     * Reads the search button inside the buttonContainer child at index; index 1 is the site whose
     * title the search test expects.
     */
    private static View siteButton(MainActivity main, int index) {
        LinearLayout buttons = main.findViewById(R.id.buttonContainer);
        return buttons.getChildAt(index).findViewById(R.id.search_button);
    }

    @Test
    public void searchOpensTheSiteWithTheQueryInWebViewScreen() {
        MainActivity main = start();
        // Clearing the log makes the first FirebaseAnalytics entry the one written by this click.
        ShadowLog.clear();

        // With an empty query, the click shows a toast and starts no activity.
        siteButton(main, 1).performClick();
        assertEquals("ادخل كلمة بحث أولا", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        ((SearchView) main.findViewById(R.id.searchView)).setQuery("salt & pepper", false);
        // The query is URL-encoded with %20 for the space and %26 for the ampersand, not with a
        // plus sign.
        siteButton(main, 1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewScreen.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://ar.wikipedia.org/w/index.php?search=salt%20%26%20pepper", intent.getStringExtra("link"));
        assertEquals("ويكيبيديا", intent.getStringExtra("title"));
        assertFalse(intent.getBooleanExtra("isWeb", true));
        // Each flag is read with the opposite default, so the assertion proves the extra was
        // actually written as false.
        assertFalse(intent.getBooleanExtra("isUserSubscribed", true));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("item_name=ويكيبيديا"));
    }

    @Test
    public void favouritesAreListedNewestFirstAndOpenTheirPage() {
        MainActivity main = start();
        // With no favourites saved, these two views are shown.
        assertEquals(View.VISIBLE, main.findViewById(R.id.dfdsf).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.dsfdsaf).getVisibility());

        // The second saved object must come first, and its web flag must carry through to the
        // started intent.
        CacheUtils.saveObjectToCache(main, new MyObject("أول", "https://ar.wikipedia.org/wiki/1", false));
        CacheUtils.saveObjectToCache(main, new MyObject("ثاني", "https://www.google.com/search?q=2", true));
        // Starting again makes the activity read the cache that was just written.
        main = start();
        LinearLayout favourites = main.findViewById(R.id.favoritesLayout);
        assertEquals(2, favourites.getChildCount());
        assertEquals(View.GONE, main.findViewById(R.id.dfdsf).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.dsfdsaf).getVisibility());
        Button newest = favourites.getChildAt(0).findViewById(R.id.custom_button);
        assertEquals("ثاني", newest.getText().toString());

        newest.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewScreen.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://www.google.com/search?q=2", intent.getStringExtra("link"));
        assertTrue(intent.getBooleanExtra("isWeb", false));
    }

    @Test
    public void dmcaAndPrivacyOpenTheirNotices() {
        MainActivity main = start();
        main.findViewById(R.id.dmca_lnr).performClick();
        assertEquals(main.getString(R.string.dmca),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        main.findViewById(R.id.privacy_lnr).performClick();
        assertEquals(main.getString(R.string.privacy),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void firstLaunchDialogShowsOnlyOnce() {
        MainActivity main = start();
        AlertDialog firstLaunch = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.first_launch_title), shadowOf(firstLaunch).getTitle().toString());
        // Reading with a default of false proves that the first launch stored openAppAd as true.
        assertTrue(main.getSharedPreferences("ConfigDefaultSettings", 0).getBoolean("openAppAd", false));

        // The second start opens no new dialog, so the latest dialog is still the same object.
        start();
        assertSame(firstLaunch, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void unpaidUserGetsVipEntryAdsAndTheOffersDialog() throws ReflectiveOperationException {
        MainActivity main = start();
        assertEquals(View.VISIBLE, main.findViewById(R.id.subscribe_vip_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.subscribed_layout).getVisibility());
        // Both home banner frames hold an AdView for an unpaid user.
        assertTrue(((FrameLayout) main.findViewById(R.id.bannerAdViewHome1)).getChildAt(0) instanceof AdView);
        assertTrue(((FrameLayout) main.findViewById(R.id.bannerAdViewHome2)).getChildAt(0) instanceof AdView);
        // The ad log records one no-fill per request, in this order: native first, then banner 1,
        // then banner 2.
        assertEquals(List.of("native " + main.getString(R.string.NativeAdId) + ": no fill",
                        "banner " + main.getString(R.string.Banner1AdId) + ": no fill",
                        "banner " + main.getString(R.string.Banner2AdId) + ": no fill"),
                ShadowLog.getLogsForTag("Ads").stream().map(log -> log.msg).collect(Collectors.toList()));
        // The loading flags must drop back to false once each banner's failure callback has run.
        assertFalse("banner 1 heard its answer", field(main, "loadingBanner1"));
        assertFalse("banner 2 heard its answer", field(main, "loadingBanner2"));

        main.findViewById(R.id.subscribe_vip_layout).performClick();
        TestSupport.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Config.subscriptionHint, ((TextView) dialog.findViewById(R.id.comment_message)).getText().toString());
        LinearLayout offers = dialog.findViewById(R.id.subscription_linear_layout);
        // The dialog lists one row per offer, three here, with monthly, quarterly and yearly
        // periods.
        assertEquals(3, offers.getChildCount());
        assertEquals("لمدة ١ شهر", offerText(offers, 0, R.id.offer_details_text));
        assertEquals("لمدة ٣ أشهر", offerText(offers, 1, R.id.offer_details_text));
        assertEquals("لمدة ١ سنة", offerText(offers, 2, R.id.offer_details_text));
        assertEquals("$24.99", offerText(offers, 2, R.id.offer_price_text));

        // Confirming with no offer picked only shows a toast.
        dialog.findViewById(R.id.subscribe_confirm_button).performClick();
        assertEquals("اختر عرض للاشتراك", ShadowToast.getTextOfLatestToast());

        // Clicking the row, not the radio button, must still check that row's radio button.
        offers.getChildAt(1).performClick();
        assertTrue(((RadioButton) offers.getChildAt(1).findViewById(R.id.offer_radio_button)).isChecked());
        // No paid flow was armed, so the dialog closes and the user stays unpaid.
        dialog.findViewById(R.id.subscribe_confirm_button).performClick();
        TestSupport.idle();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.subscribe_vip_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.subscribed_layout).getVisibility());
    }

    /**
     * Reads a private boolean of MainActivity; if the field is renamed, this throws
     * NoSuchFieldException.
     */
    private static boolean field(MainActivity main, String name) throws ReflectiveOperationException {
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getBoolean(main);
    }

    private static String offerText(LinearLayout offers, int index, int id) {
        return ((TextView) offers.getChildAt(index).findViewById(id)).getText().toString();
    }

    @Test
    public void paidPurchaseIsAcknowledgedRecordedAndShowsSubscribedLayout() {
        MainActivity main = start();
        main.findViewById(R.id.subscribe_vip_layout).performClick();
        TestSupport.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout offers = dialog.findViewById(R.id.subscription_linear_layout);
        offers.getChildAt(2).findViewById(R.id.offer_radio_button).performClick();
        // Armed before confirming, so the next billing flow returns a paid purchase.
        TestBilling.payNextBillingFlow();
        dialog.findViewById(R.id.subscribe_confirm_button).performClick();
        TestSupport.idle();

        assertEquals(View.GONE, main.findViewById(R.id.subscribe_vip_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.subscribed_layout).getVisibility());
        // Once the user is subscribed, the banner frame is emptied.
        assertEquals(0, ((FrameLayout) main.findViewById(R.id.bannerAdViewHome1)).getChildCount());

        List<Purchase> held = new ArrayList<>();
        // A separate client queries the subscriptions to confirm that the app acknowledged the
        // purchase.
        BillingClient.newBuilder(main).setListener((result, purchases) -> { }).build().queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                (result, purchases) -> held.addAll(purchases));
        TestSupport.idle();
        assertTrue(held.get(0).isAcknowledged());

        List<DocumentSnapshot> records = new ArrayList<>();
        FirebaseFirestore.getInstance().collection("users").document("subscriptions")
                .collection(TestSupport.ANDROID_ID).get()
                .addOnSuccessListener(snapshot -> records.addAll(snapshot.getDocuments()));
        TestSupport.idle();
        // The newest record is taken, since earlier tests may have left records under the same
        // device ID.
        DocumentSnapshot record = records.get(records.size() - 1);
        assertEquals("vip_yearly", record.get("productId"));
        assertEquals("$24.99", record.get("price"));
        assertEquals("P1Y", record.get("billingPeriodRaw"));
        assertEquals("١ سنة", record.get("billingPeriodFormatted"));
        // The expected expiry is the purchase time plus one year, matching the P1Y period.
        Calendar expiry = Calendar.getInstance();
        expiry.setTime((Date) record.get("purchaseTime"));
        expiry.add(Calendar.YEAR, 1);
        assertEquals(expiry.getTime(), record.get("estimatedExpiryTime"));

        // A fresh start must recover the subscribed state from billing and still open the more
        // menu.
        main = start();
        assertEquals(View.VISIBLE, main.findViewById(R.id.subscribed_layout).getVisibility());
        shadowOf(main).clickMenuItem(R.id.action_more);
        assertNotNull(ShadowPopupMenu.getLatestPopupMenu());
    }

    @Test
    public void moreMenuOpensPopupWithoutPrivacySettingsAndAdInspectorAnswersWithToast() {
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.action_more);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(popup);
        // privacy_settings is hidden when no privacy options are required.
        assertFalse(popup.getMenu().findItem(R.id.privacy_settings).isVisible());

        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.ad_inspector));
        TestSupport.idle();
        assertEquals("Ad inspector is not available in this build", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updatesAreRequestedAndForcedUpdateDialogOpensTheStorePage() {
        // A higher reported version code makes an update available; the log's first entry shows
        // the immediate update type was requested.
        System.setProperty("appupdate.versionCode", "2");
        Config.updateLink = "com.example.search";
        MainActivity main = start();
        assertTrue(ShadowLog.getLogsForTag("AppUpdate").get(0).msg.startsWith("IMMEDIATE"));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Config.updateTitle, shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page is built from Config.updateLink and opened in the store app's package.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.search"), store.getData());
        assertEquals("com.android.vending", store.getPackage());
        // The update dialog stays open after the button is pressed, so the user cannot dismiss a
        // forced update.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void networkChangeShowsAndHidesNoInternetView() {
        MainActivity main = start();
        View noInternet = main.findViewById(R.id.no_internet_layout);
        // Passing null drops the network entirely; then cellular counts as connected again.
        TestSupport.changeNetwork(null);
        TestSupport.idle();
        assertEquals(View.VISIBLE, noInternet.getVisibility());
        TestSupport.changeNetwork(NetworkCapabilities.TRANSPORT_CELLULAR);
        TestSupport.idle();
        assertEquals(View.GONE, noInternet.getVisibility());
    }
}
