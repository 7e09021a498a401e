package app.ui;

import android.content.Intent;

import app.delegates.TaggedDelegate;
import app.tasks.CompletionCallback;
import app.tasks.SuccessCallback;

import com.google.android.gms.games.k_2;
import com.google.android.gms.tasks.Task;

import welrarix.casesimulatorultimate.PlayersFragment;

/**
 * Receives both task outcomes of the Games sign-in flow started from the players fragment.
 */
public final class GamesSignInCallback implements CompletionCallback, SuccessCallback {
    public final PlayersFragment playersFragment;

    public GamesSignInCallback(PlayersFragment fragment) {
        this.playersFragment = fragment;
    }

    @Override
    public void onComplete(Task req) {
        // Nothing happens unless req.i() holds, so the k_2 cast only runs in that case.
        if (req.i()) {
            k_2 gameSignInResultJava = (k_2) req.g();
            PlayersFragment fragment = playersFragment;
            fragment.resolveConflict(gameSignInResultJava, 0).a(new TaggedDelegate(this, 25));
        }
    }

    @Override
    public void onSuccess(Object object) {
        Intent authenticationIntent = (Intent) object;
        // The task result must be an Intent. Request code 9930 identifies the returned result to
        // the fragment.
        playersFragment.startActivityForResult(authenticationIntent, 9930);
    }
}
