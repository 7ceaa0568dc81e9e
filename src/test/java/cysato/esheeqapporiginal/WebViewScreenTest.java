/*
 * Robolectric tests for WebViewScreen, opened with a link, a title, an unsubscribed user and the
 * web flag. Each test starts from a fresh activity built in setUp. They cover the WebView's setup
 * and back navigation, and how its CWebVewClient filters and intercepts URLs. They also cover the
 * HTTP login dialog, cancelling JavaScript dialogs, and toggling the page in the favourites cache.
 * Remote config is loaded before the activity is built, because the tests' expectations about
 * which hosts pass depend on that configuration.
 */
package cysato.esheeqapporiginal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.MaterialToolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowJsPromptResult;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cysato.esheeqapporiginal.logic.CacheUtils;

@RunWith(RobolectricTestRunner.class)
public class WebViewScreenTest {
    /**
     * The later tests treat this host as a button host: its ad scripts are blocked and its plain
     * pages pass.
     */
    private static final String LINK = "https://www.google.com/search?q=cats";

    /**
     * These fields are reassigned by setUp before every test, so no test sees another's activity
     * or WebView.
     */
    private ActivityController<WebViewScreen> controller;
    private WebViewScreen screen;
    private WebView webView;
    private CWebVewClient client;

    @Before
    public void setUp() {
        // This must run before buildActivity, so the configuration is already filled when the
        // screen is created.
        TestSupport.loadRemoteConfig();
        // With isUserSubscribed false, the first test expects a banner. With isWeb true, a page
        // starred later is stored with getIsWeb() true.
        Intent intent = new Intent()
                .putExtra("link", LINK)
                .putExtra("title", "جوجل")
                .putExtra("isUserSubscribed", false)
                .putExtra("isWeb", true);
        // setup() runs create, start and resume, so the views and the WebView client exist once it
        // returns.
        controller = Robolectric.buildActivity(WebViewScreen.class, intent).setup();
        screen = controller.get();
        webView = screen.findViewById(R.id.webView);
        // The cast throws ClassCastException if the screen installs any client other than
        // CWebVewClient.
        client = (CWebVewClient) shadowOf(webView).getWebViewClient();
    }

    @Test
    public void loadsTheLinkWithItsClientsTitleAndBanner() {
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(LINK, shadow.getLastLoadedUrl());
        assertTrue(shadow.getWebChromeClient() instanceof CWebChromeClient);
        assertNotNull(shadow.getJavascriptInterface("AndroidFunction"));
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // Only the prefix is checked, because the rest of the generated user agent can vary.
        assertTrue(webView.getSettings().getUserAgentString().startsWith("Mozilla/5.0 ("));
        assertEquals("جوجل", ((MaterialToolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        // The banner container's first child is an AdView because the intent marks the user as not
        // subscribed.
        assertTrue(((FrameLayout) screen.findViewById(R.id.bannerWebView)).getChildAt(0) instanceof AdView);

        // Two history entries make canGoBack true. After one goBack, the shadow history holds one
        // entry, so the second back press finishes the activity instead.
        shadow.pushEntryToHistory(LINK);
        shadow.pushEntryToHistory("https://www.google.com/search?q=dogs");
        screen.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void outsideAndAppLinksAreRefusedWhileButtonHostsPass() {
        // A true return means the WebView does not load the URL itself. Outside hosts and the tel:
        // and intent: schemes are all refused.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://tracker.example.com/page"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:+20123456789"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "intent://scan/#Intent;end"));
        // The Wikipedia host passes because it comes from the configured button links. The ytimg
        // host passes as an allowed domain.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://ar.wikipedia.org/wiki/Cat"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://i.ytimg.com/vi/cat.jpg"));
    }

    @Test
    public void adRequestsOnButtonHostsGetEmptyResponse() {
        WebResourceResponse blocked = client.shouldInterceptRequest(webView, request("https://www.google.com/pagead/ads.js"));
        assertEquals("text/html", blocked.getMimeType());
        // A null return lets the WebView fetch the request normally. This happens for an ordinary
        // page, for an ad path on a host outside the button list, and for a data: URL, which has
        // no host.
        assertNull(client.shouldInterceptRequest(webView, request("https://www.google.com/search?q=cats")));
        assertNull(client.shouldInterceptRequest(webView, request("https://cdn.example.com/ads.js")));
        assertNull(client.shouldInterceptRequest(webView, request("data:text/html,<p>hi</p>")));
    }

    @Test
    public void loginDialogNeedsBothFields() {
        List<String> answers = new ArrayList<>();
        HttpAuthHandler handler = new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                answers.add(username + ":" + password);
            }
        };
        // The client shows its own login dialog. The test takes it as the newest AlertDialog known
        // to the shadow.
        client.onReceivedHttpAuthRequest(webView, handler, "www.google.com", "realm");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText username = dialog.findViewById(R.id.username);
        EditText password = dialog.findViewById(R.id.password);

        // Only the password is filled. The positive button must set the username error and keep
        // the dialog open without calling proceed.
        password.setText("secret");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(screen.getString(R.string.user_name_required), username.getError().toString());
        assertTrue(dialog.isShowing());

        username.setText("ali");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // proceed has been called exactly once, after both fields were filled, and then the dialog
        // closed.
        assertEquals(List.of("ali:secret"), answers);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backOnJsConfirmAndPromptCancelsTheResult() {
        CWebChromeClient chrome = (CWebChromeClient) shadowOf(webView).getWebChromeClient();
        JsPromptResult confirm = ShadowJsPromptResult.newInstance();
        // A back press on each dialog cancels it. The cancel callbacks are posted to the main
        // looper, so idle() runs them before the checks.
        chrome.onJsConfirm(webView, LINK, "?", confirm);
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        JsPromptResult prompt = ShadowJsPromptResult.newInstance();
        chrome.onJsPrompt(webView, LINK, "?", "", prompt);
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        TestSupport.idle();
        assertTrue(shadowOf(confirm).wasCancelled());
        assertTrue(shadowOf(prompt).wasCancelled());
    }

    @Test
    public void starSavesThePageAndSecondTapRemovesIt() {
        MaterialToolbar toolbar = screen.findViewById(R.id.toolbar);
        // LINK is reported as the started page first, so the star action has a current page to
        // save.
        client.onPageStarted(webView, LINK, null);

        // The first tap stores the page and the second removes it, so the same menu action toggles
        // membership by link.
        toolbar.getMenu().performIdentifierAction(R.id.action_add_to_favorites, 0);
        assertTrue(CacheUtils.isObjectInCache(screen, LINK));
        assertTrue(CacheUtils.getObjectsFromCache(screen).get(0).getIsWeb());

        toolbar.getMenu().performIdentifierAction(R.id.action_add_to_favorites, 0);
        assertFalse(CacheUtils.isObjectInCache(screen, LINK));
    }

    /**
     * This request varies only its URL. It is never for the main frame, has no redirect or
     * gesture, uses GET and sends no headers.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return false;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }
}
