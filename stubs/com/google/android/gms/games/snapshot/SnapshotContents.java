/*
 * Stand-in for Play Games Services v2 (com.google.android.gms.games.snapshot.SnapshotContents), which can't be had here: the SDK is served from
 * Google's own Maven repository only.
 */
package com.google.android.gms.games.snapshot;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The bytes of an open saved game: a working file that the game reads, or writes through its
 * ParcelFileDescriptor, until the saved game is committed.
 */
public final class SnapshotContents {
    private final File file;
    private ParcelFileDescriptor descriptor;
    private boolean closed;

    /**
     * Made by SnapshotsClient.
     */
    public SnapshotContents(File file) {
        this.file = file;
    }

    public boolean isClosed() {
        return closed;
    }

    public byte[] readFully() throws IOException {
        if (closed) {
            throw new IOException("The snapshot contents are closed");
        }
        return Files.readAllBytes(file.toPath());
    }

    public ParcelFileDescriptor getParcelFileDescriptor() {
        if (closed) {
            throw new IllegalStateException("The snapshot contents are closed");
        }
        if (descriptor == null) {
            try {
                descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return descriptor;
    }

    /**
     * Closes the contents and hands back their file. Used by SnapshotsClient on commit.
     */
    public File close() throws IOException {
        // The real SnapshotContents has no public close that returns a file. After this call,
        // reads throw here, and the working file is handed to SnapshotsClient to move into place.
        closed = true;
        if (descriptor != null) {
            descriptor.close();
            descriptor = null;
        }
        return file;
    }
}
