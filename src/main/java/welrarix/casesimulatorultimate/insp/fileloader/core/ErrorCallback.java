/*
 * Holds the skin view, given to the receiver as its errorCallback when a download starts.
 */
package welrarix.casesimulatorultimate.insp.fileloader.core;

import welrarix.casesimulatorultimate.insp.SkinViewActivity;

/**
 * The skin view that shows a failed download's error.
 */
public final class ErrorCallback {
    public final SkinViewActivity activity;

    public ErrorCallback(SkinViewActivity activity) {
        this.activity = activity;
    }
}
