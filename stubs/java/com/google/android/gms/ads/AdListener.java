/* Stand-in for the Google Mobile Ads SDK's AdListener: banner/native load events, empty by default. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
