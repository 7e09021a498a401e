/*
 * Completion callback for a Google Play Games task that passes its result to a PlayersFragment.
 * Modes 0 and 1 both hand the task to onSignInResult. Any other mode reads the result as a Player
 * and copies its id, display name and icon URI into the fragment.
 */
package app.ui;

import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.tasks.OnCompleteListener;
import welrarix.casesimulatorultimate.PlayersFragment;

public final class PlayersTaskListener implements OnCompleteListener {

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
                // Player fields are copied only when the task succeeded; otherwise the previous
                // values stay.
                if (task.isSuccessful()) {
                    // The cast requires the task's result to be a Player, so this mode must only
                    // be attached to a task that loads a player.
                    Player player = (Player) task.getResult();
                    fragment.localPlayerId = player.getPlayerId();
                    fragment.localPlayerName = player.getDisplayName();
                    fragment.localPlayerIconUri = player.getIconImageUri();
                }
            }
        }
    }
}
