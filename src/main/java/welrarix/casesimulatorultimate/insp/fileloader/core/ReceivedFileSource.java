/*
 * Immutable pair set as the receiver's skinTarget. Each start call makes a new one, so a later
 * skin's files are kept under that skin's name.
 */
package welrarix.casesimulatorultimate.insp.fileloader.core;

import welrarix.casesimulatorultimate.insp.SkinViewActivity;

/**
 * Where the receiver puts a downloaded file's bytes: the cache of the skin view, named after the
 * skin being loaded.
 */
public final class ReceivedFileSource {
    public final String skinName;
    public final SkinViewActivity activity;

    public ReceivedFileSource(String skinName, SkinViewActivity activity) {
        this.skinName = skinName;
        this.activity = activity;
    }
}
