/*
 * Stand-in for Play Games Services v2 (com.google.android.gms.games.snapshot.SnapshotMetadataChange), which can't be had here: the SDK is served from
 * Google's own Maven repository only.
 */
package com.google.android.gms.games.snapshot;

/**
 * Changes to a saved game's metadata, applied when it is committed; unset values stay as they are.
 */
public final class SnapshotMetadataChange {
    /**
     * Plain fields here; the real SnapshotMetadataChange is abstract and also carries a cover
     * image.
     */
    private final String description;
    private final Long playedTimeMillis;
    private final Long progressValue;

    private SnapshotMetadataChange(String description, Long playedTimeMillis, Long progressValue) {
        this.description = description;
        this.playedTimeMillis = playedTimeMillis;
        this.progressValue = progressValue;
    }

    public String getDescription() {
        return description;
    }

    public Long getPlayedTimeMillis() {
        return playedTimeMillis;
    }

    public Long getProgressValue() {
        return progressValue;
    }

    /**
     * Builds a change.
     */
    public static final class Builder {
        private String description;
        private Long playedTimeMillis;
        private Long progressValue;

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setProgressValue(long progressValue) {
            this.progressValue = progressValue;
            return this;
        }

        /**
         * Takes the description, the played time (unless unknown, -1) and the progress of a
         * saved game.
         */
        public Builder fromMetadata(SnapshotMetadata metadata) {
            this.description = metadata.getDescription();
            if (metadata.getPlayedTime() != -1) {
                this.playedTimeMillis = metadata.getPlayedTime();
            }
            this.progressValue = metadata.getProgressValue();
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(description, playedTimeMillis, progressValue);
        }
    }
}
