/*
 * Handles the flood screen's two buttons. Every click plays the press sound; mode 0 then leaves
 * through showAdThenClose, and any other mode starts a new game.
 */
package app.ui;

import android.view.View;

import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.GameFloodActivity;

/**
 * Buttons of the flood screen. Mode 0 is the back button, which leaves through the ad path; mode
 * 1 is the retry button, which starts a new board of the chosen size.
 */
public final class GameFloodClickListener implements View.OnClickListener {

    public final GameFloodActivity activity;
    public final int mode;

    public GameFloodClickListener(GameFloodActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        FragmentActivity.playSoundPress();
        if (mode == 0) {
            activity.showAdThenClose();
        } else {
            activity.startGame();
            // invalidate schedules a redraw, so the new board shows at once instead of the old one
            // staying on screen.
            activity.floodMap.invalidate();
        }
    }
}
