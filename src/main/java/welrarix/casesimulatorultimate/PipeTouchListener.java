/*
 * Handles taps on the pipe board. While playing, a tap inside the board rotates the touched cell
 * and rechecks whether a path now links the start cell to the end cell. If it does, the game
 * switches to the finish animation driven by PipeFinishAnimator. After the game is FINISHED, any
 * tap starts a new level. A move counter capped at 3 gates a one-time ad load.
 */
package welrarix.casesimulatorultimate;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ui.InterstitialLoadCallback;

import androidx.core.graphics.ColorUtils;

public final class PipeTouchListener implements View.OnTouchListener {
	public final GamePipesActivity activity;
	
	public PipeTouchListener(GamePipesActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Only finger-down events count, and returning false leaves every event unconsumed.
		if (event.getAction() != MotionEvent.ACTION_DOWN) return false;
        if (activity.gameState == GamePipesActivity.GameState.PLAYING) {
            final int touchX = (int) event.getX();
            final int touchY = (int) event.getY();
            // Touches outside the board's width and height are ignored, so nothing rotates and the
            // counter does not change.
            if (touchX >= 0 && touchX < activity.pipeMap.getWidth() && touchY >= 0 && touchY < activity.pipeMap.getHeight()) {
                FragmentActivity.playSoundAlert();
                activity.pipeMap.rotateCellAt(touchX, touchY);
                activity.pipeMap.invalidate();
                PipeMap map = activity.pipeMap;
                int[] gridSize = PipeMap.gridSize;
                boolean levelComplete;
                // Start and end cells must be open; then trace the connections from the start cell
                if (map.cells[0][1].rotation.charAt(0) == '1' && map.cells[gridSize[0] - 1][gridSize[1] - 2].rotation.charAt(2) == '1') {
                    // Every connected flag and pathCells are reset before tracing, so a result
                    // from an earlier tap cannot carry over into this check.
                    for (int column = 0; column < gridSize[0]; column++) {
                        for (int row = 0; row < gridSize[1]; row++) {
                            map.cells[column][row].connected = false;
                        }
                    }
                    map.pathCells.clear();
                    map.traceConnections(map.cells[0][1], 0);
                    // The level is solved only if the trace from cell [0][1] reached the end cell
                    // in the last column, second-to-last row.
                    levelComplete = map.cells[gridSize[0] - 1][gridSize[1] - 2].connected;
                } else {
                    levelComplete = false;
                }
                if (levelComplete) {
                	activity.gameState = GamePipesActivity.GameState.FINISH_ANIM;
                    int[][] finalPath = activity.pipeMap.getFinalPath();
    				// spareCounter is the step index PipeFinishAnimator reads, so it must start at
    				// 0 here.
    				activity.spareCounter = 0;
                    if (activity.handler == null) {
                		activity.handler = new Handler();
                	}
                    activity.handler.postDelayed(new PipeFinishAnimator(activity, finalPath), 70);
                	FragmentActivity.playSoundAlert();
                	activity.startPipe.setColorFilter(ColorUtils.setAlphaComponent(Color.rgb(0, 190, 254), 115), PorterDuff.Mode.SRC_ATOP);
                }
                // Counts moves up to 3; further taps leave it at 3.
                if (activity.counter < 3) {
                	activity.counter += 1;
        		}
            }
    	}else if (activity.gameState == GamePipesActivity.GameState.FINISHED) {
    		activity.hideKeyboard();
    		activity.setupLevel();
    		activity.pipeMap.invalidate();    		
    	}
        // adLoaded makes this load happen at most once, after the third counted move and only when
        // getting XP is enabled.
        if (activity.isGetXpEnabled() && !activity.adLoaded && activity.counter >= 3) {
            activity.adLoaded = true;
            InterstitialAd.load(activity,activity.getResources().getString(R.string.admob_real_pipes_interstitilal_ad_unit_id), activity.adRequest,new InterstitialLoadCallback(activity,5));
            activity.adView.loadAd(activity.adRequest);
        }
        return false;
	}
}
