/* Stand-in for the Google Mobile Ads SDK's InitializationStatus: handed to the init listener, carries nothing. */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
