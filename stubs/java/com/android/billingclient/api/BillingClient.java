/*
 * Stand-in for Google Play Billing's BillingClient. It answers as for an unpaid user: the
 * connection succeeds, purchases are only those this process holds, product details come from a
 * catalog JSON file (system property "billing.catalog", default "stubs/billing-catalog.json"),
 * and a billing flow ends cancelled. Answers are posted to the main looper after the call returns.
 * Only tests in this package may make the next flow pay (payNextBillingFlow).
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.gson.Gson;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Play Billing's build throws without a purchases listener or without
         * enablePendingPurchases. This build accepts both missing, and deliver then skips a null
         * listener.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    private static final List<Purchase> HELD = new CopyOnWriteArrayList<>();
    private static volatile boolean payNext;

    private final Context context;
    private final PurchasesUpdatedListener listener;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    static void payNextBillingFlow() {
        payNext = true;
    }

    static void reset() {
        HELD.clear();
        payNext = false;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Setup always reports OK, and onBillingServiceDisconnected is never called here, though
        // Play Billing calls it when the service connection drops.
        post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    /** There is no service connection to close. */
    public void endConnection() {
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = ProductType.SUBS.equals(params.productType()) ? new ArrayList<>(HELD) : new ArrayList<>();
        post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        ProductDetails[] catalog;
        try {
            String path = System.getProperty("billing.catalog", "stubs/billing-catalog.json");
            catalog = new Gson().fromJson(Files.readString(Paths.get(path), StandardCharsets.UTF_8), ProductDetails[].class);
        } catch (Exception e) {
            catalog = null;
        }
        if (catalog == null) {
            post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.ERROR), new ArrayList<>()));
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList()) {
            for (ProductDetails details : catalog) {
                // Only subscription queries match here. Play Billing also finds in-app products.
                if (ProductType.SUBS.equals(product.productType()) && Objects.equals(details.productId(), product.productId())) {
                    found.add(details);
                    break;
                }
            }
        }
        post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (payNext) {
            payNext = false;
            String productId = params.productDetailsParamsList().get(0).productDetails().productId();
            String token = UUID.randomUUID().toString();
            String orderId = "GPA." + Long.toString(System.nanoTime() % 10_000_000_000L);
            long time = System.currentTimeMillis();
            String packageName = activity.getPackageName();
            // Unlike Play's, this signature is only Base64 of the joined fields, not a signature
            // by any key.
            String signature = Base64.getEncoder().encodeToString(
                    (orderId + "|" + packageName + "|" + productId + "|" + time + "|" + token).getBytes(StandardCharsets.UTF_8));
            Purchase purchase = new Purchase(token, orderId, productId, time, Purchase.PurchaseState.PURCHASED,
                    false, true, packageName, signature);
            HELD.add(purchase);
            deliver(BillingResponseCode.OK, List.of(purchase));
        } else {
            deliver(BillingResponseCode.USER_CANCELED, null);
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (int i = 0; i < HELD.size(); i++) {
            if (HELD.get(i).getPurchaseToken().equals(params.purchaseToken())) {
                HELD.set(i, HELD.get(i).acknowledged());
                code = BillingResponseCode.OK;
                break;
            }
        }
        BillingResult result = new BillingResult(code);
        post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    private void deliver(int code, List<Purchase> purchases) {
        if (listener != null) {
            post(() -> listener.onPurchasesUpdated(new BillingResult(code), purchases));
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
