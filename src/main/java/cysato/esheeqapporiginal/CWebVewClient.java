/*
 * Keeps a WebView's navigation within links that UrlsLogic reports as internal, and ties page
 * loading to the pull-to-refresh layout, the progress bar and a favorites toolbar item. Each page
 * start shows progress and refreshes the favorite icon. Each page finish hides progress, injects
 * scripts and refreshes the icon again. For hosts that match a configured button link, ad-looking
 * requests get an empty response. HTTP auth challenges are answered from a credentials dialog.
 */
package cysato.esheeqapporiginal;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;

import java.io.ByteArrayInputStream;
import java.util.Objects;

import cysato.esheeqapporiginal.data.ButtonConfig;
import cysato.esheeqapporiginal.data.Config;
import cysato.esheeqapporiginal.data.MyObject;
import cysato.esheeqapporiginal.logic.CacheUtils;
import cysato.esheeqapporiginal.logic.UrlsLogic;

class CWebVewClient extends WebViewClient {

    final UrlsLogic urlsLogic;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressBar progressBar;
    MaterialToolbar toolbar;
    Context context;
    /**
     * Passed into each MyObject created when a page is saved as a favorite.
     */
    boolean isWeb;


    public CWebVewClient(SwipeRefreshLayout swipeRefreshLayout, ProgressBar progressBar,
                         MaterialToolbar toolbar, Context context, boolean isWeb) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.urlsLogic = new UrlsLogic();
        this.context = context;
        this.isWeb = isWeb;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true for these schemes means the WebView neither loads them nor hands them
        // elsewhere, so they are dropped.
        if (url.startsWith("intent://") ||
                url.startsWith("mailto:") ||
                url.startsWith("tel:") ||
                url.startsWith("geo:")) {

            return true;
        }
        // Any URL that UrlsLogic does not report as internal is dropped as well instead of being
        // loaded.
        if(!urlsLogic.isInternal(url)){
            return true;
        }

        // Falls through to the default behavior, which lets the WebView load the internal URL
        // itself.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Skipped during pull-to-refresh, so only the refresh spinner shows.
        if (!swipeRefreshLayout.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        updateFavoriteButton(view.getTitle(), url);
        // Network loads are re-enabled at every page start.
        view.getSettings().setBlockNetworkLoads(false);

    }

    /**
     * Reads the favorite state once, sets the icon and binds a click listener that captures that
     * state; the toolbar menu must contain action_add_to_favorites. A click toggles the cache
     * entry and calls this method again. That rereads the cache and replaces the listener, so the
     * icon and the next action stay in step.
     */
    public void updateFavoriteButton(String pageTitle, String pageUrl) {
        if (toolbar == null) return;
        boolean isFavorite = CacheUtils.isObjectInCache(context, pageUrl);
        toolbar.getMenu().findItem(R.id.action_add_to_favorites)
                .setIcon(isFavorite ? R.drawable.fav_fill : R.drawable.fav_empty);
        toolbar.getMenu().findItem(R.id.action_add_to_favorites).setOnMenuItemClickListener(item -> {
            if (isFavorite) {
                CacheUtils.removeObjectFromCache(context, pageUrl);
            } else {
                MyObject webPage = new MyObject(pageTitle, pageUrl, isWeb);
                CacheUtils.saveObjectToCache(context, webPage);
            }
            updateFavoriteButton(pageTitle, pageUrl);
            return true;
        });
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
       // Only the first matching entry injects the script. The script then hides ad-like elements
       // and their nearest div every second for as long as the page stays loaded.
       for (String userBlockNetworkLoads : Config.userBlockNetworkLoads) {
            if (url.contains(userBlockNetworkLoads)) {
                view.loadUrl("javascript:(function() {setInterval(function() {    document.querySelectorAll('iframe, .adsbygoogle, [id^=\"ad\"], .ad, .ads, [class*=\"close\"], [class*=\"popup\"]').forEach(el => {        const parent = el.closest('div');        if (parent) parent.style.display = 'none';        el.style.display = 'none';    });}, 1000);})()");
                break;
            }
        }
        // The click hook calls a JavaScript interface named AndroidFunction, which must be
        // registered on this WebView for page clicks to reach the app.
        view.loadUrl("javascript:(function() { "
                + "document.addEventListener('click', function() { "
                + "    AndroidFunction.onClickDetected();"
                + "});"
                + "})()");
        // Refreshes the icon with the title known once the page has finished.
        updateFavoriteButton(view.getTitle(), url);
    }


    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Runs off the UI thread for each resource request.
        String url = request.getUrl().toString();
        // Only the first button whose link matches the host decides whether ads are blocked
        for (ButtonConfig buttonConfig : Config.buttonList) {
            if (buttonConfig.getLink() != null) {
                // Only requests on the same host as a button link are checked, so ad URLs on other
                // hosts pass through. On a matching host, a script named ads.js contains "ads."
                // and gets the hidden empty div instead.
                if (Objects.equals(request.getUrl().getHost(), Uri.parse(buttonConfig.getLink()).getHost())) {
                    if (url.contains("doubleclick.net") || url.contains("ads.") || url.contains("advertisement")) {
                        return new WebResourceResponse("text/html", "utf-8",
                                new ByteArrayInputStream("<div style='display:none;'></div>".getBytes()));
                    }
                    break;
                }
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }



    @Override
    public void onReceivedHttpAuthRequest(
            WebView view, HttpAuthHandler handler, String host, String realm) {
        Context ctx = view.getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        // When a root is given, inflate attaches the layout to the new LinearLayout and returns
        // that wrapper; the fields are looked up inside it.
        View view_dialog = LayoutInflater.from(ctx)
                .inflate(R.layout.activity_dialog_credentials, new LinearLayout(ctx));

        EditText username = view_dialog.findViewById(R.id.username);
        EditText password = view_dialog.findViewById(R.id.password);


        // The positive button gets no listener here; its handler is set after show, so validation
        // can keep the dialog open.
        builder.setView(view_dialog)
                .setTitle(R.string.auth_dialogtitle)
                .setPositiveButton(R.string.submit, null)
                .setNegativeButton(android.R.string.cancel,
                        (d, which) -> handler.cancel())
                .setOnDismissListener(d -> handler.cancel());

        AlertDialog dialog = builder.create();
        dialog.show();

        // Dialog buttons exist only after show, so this has to follow dialog.show().
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            // The username is checked first, then the password. Each failure marks its own field
            // with an error and leaves the dialog open.
            if (TextUtils.isEmpty(username.getText())) {
                username.setError(ctx.getResources().getString(R.string.user_name_required));
            } else if (TextUtils.isEmpty(password.getText())) {
                password.setError(ctx.getResources().getString(R.string.password_name_required));
            } else {
                handler.proceed(
                        username.getText().toString(),
                        password.getText().toString());
                dialog.dismiss();
            }
        });
    }

}
