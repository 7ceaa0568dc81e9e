/*
 * Shows one web page from an intent's link, title and flags, and sets up its WebView, toolbar,
 * pull to refresh and optional ads. onCreate reads the extras and configures the WebView settings
 * and clients before it loads the link. When the user is not subscribed, it also creates the
 * AdsManager and, if Config allows, a banner. The page's JavaScript bridge and the video callbacks
 * feed back into those views and the AdsManager. The lifecycle methods pause, resume and destroy
 * the WebView and the ads together.
 */
package cysato.esheeqapporiginal;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.MaterialToolbar;

import cysato.esheeqapporiginal.ads.AdsManager;
import cysato.esheeqapporiginal.data.Config;
import cysato.esheeqapporiginal.logic.UserAgentGenerator;
import cysato.esheeqapporiginal.logic.VideoEventListener;

/**
 * Shows one search result or favorite page in a WebView, with the favorite star in the toolbar,
 * pull to refresh, and ads unless the user is subscribed.
 */
public class WebViewScreen extends AppCompatActivity implements VideoEventListener {

    /**
     * The page view; back navigation and the lifecycle methods all act on it.
     */
    WebView webView;
    MaterialToolbar toolbar;
    FrameLayout bannerFrame;
    /**
     * Stays null unless loadBanner ran, which is why the lifecycle methods check it.
     */
    AdView bannerView;
    /**
     * Stays null for subscribers; every use checks for null, including the JavaScript bridge and
     * the chrome client it is handed to.
     */
    AdsManager adsManager;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_screen);

        // A missing isWeb or isUserSubscribed extra reads as false, so a caller that omits them
        // gets the plain user agent and ads.
        String link = getIntent().getStringExtra("link");
        boolean isUserSubscribed = getIntent().getBooleanExtra("isUserSubscribed", false);
        boolean isWeb = getIntent().getBooleanExtra("isWeb", false);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        toolbar.inflateMenu(R.menu.toolbar_menu);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.refresherId);
        webView = findViewById(R.id.webView);
        bannerFrame = findViewById(R.id.bannerWebView);

        // Subscribers get no AdsManager, so the native ad frame is never filled and clicks in the
        // page trigger nothing.
        if (!isUserSubscribed) {
            adsManager = new AdsManager(this, findViewById(R.id.nativeFrameWebView));
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(Config.JavaScriptCanOpenWindows);
        // Only pages opened as isWeb get the generated user agent; the rest keep the WebView's
        // default.
        if (isWeb) {
            settings.setUserAgentString(UserAgentGenerator.getUserAgent(this));
        }
        if (Config.hardwareLayer) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        webView.setWebViewClient(new CWebVewClient(swipeRefreshLayout, progressBar, toolbar, this, isWeb));
        // adsManager may be null here; the chrome client receives it as is.
        CWebChromeClient chromeClient = new CWebChromeClient(this, this, adsManager);
        chromeClient.setWebView(webView);
        chromeClient.setProgressBar(progressBar);
        webView.setWebChromeClient(chromeClient);
        // The name given here is the global object the page's script calls, so it must match the
        // name that script uses.
        webView.addJavascriptInterface(new AndroidFunction(), "AndroidFunction");
        // Pull to refresh reloads the current page, not the original link, after the user has
        // navigated inside the WebView.
        swipeRefreshLayout.setOnRefreshListener(webView::reload);

        // The banner needs both the remote switch and an unpaid user; otherwise bannerView stays
        // null.
        if (Config.bannerWebView && !isUserSubscribed) {
            loadBanner();
        }
        // Loading comes last so the clients, bridge and banner are in place before the first page
        // events arrive.
        webView.loadUrl(link);
    }

    private void loadBanner() {
        bannerView = new AdView(this);
        // The adaptive size wants the width in dp: for example, 1080 px at density 2.625 gives 411
        // dp.
        int adWidth = (int) (getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density);
        bannerView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth));
        bannerView.setAdUnitId(getResources().getString(R.string.Banner1AdId));
        bannerFrame.addView(bannerView);
        bannerView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Exposed to the page as AndroidFunction; CWebVewClient's script calls it on every click.
     */
    public class AndroidFunction {
        /**
         * JavaScript bridge calls arrive off the main thread, so the ad handling is posted to the
         * UI thread.
         */
        @JavascriptInterface
        public void onClickDetected() {
            if (adsManager != null) {
                runOnUiThread(adsManager::handleAdClick);
            }
        }
    }

    @Override
    public void onVideoOpened() {
        // While a video plays full screen, the toolbar and banner frame are hidden so they do not
        // cover it.
        toolbar.setVisibility(View.GONE);
        bannerFrame.setVisibility(View.GONE);
    }

    @Override
    public void onVideoClosed() {
        toolbar.setVisibility(View.VISIBLE);
        bannerFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history and leaves the screen only when no earlier page
        // is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        if (bannerView != null) {
            bannerView.resume();
        }
    }

    @Override
    protected void onPause() {
        webView.onPause();
        if (bannerView != null) {
            bannerView.pause();
        }
        if (adsManager != null) {
            // Pausing also stops the AdsManager's video timer, so it does not keep counting while
            // the screen is hidden.
            adsManager.stopVideoTimer();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }
        if (adsManager != null) {
            adsManager.destroy();
        }
        // The WebView is destroyed after the ads and before super.onDestroy.
        webView.destroy();
        super.onDestroy();
    }
}
