/* Stand-in for the Google Mobile Ads SDK's AdInspectorError: why the ad inspector did not open. */
package com.google.android.gms.ads;

public class AdInspectorError extends AdError {
    AdInspectorError(String message) {
        super(message);
    }
}
