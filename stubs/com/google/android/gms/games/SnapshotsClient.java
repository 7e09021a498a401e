/*
 * Stand-in for Play Games Services v2 (com.google.android.gms.games.SnapshotsClient), which can't
 * be had here: the SDK is served from Google's own Maven repository only.
 */
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

/**
 * Saved games kept on this machine, in files/play-games/snapshots/: the contents of a saved game
 * under its name, its metadata (description, played time, progress) in "&lt;name&gt;.meta" as
 * properties. Opening copies the contents to a working file; committing moves the working file
 * back and applies the metadata change. With one device there is never a conflict.
 */
public final class SnapshotsClient {
    public static final int RESOLUTION_POLICY_MANUAL = -1;

    private final File folder;

    SnapshotsClient(Context context) {
        this.folder = new File(context.getFilesDir(), "play-games/snapshots");
    }

    /**
     * The conflictPolicy is ignored here, since no conflict can arise with one device; the real
     * client uses it when cloud versions clash.
     */
    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound, int conflictPolicy) {
        File saved = new File(folder, fileName);
        if (!saved.exists() && !createIfNotFound) {
            // 26570: the status code of a missing saved game.
            return Tasks.forException(new ApiException(new Status(26570, "Snapshot not found")));
        }
        try {
            folder.mkdirs();
            File working = File.createTempFile(fileName, ".open", folder);
            if (saved.exists()) {
                Files.copy(saved.toPath(), working.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            Snapshot snapshot = new Snapshot(readMetadata(fileName), new SnapshotContents(working));
            return Tasks.forResult(new DataOrConflict<>(snapshot));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange metadataChange) {
        try {
            return Tasks.forResult(commit(snapshot.getMetadata(), snapshot.getSnapshotContents(), metadataChange));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * The conflictId is ignored here: the contents are committed under snapshotId and the game is
     * reopened, always without a conflict.
     */
    public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, String snapshotId,
                                                          SnapshotMetadataChange metadataChange,
                                                          SnapshotContents snapshotContents) {
        try {
            commit(readMetadata(snapshotId), snapshotContents, metadataChange);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        return open(snapshotId, true, RESOLUTION_POLICY_MANUAL);
    }

    private SnapshotMetadata commit(SnapshotMetadata old, SnapshotContents contents, SnapshotMetadataChange change) throws IOException {
        File working = contents.close();
        Files.move(working.toPath(), new File(folder, old.getSnapshotId()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        SnapshotMetadata metadata = new SnapshotMetadata(old.getSnapshotId(),
                change.getDescription() != null ? change.getDescription() : old.getDescription(),
                change.getPlayedTimeMillis() != null ? change.getPlayedTimeMillis() : old.getPlayedTime(),
                change.getProgressValue() != null ? change.getProgressValue() : old.getProgressValue());
        Properties properties = new Properties();
        properties.setProperty("description", metadata.getDescription());
        properties.setProperty("playedTime", String.valueOf(metadata.getPlayedTime()));
        properties.setProperty("progressValue", String.valueOf(metadata.getProgressValue()));
        try (OutputStream out = new FileOutputStream(new File(folder, old.getSnapshotId() + ".meta"))) {
            properties.store(out, null);
        }
        return metadata;
    }

    private SnapshotMetadata readMetadata(String fileName) throws IOException {
        Properties properties = new Properties();
        File file = new File(folder, fileName + ".meta");
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            }
        }
        return new SnapshotMetadata(fileName, properties.getProperty("description", ""),
                Long.parseLong(properties.getProperty("playedTime", "-1")),
                Long.parseLong(properties.getProperty("progressValue", "-1")));
    }

    /**
     * The outcome of an open: the saved game, or a conflict (never, here).
     */
    public static final class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        /**
         * Always false here; the real client reports a conflict when two devices saved different
         * versions of one game.
         */
        public boolean isConflict() {
            return false;
        }

        public T getData() {
            return data;
        }

        public SnapshotConflict getConflict() {
            throw new IllegalStateException("getConflict called when there is no conflict.");
        }
    }

    /**
     * Two versions of one saved game. Never made here: one device has no conflicts.
     */
    public static final class SnapshotConflict {
        private final String conflictId;
        private final Snapshot snapshot;
        private final Snapshot conflictingSnapshot;

        private SnapshotConflict(String conflictId, Snapshot snapshot, Snapshot conflictingSnapshot) {
            this.conflictId = conflictId;
            this.snapshot = snapshot;
            this.conflictingSnapshot = conflictingSnapshot;
        }

        public String getConflictId() {
            return conflictId;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }

        public Snapshot getConflictingSnapshot() {
            return conflictingSnapshot;
        }
    }
}
