/*
 * Serves as the completion and success listener for Google Play Games tasks started from
 * PlayersFragment. onComplete takes a finished snapshot open result, passes it to resolveConflict
 * with 0, and chains a TaggedDelegate tagged 25 onto that task. onSuccess launches the returned
 * Intent.
 */
package app.ui;

import android.content.Intent;

import app.delegates.TaggedDelegate;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.tasks.Task;

import welrarix.casesimulatorultimate.PlayersFragment;

public final class GamesSignInCallback implements OnCompleteListener, OnSuccessListener {
    public final PlayersFragment playersFragment;

    public GamesSignInCallback(PlayersFragment fragment) {
        this.playersFragment = fragment;
    }

    @Override
    public void onComplete(Task req) {
        // Nothing happens unless the task succeeded, so the cast only runs in that case.
        if (req.isSuccessful()) {
            // getResult is cast straight to DataOrConflict, so onComplete fits only tasks that
            // yield that type.
            SnapshotsClient.DataOrConflict gameSignInResultJava = (SnapshotsClient.DataOrConflict) req.getResult();
            PlayersFragment fragment = playersFragment;
            fragment.resolveConflict(gameSignInResultJava, 0).addOnCompleteListener(new TaggedDelegate(this, 25));
        }
    }

    @Override
    public void onSuccess(Object object) {
        Intent authenticationIntent = (Intent) object;
        // The cast requires an Intent result; the fragment receives the launched activity's result
        // under request code 9930.
        playersFragment.startActivityForResult(authenticationIntent, 9930);
    }
}
