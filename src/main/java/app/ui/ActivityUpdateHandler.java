package app.ui;

import android.graphics.Typeface;

import welrarix.casesimulatorultimate.WelrarixActivity;
import com.google.android.ump.FormError;

/**
 * Handles a result for {@link WelrarixActivity}: initializes ads when allowed, then
 * continues startup.
 */
public final class ActivityUpdateHandler {

    public final WelrarixActivity activity;

    public ActivityUpdateHandler(WelrarixActivity activity) {
        this.activity = activity;
    }

    public void handleResult(FormError result) {
        if (result != null) {
            Typeface typeface = WelrarixActivity.pathwayTypeface;
        }
        // Ads start only when consent allows. Startup continues either way, also for a null
        // result.
        if (activity.consentInfo.canRequestAds()) {
            activity.initializeAds();
        }
        activity.continueStartup();
    }
}
