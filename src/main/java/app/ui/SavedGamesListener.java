package app.ui;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.io.IOException;

import welrarix.casesimulatorultimate.PlayersFragment;

/**
 * Callbacks for saved-game tasks: reading snapshot data, resolving a save conflict, and launching
 * a returned intent.
 */
public final class SavedGamesListener implements f8.a_2, f8.b_2, f8.d_2 {
    public final PlayersFragment fragment;

    public SavedGamesListener(PlayersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object b(Task task) {
        com.google.android.gms.games.k_2 conflictResult = (com.google.android.gms.games.k_2) task.g();
        // Data is read only when the result has no conflict. An IOException yields null, and a
        // conflict throws.
        if (conflictResult.b == null) {
            v7.b_2 snapshot = (v7.b_2) conflictResult.a;
            try {
                byte[] resolved = snapshot.R0().R0();
                PlayersFragment.applySavedData(this.fragment, resolved);
                return resolved;
            } catch (IOException e) {
                return null;
            }
        }
        throw new IllegalStateException("getData called when there is a conflict.");
    }
    @Override
    public void onComplete(Task task) {
        if (task.i()) {
            com.google.android.gms.games.k_2 saveResult = (com.google.android.gms.games.k_2) task.g();
            fragment.resolveConflict(saveResult, 0).a(new MultiHolder(this, 23));
        }
    }
    @Override
    public void onSuccess(Object obj) {
        Intent intent = (Intent) obj;
        // 9920 is the request code the fragment's result handling has to match.
        fragment.startActivityForResult(intent, 9920);
    }
}
