/*
 * Stand-in for Google's User Messaging Platform (com.google.android.ump.UserMessagingPlatform),
 * which can't be had here: the SDK is served from Google's own Maven repository only.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Consent is never required here: no form is shown, and the dismissed listener is told so with no
 * error, on the main thread.
 */
public final class UserMessagingPlatform {
    private static final ConsentInformation CONSENT_INFORMATION = new ConsentInformation();

    private UserMessagingPlatform() {
    }

    /**
     * The context is ignored here, and every caller shares one instance, so the consent status is
     * global.
     */
    public static ConsentInformation getConsentInformation(Context context) {
        return CONSENT_INFORMATION;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }
}
