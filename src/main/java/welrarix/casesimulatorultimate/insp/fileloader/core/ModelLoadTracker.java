/*
 * Immutable pair set as the receiver's modelLoadTracker. For ModelDownloader's list the count is
 * three, or four with a second texture.
 */
package welrarix.casesimulatorultimate.insp.fileloader.core;

import welrarix.casesimulatorultimate.insp.SkinViewActivity;

/**
 * What the receiver needs when a file is complete: the number of files of the skin (the model is
 * built when the last one is in) and the skin view.
 */
public final class ModelLoadTracker {
    public final int fileCount;
    public final SkinViewActivity activity;

    public ModelLoadTracker(int fileCount, SkinViewActivity activity) {
        this.fileCount = fileCount;
        this.activity = activity;
    }
}
