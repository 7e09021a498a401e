/*
 * Immutable holder set as the receiver's progressTracker in ModelDownloader.start. Its fileCount
 * counts the same URL list, three or four files.
 */
package welrarix.casesimulatorultimate.insp.fileloader.core;

import welrarix.casesimulatorultimate.insp.SkinViewActivity;

/**
 * What the receiver needs to show the download's progress: the skin view, the dialog's text
 * before the percentage and the number of files of the skin.
 */
public final class ProgressTracker {
    public final SkinViewActivity activity;
    public final String message;
    public final int fileCount;

    public ProgressTracker(SkinViewActivity activity, String message, int fileCount) {
        this.activity = activity;
        this.message = message;
        this.fileCount = fileCount;
    }
}
