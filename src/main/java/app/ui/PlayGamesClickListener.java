/*
 * Handles the two Play Games buttons on the players screen; both start with the press sound. With
 * actionId 0, the player is sent to the Play Games store listing when the fragment reports that an
 * update is required, and is signed out otherwise. Any other actionId, when the player is signed
 * in and the games client exists, requests the player-search Intent and opens it through
 * GamesSignInCallback on the main thread.
 */
package app.ui;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.PlayersFragment;

public final class PlayGamesClickListener implements View.OnClickListener {
    public final int actionId;
    public final PlayersFragment fragment;

    public PlayGamesClickListener(PlayersFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (actionId) {
            case 0: {
                PlayersFragment fragment = this.fragment;
                ((FragmentActivity) fragment.context).playSoundPress();
                if (fragment.isUpdateRequired()) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // The store app is tried first; if no activity handles that link,
                    // startActivity throws ActivityNotFoundException and the web listing is opened
                    // instead.
                    intent.setData(Uri.parse("market://details?id=com.google.android.play.games"));

                    try {
                        fragment.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        fragment.startActivity(new Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.play.games")
                        ));
                    }

                } else {
                    fragment.signOut();
                }
                return;
            }
            default: {
                PlayersFragment fragment = this.fragment;
                ((FragmentActivity) fragment.context).playSoundPress();
                if (fragment.isSignedIn()) {
                    // refreshPending is set whenever the player is signed in, even if gamesClient
                    // is null and no request follows.
                    fragment.refreshPending = true;
                    if (fragment.gamesClient != null) {
                        Task request = PlayGames.getPlayersClient(fragment.getActivity()).getPlayerSearchIntent();
                        GamesSignInCallback callback = new GamesSignInCallback(fragment);
                        Task pendingTask = request;
                        // On success, GamesSignInCallback.onSuccess casts the result to Intent and
                        // starts it for result from the fragment.
                        pendingTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, callback);
                    }
                }
            }
        }
    }
}
