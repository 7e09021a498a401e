/*
 * Stand-in for Play Games Services v2 (com.google.android.gms.games.snapshot.Snapshot), which can't be had here: the SDK is served from
 * Google's own Maven repository only.
 */
package com.google.android.gms.games.snapshot;

/**
 * An open saved game: its metadata and its contents.
 */
public final class Snapshot {
    /**
     * A plain holder here; the real Snapshot is an interface.
     */
    private final SnapshotMetadata metadata;
    private final SnapshotContents contents;

    /**
     * Made by SnapshotsClient.
     */
    public Snapshot(SnapshotMetadata metadata, SnapshotContents contents) {
        this.metadata = metadata;
        this.contents = contents;
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }
}
