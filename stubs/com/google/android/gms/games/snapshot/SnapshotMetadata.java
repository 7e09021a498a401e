/*
 * Stand-in for Play Games Services v2 (com.google.android.gms.games.snapshot.SnapshotMetadata), which can't be had here: the SDK is served from
 * Google's own Maven repository only.
 */
package com.google.android.gms.games.snapshot;

/**
 * What is known about a saved game besides its contents.
 */
public final class SnapshotMetadata {
    /**
     * A plain value class here; the real SnapshotMetadata is an interface with more fields.
     */
    private final String snapshotId;
    private final String description;
    private final long playedTime;
    private final long progressValue;

    /**
     * Made by SnapshotsClient.
     */
    public SnapshotMetadata(String snapshotId, String description, long playedTime, long progressValue) {
        this.snapshotId = snapshotId;
        this.description = description;
        this.playedTime = playedTime;
        this.progressValue = progressValue;
    }

    public String getSnapshotId() {
        return snapshotId;
    }

    public String getDescription() {
        return description;
    }

    public long getPlayedTime() {
        return playedTime;
    }

    public long getProgressValue() {
        return progressValue;
    }
}
