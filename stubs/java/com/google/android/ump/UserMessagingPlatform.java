/*
 * Stand-in for the User Messaging Platform's UserMessagingPlatform: no consent form or privacy
 * options are ever required, and ads may be requested once consent info has been asked for.
 * Callbacks are posted on the main looper.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static final ProcessConsentInformation consentInformation = new ProcessConsentInformation();

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        post(() -> listener.onConsentFormDismissed(null));
    }

    public static void showPrivacyOptionsForm(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        FormError error = new FormError("Privacy options form is not required.");
        post(() -> listener.onConsentFormDismissed(error));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** One consent state for the process; an update always succeeds and needs no form. */
    private static final class ProcessConsentInformation implements ConsentInformation {
        private boolean updateRequested;

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            updateRequested = true;
            post(onSuccess::onConsentInfoUpdateSuccess);
        }

        @Override
        public boolean canRequestAds() {
            return updateRequested;
        }

        @Override
        public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            return updateRequested ? PrivacyOptionsRequirementStatus.NOT_REQUIRED
                    : PrivacyOptionsRequirementStatus.UNKNOWN;
        }
    }
}
