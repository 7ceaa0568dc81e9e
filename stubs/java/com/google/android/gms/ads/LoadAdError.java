/* Stand-in for the Google Mobile Ads SDK's LoadAdError: why an ad request failed. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** Public because the ad-format packages build the "no fill" answer. */
    public LoadAdError(String message) {
        super(message);
    }
}
