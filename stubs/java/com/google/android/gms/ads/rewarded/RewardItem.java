/* Stand-in for the Google Mobile Ads SDK's RewardItem: handed to the reward listener; the app reads nothing from it. */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
