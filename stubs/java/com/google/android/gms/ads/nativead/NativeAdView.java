/* Stand-in for the Google Mobile Ads SDK's NativeAdView: an empty frame a native ad would be drawn in. */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing is drawn: no native ad is ever served. */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
