/*
 * Restarts the pipe level on click, only while playing or finished, so clicks during the finish
 * animation or any other state do nothing.
 */
package welrarix.casesimulatorultimate;

import android.view.View;

public final class ResetClickListener implements View.OnClickListener {
	public final GamePipesActivity activity;
	
	public ResetClickListener(GamePipesActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.gameState != GamePipesActivity.GameState.PLAYING && activity.gameState != GamePipesActivity.GameState.FINISHED) {
            return;
        }
        activity.hideKeyboard();
        activity.setupLevel();
        activity.pipeMap.invalidate();
	}
}
