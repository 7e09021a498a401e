package welrarix.casesimulatorultimate;

import android.view.View;

/**
 * Click listener that starts a new flood game when the current one is FINISHED.
 */
public final class FinishedBoardClickListener implements View.OnClickListener {

    public final GameFloodActivity activity;

    /**
     * Construct FinishedBoardClickListener bound to host activity.
     */
    public FinishedBoardClickListener(GameFloodActivity activity) {
        this.activity = activity;
    }

    /**
     * Clicks do nothing unless the game is FINISHED. Then a new game starts and the board is
     * redrawn.
     */
    @Override
    public final void onClick(View v) {
        if (activity.gameState == GameFloodActivity.GameState.FINISHED) {
            FragmentActivity.playSoundPress();
            activity.startGame();
            activity.floodMap.invalidate();
        }
    }
}
