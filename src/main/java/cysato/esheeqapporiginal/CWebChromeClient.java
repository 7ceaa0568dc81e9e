/*
 * Drives a WebView's HTML5 fullscreen video and its browser-style dialogs. onShowCustomView and
 * onHideCustomView mirror each other. Each does view and system-UI work on a main-thread handler,
 * then a second step 200 ms later. They share the saved orientation, the saved system UI flags,
 * the fullscreen view, its callback and a transparent overlay. The VideoEventListener hears
 * onVideoOpened after the view is attached and onVideoClosed after it is removed. The optional
 * AdsManager gets timer resume and stop calls plus a tap hook from the overlay. JavaScript alert,
 * confirm and prompt, and permission requests, become AlertDialogs titled with the app name.
 */
package cysato.esheeqapporiginal;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import cysato.esheeqapporiginal.ads.AdsManager;
import cysato.esheeqapporiginal.logic.VideoEventListener;

public class CWebChromeClient extends WebChromeClient {

    Activity activity;
    private final AdsManager adsManager;
    VideoEventListener videoFullScreenListener;
    protected FrameLayout mFullscreenContainer;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * Orientation requested before a fullscreen video started; it is saved on show and put back on
     * hide.
     */
    private int mOriginalOrientation;
    /**
     * System UI visibility flags of the decor view, captured just before the immersive flags are
     * applied and restored when the video is hidden.
     */
    private int mOriginalSystemUiVisibility;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View customView;
    ProgressBar progressBar;

    /**
     * Transparent full-size layer added above the video view on each show and nulled on hide; its
     * touch listener reports taps to the ads manager.
     */
    FrameLayout  overlay ;

    private WebView webView;
    /**
     * Bound to the main looper, so posted view and window changes run on the UI thread whichever
     * thread calls in.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());



    public CWebChromeClient(Activity activity , VideoEventListener videoFullScreenListener , AdsManager adsManager) {
        this.activity = activity;
        this.videoFullScreenListener = videoFullScreenListener;
        this.adsManager = adsManager;
    }
    public void setWebView(WebView webView) {
        this.webView = webView;
    }
    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar =progressBar;
    }



    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (view == null || callback == null) return;
        // If a custom view is already up, a new show request only closes it, and the new view is
        // not shown.
        if (mCustomView != null) {
            onHideCustomView();
            return;
        }

       overlay = new FrameLayout(this.activity);
        overlay.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
        // Without an ads manager the overlay has no listener, and touches simply pass through to
        // the video.
        if (adsManager != null) {
            overlay.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    adsManager.handleVideo();
                }
                // Returning false leaves the touch unconsumed, so the video controls beneath the
                // overlay still get the gesture.
                return false;
            });
        }
        // The current orientation is saved before landscape is forced, so onHideCustomView can
        // restore it.
        uiHandler.post(() -> {
            mOriginalOrientation = this.activity.getRequestedOrientation();
            this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        });

        // After a 200 ms delay the view is recorded, attached to the decor view and the system
        // bars are hidden; until this runs, mCustomView is still null.
        uiHandler.postDelayed(() -> {
            videoFullScreenListener.onVideoOpened();
            mCustomView = view;
            mOriginalSystemUiVisibility = this.activity.getWindow().getDecorView().getSystemUiVisibility();
            mCustomViewCallback = callback;

            FrameLayout decor = (FrameLayout) this.activity.getWindow().getDecorView();
            decor.addView(mCustomView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Added after the video, so it is drawn on top and receives touches first.
            decor.addView(overlay);

            // These flags hide the status and navigation bars and let content lay out under them;
            // SYSTEM_UI_FLAG_IMMERSIVE keeps the bars hidden until the user swipes from an edge.
            this.activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        },   200);
        // The ads timer resumes at once, before the delayed step has attached the view.
        if(adsManager != null){
            adsManager.resumeVideoTimer();
        }


    }

    @Override
    public void onHideCustomView() {
        // Both fields are set only in the delayed show step, so a hide that arrives within those
        // 200 ms does nothing.
        if (mCustomView == null || mCustomViewCallback == null) return;
        uiHandler.post(() -> {
            ((FrameLayout) this.activity.getWindow().getDecorView()).removeView(mCustomView);
            ((FrameLayout) this.activity.getWindow().getDecorView()).removeView(overlay);
            overlay = null;
            this.activity.getWindow().getDecorView().setSystemUiVisibility(mOriginalSystemUiVisibility);
            // The WebView is told the fullscreen view is gone only after it has been detached and
            // the system UI restored.
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
            mCustomView = null;
        });
        // Listener notification, orientation restore and the ads timer stop run 200 ms after the
        // view is removed.
        uiHandler.postDelayed(() -> {
            videoFullScreenListener.onVideoClosed();
            this.activity.setRequestedOrientation(mOriginalOrientation);
            if(adsManager != null){
                adsManager.stopVideoTimer();
            }
        },   200);


    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        if (customView == null) return null;
        return BitmapFactory.decodeResource(this.webView.getContext().getResources(), 2130837573);
    }



    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // The dialog lists the origin, then each requested resource on its own line. OK grants
        // every requested resource, while Cancel or dismissing the dialog denies them all.
        final String[] resources = request.getResources();
        new AlertDialog.Builder(this.activity)
                .setTitle(this.activity.getResources().getString(R.string.app_name))
                .setMessage(request.getOrigin() + "\n" + TextUtils.join("\n", resources))
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> request.grant(resources))
                .setNegativeButton(android.R.string.cancel,
                        (dialog, which) -> request.deny())
                .setOnCancelListener(dialog -> request.deny())
                .show();
    }


    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        new AlertDialog.Builder(view.getContext())
                .setTitle(this.activity.getResources().getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton("OK", (dialog, which) -> {
                })
                .create()
                .show();

        // The result is confirmed right away, so the page's alert call returns without waiting for
        // OK.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {


        // Dismissal by back or an outside tap is routed to cancel, so the page's confirm call
        // always gets an answer.
        new AlertDialog.Builder(view.getContext())
                .setTitle(this.activity.getResources().getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> result.confirm())
                .setNegativeButton(android.R.string.cancel,
                        (dialog, which) -> result.cancel())
                .setOnCancelListener(dialog -> result.cancel()).show();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
        // Single-line text field filled with the page's default value; OK returns its text and any
        // other exit cancels.
        final EditText input = new EditText(this.activity);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setText(defaultValue);
        new AlertDialog.Builder(this.activity)
                .setTitle(this.activity.getResources().getString(R.string.app_name))
                .setView(input)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> result.confirm(input.getText().toString()))
                .setNegativeButton(android.R.string.cancel,
                        (dialog, which) -> result.cancel())
                .setOnCancelListener(dialog -> result.cancel()).create().show();
        return true;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return true; // يمنع فتح Popup جديد
    }


}
