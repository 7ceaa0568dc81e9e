/*
 * Stand-in for Google Play Billing's ProductDetails: a subscription product read by Gson from the
 * billing catalog JSON ({"productId","name","offers":[{"offerToken","billingPeriod","formattedPrice"}]});
 * each offer has one pricing phase.
 */
package com.android.billingclient.api;

import java.util.List;

public final class ProductDetails {
    private String productId;
    private String name;
    private List<SubscriptionOfferDetails> offers;

    private ProductDetails() {
    }

    /**
     * Package-private here, while Play Billing exposes the id as public getProductId().
     */
    String productId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return offers;
    }

    public static final class SubscriptionOfferDetails {
        private String offerToken;
        private String billingPeriod;
        private String formattedPrice;

        private SubscriptionOfferDetails() {
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases(List.of(new PricingPhase(billingPeriod, formattedPrice)));
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        private PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {
        private final String billingPeriod;
        private final String formattedPrice;

        private PricingPhase(String billingPeriod, String formattedPrice) {
            this.billingPeriod = billingPeriod;
            this.formattedPrice = formattedPrice;
        }

        public String getBillingPeriod() {
            return billingPeriod;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
