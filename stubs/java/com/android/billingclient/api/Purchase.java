/* Stand-in for Google Play Billing's Purchase: one subscription purchase held by this process. */
package com.android.billingclient.api;

import java.util.List;

/**
 * Play Billing's Purchase is built from the original JSON and its signature. This one holds plain
 * fields and has no getOriginalJson.
 */
public final class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    private final String purchaseToken;
    private final String orderId;
    private final String productId;
    private final long purchaseTime;
    private final int purchaseState;
    private final boolean acknowledged;
    private final boolean autoRenewing;
    private final String packageName;
    private final String signature;

    Purchase(String purchaseToken, String orderId, String productId, long purchaseTime, int purchaseState,
            boolean acknowledged, boolean autoRenewing, String packageName, String signature) {
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
        this.productId = productId;
        this.purchaseTime = purchaseTime;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
        this.autoRenewing = autoRenewing;
        this.packageName = packageName;
        this.signature = signature;
    }

    Purchase acknowledged() {
        return new Purchase(purchaseToken, orderId, productId, purchaseTime, purchaseState, true, autoRenewing,
                packageName, signature);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<String> getProducts() {
        return List.of(productId);
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSignature() {
        return signature;
    }
}
