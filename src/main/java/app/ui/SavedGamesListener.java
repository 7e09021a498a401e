/*
 * Serves as the continuation, completion and success callback for Play Games snapshot tasks tied
 * to one PlayersFragment. then reads a conflict-free snapshot fully, hands the bytes to the
 * fragment and returns them. onComplete passes a successful open result to resolveConflict and
 * chains a MultiHolder on that task. onSuccess launches the returned Intent with request code
 * 9920.
 */
package app.ui;

import android.content.Intent;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

import welrarix.casesimulatorultimate.PlayersFragment;

public final class SavedGamesListener implements Continuation, OnCompleteListener, OnSuccessListener {
    public final PlayersFragment fragment;

    public SavedGamesListener(PlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object then(Task task) {
        SnapshotsClient.DataOrConflict conflictResult = (SnapshotsClient.DataOrConflict) task.getResult();
        // A conflicting result is never read; the continuation fails with IllegalStateException
        // instead.
        if (!conflictResult.isConflict()) {
            Snapshot snapshot = (Snapshot) conflictResult.getData();
            try {
                byte[] resolved = snapshot.getSnapshotContents().readFully();
                PlayersFragment.applySavedData(this.fragment, resolved);
                return resolved;
            } catch (IOException e) {
                // A read failure yields null and the data is not applied.
                return null;
            }
        }
        throw new IllegalStateException("getData called when there is a conflict.");
    }
    @Override
    public void onComplete(Task task) {
        // Failed tasks are ignored.
        if (task.isSuccessful()) {
            SnapshotsClient.DataOrConflict saveResult = (SnapshotsClient.DataOrConflict) task.getResult();
            fragment.resolveConflict(saveResult, 0).addOnCompleteListener(new MultiHolder(this, 23));
        }
    }
    @Override
    public void onSuccess(Object obj) {
        Intent intent = (Intent) obj;
        fragment.startActivityForResult(intent, 9920);
    }
}
