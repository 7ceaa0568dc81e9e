package cysato.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * A layout view holding the native ad view that a native ad is shown in.
 */
public class TemplateView extends FrameLayout {

    private final NativeAdView nativeAdView;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        nativeAdView = new NativeAdView(context);
        addView(nativeAdView);
    }

    /** The template keeps its own look; NativeTemplateStyle carries no settings. */
    public void setStyles(NativeTemplateStyle styles) {
    }

    /** Shows the loaded ad in the template's native ad view. */
    public void setNativeAd(NativeAd nativeAd) {
        nativeAdView.setNativeAd(nativeAd);
    }

    public NativeAdView getNativeAdView() {
        return nativeAdView;
    }
}
