/*
 * Stand-in for Google's User Messaging Platform (com.google.android.ump.ConsentInformation), which
 * can't be had here: the SDK is served from Google's own Maven repository only.
 */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The consent state of this app. An update always succeeds (on the main thread) and finds that
 * consent is not required; ads may be requested.
 */
public final class ConsentInformation {
    private int consentStatus = ConsentStatus.UNKNOWN;

    ConsentInformation() {
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        // The activity and params are ignored here, and onFailure is never called; the real SDK
        // asks its server and may find that consent is required.
        new Handler(Looper.getMainLooper()).post(() -> {
            consentStatus = ConsentStatus.NOT_REQUIRED;
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public boolean canRequestAds() {
        // Always true here; the real value depends on the consent stored for the user.
        return true;
    }

    /**
     * Values of getConsentStatus().
     */
    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;

        private ConsentStatus() {
        }
    }

    /**
     * Told when the consent state is up to date.
     */
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    /**
     * Told when the consent state could not be updated; the stand-in never calls it.
     */
    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
