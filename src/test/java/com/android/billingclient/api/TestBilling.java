package com.android.billingclient.api;

/** Reaches the billing stand-in's package-private seam; only tests may make a purchase paid. */
public final class TestBilling {
    private TestBilling() {
    }

    public static void payNextBillingFlow() {
        BillingClient.payNextBillingFlow();
    }

    public static void reset() {
        BillingClient.reset();
    }
}
