package app.ui;

import com.google.android.gms.tasks.Task;

import listeners.TaskCompleteListener;
import welrarix.casesimulatorultimate.PlayersFragment;

/**
 * Routes a completed Play Games task to the players fragment. Modes 0 and 1 both go to the sign-in
 * handler.
 */
public final class PlayersTaskListener implements TaskCompleteListener {

    public final PlayersFragment fragment;
    public final int mode;

    public PlayersTaskListener(PlayersFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onComplete(Task task) {
        switch(mode) {
            case 0 -> fragment.onSignInResult(task);
            case 1 -> fragment.onSignInResult(task);
            default -> {
                // Player fields are copied only when task.i() returns true; otherwise the previous
                // values stay.
                if (task.i()) {
                    com.google.android.gms.games.f_2 player = (com.google.android.gms.games.f_2) task.g();
                    fragment.localPlayerId = player.K0();
                    fragment.localPlayerName = player.q();
                    fragment.localPlayerIconUri = player.r();
                }
            }
        }
    }
}
