package welrarix.casesimulatorultimate;

import android.view.View;

/**
 * Click listener for size selection buttons updates map size enum and restarts the game.
 */
public final class FloodSizeClickListener implements View.OnClickListener {

    public final GameFloodActivity activity;

    /**
     * Construct a listener bound to host activity.
     */
    public FloodSizeClickListener(GameFloodActivity activity) {
        this.activity = activity;
    }

    /**
     * An unknown id leaves mapSize unchanged, but the press sound, color update and restart still
     * happen.
     */
    @Override
    public final void onClick(View v) {
        FragmentActivity.playSoundPress();
        if (v.getId() == R.id.flood_size1) {
            activity.mapSize = GameFloodActivity.MapSize.SMALL;
        } else if (v.getId() == R.id.flood_size2) {
            activity.mapSize = GameFloodActivity.MapSize.MEDIUM;
        } else if (v.getId() == R.id.flood_size3) {
            activity.mapSize = GameFloodActivity.MapSize.LARGE;
        }
        activity.updateSizeColors();
        activity.startGame();
    }
}
