/*
 * Stand-in for Google's User Messaging Platform (com.google.android.ump.ConsentForm), which can't
 * be had here: the SDK is served from Google's own Maven repository only.
 */
package com.google.android.ump;

/**
 * The consent form; here only its dismissed listener is used, as no form is ever shown.
 */
public interface ConsentForm {

    /**
     * Told when the form is gone (or was not needed); formError is null on success.
     */
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
