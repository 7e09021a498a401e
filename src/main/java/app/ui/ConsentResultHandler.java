/*
 * Bridges the consent form's result back to the startup activity.
 */
package app.ui;

import welrarix.casesimulatorultimate.WelrarixActivity;
import com.google.android.ump.FormError;

/**
 * Handles a result for {@link WelrarixActivity}: initializes ads when allowed, then
 * continues startup.
 */
public final class ConsentResultHandler {

    public final WelrarixActivity activity;

    public ConsentResultHandler(WelrarixActivity activity) {
        this.activity = activity;
    }

    /**
     * The FormError argument is never read; only the consent state the activity holds decides
     * whether ads start.
     */
    public void handleResult(FormError result) {
        // Ads start only when consent allows. Startup continues either way, also for a null
        // result.
        if (activity.consentInfo.canRequestAds()) {
            activity.initializeAds();
        }
        // Ads are initialized first, so the rest of startup sees them ready when consent allowed
        // them.
        activity.continueStartup();
    }
}
