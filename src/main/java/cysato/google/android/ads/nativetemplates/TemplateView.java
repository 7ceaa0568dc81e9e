package cysato.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * A layout view holding the native ad view that a native ad is shown in.
 */
public class TemplateView extends FrameLayout {

    private final NativeAdView nativeAdView;
    private NativeTemplateStyle styles;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        nativeAdView = new NativeAdView(context);
        addView(nativeAdView);
    }

    public void setStyles(NativeTemplateStyle styles) {
        this.styles = styles;
    }

    public NativeAdView getNativeAdView() {
        return nativeAdView;
    }
}
