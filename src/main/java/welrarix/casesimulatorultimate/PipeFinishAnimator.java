/*
 * Plays the end of a solved pipe level one step at a time, reposting itself on activity.handler
 * every 70 ms with activity.spareCounter as the step index. While the counter is below the path
 * length, it highlights the next cell of finalPath and beeps. At the path length it tints the end
 * pipe. One step later it marks the game FINISHED, pays out the reward and removes all pending
 * handler callbacks, so nothing runs again.
 */
package welrarix.casesimulatorultimate;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;

import app.ui.AppUtils;

import androidx.core.graphics.ColorUtils;

import java.util.Locale;

public final class PipeFinishAnimator implements Runnable {
    public final GamePipesActivity activity;
    /**
     * Each entry is a column and row pair, passed to pipeMap.setFilter in order.
     */
    public final int[][] finalPath;
    
    public PipeFinishAnimator(GamePipesActivity activity, int[][] finalPath) {
        this.activity = activity;
        this.finalPath = finalPath;
    }
    
    @Override
    public final void run() {
    	// Expects spareCounter to be reset to 0 before the first post, which PipeTouchListener
    	// does.
    	if (activity.spareCounter == finalPath.length) {
        	activity.endPipe.setColorFilter(ColorUtils.setAlphaComponent(Color.rgb(0, 190, 254), 115), PorterDuff.Mode.SRC_ATOP);
        	SoundManager soundManager = SoundManager.getInstance();
        	if (FragmentActivity.soundEnabled) {
        		SoundPool soundPool = (SoundPool) soundManager.primary;
        		if (soundPool != null) {
        			// The beep plays only with sound enabled and a sound pool present; the step
        			// advances either way.
        			soundPool.play(SoundManager.counterBeepSound, 0.15f, 0.15f, 0, 0, 1.0f);
        		}
        	}
            activity.spareCounter++;
            activity.handler.postDelayed(this, 70);
    	}else if(activity.spareCounter > finalPath.length){
    		activity.gameState = GamePipesActivity.GameState.FINISHED;
    		if (!activity.paused) {
            	FragmentActivity.playWinSound();
            }
    		// The base XP is the grid's cell count from getSize. Bonuses add 15 percent with both
    		// games upgrades, otherwise 10 or 5 percent, truncated by the int cast. Example: a 6
    		// by 8 grid gives 48, and with both upgrades 48 + 7.2 = 55.2 becomes 55.
    		int win = activity.pipeMap.getSize()[0] * activity.pipeMap.getSize()[1];
			int finalWin = UpgradeTree.getInstance().isUnlocked(activity.appContext, TechTree.Upgrades.GAMES10PRCNT) && UpgradeTree.getInstance().isUnlocked(activity.appContext, TechTree.Upgrades.GAMES5PRCNT) ? (int) (win + (win * 0.15)) : UpgradeTree.getInstance().isUnlocked(activity.appContext, TechTree.Upgrades.GAMES10PRCNT) ? (int) (win + (win * 0.1)) : UpgradeTree.getInstance().isUnlocked(activity.appContext, TechTree.Upgrades.GAMES5PRCNT) ? (int) (win + (win * 0.05)) : win;
			int xpSize = activity.resources.getDimensionPixelSize(R.dimen.games_xp_icon_size);
			int margin = activity.resources.getDimensionPixelSize(R.dimen.games_xp_icon_margin_top_left);
			Drawable xpDrawable = activity.getDrawableById(R.drawable.xp_icon);
			xpDrawable.mutate();
			// The bounds run from margin to xpSize, so the drawn icon is xpSize minus margin on
			// each side.
			xpDrawable.setBounds(margin,margin,xpSize,xpSize);
			ImageSpan xpImageSpan  = new ImageSpan(xpDrawable,DynamicDrawableSpan.ALIGN_BASELINE);
			String winningText = activity.getString(R.string.flood_won) + String.valueOf(finalWin) + "X $" + String.format(Locale.CANADA, "%.2f", 2.0);
			Spannable wordtoSpan = new SpannableStringBuilder(winningText);
			ForegroundColorSpan fcs = new ForegroundColorSpan(activity.getColor(R.color.green));
			// The first "X" in the text is shown as the XP icon and the first "$" is coloured
			// green.
			wordtoSpan.setSpan(xpImageSpan, winningText.indexOf("X"), winningText.indexOf("X") + 1,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			wordtoSpan.setSpan(fcs, winningText.indexOf("$"), winningText.indexOf("$") + 1,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			activity.gameOverText.setText(wordtoSpan);
			// Repeats the bonus calculation on win, so the amount added to userProgress matches
			// the finalWin shown in the text.
			if (UpgradeTree.getInstance().isUnlocked(activity.appContext, TechTree.Upgrades.GAMES10PRCNT) && UpgradeTree.getInstance().isUnlocked(activity.appContext, TechTree.Upgrades.GAMES5PRCNT)) {
                win = (int) (win + (win * 0.15));
            } else if (UpgradeTree.getInstance().isUnlocked(activity.appContext, TechTree.Upgrades.GAMES10PRCNT)) {
                win = (int) (win + (win * 0.1));
            } else if (UpgradeTree.getInstance().isUnlocked(activity.appContext, TechTree.Upgrades.GAMES5PRCNT)) {
                win = (int) (win + (win * 0.05));
            }
            FragmentActivity.userProgress += win;
            activity.saveUserMoney();
            AppUtils.saveLastActionTime();
            // Besides XP, each finish pays a fixed 2.00, the same amount the text shows.
            FragmentActivity.gameRunning = false;activity.setUserMoney(FragmentActivity.userMoney + AppUtils.roundToCents(2.00));
            activity.showMoneyChange(AppUtils.roundToCents(2.00), true);
            activity.updateMoneyText5();
            AppUtils.showXpGain(activity.appContext,finalWin,activity.xpText);
            activity.gameOverText.setVisibility(View.VISIBLE);
            // Clearing all callbacks and messages stops this runnable and anything else queued on
            // the handler.
            activity.handler.removeCallbacksAndMessages(null);
    	}else{
    		// Highlights the path cell for this step, then advances the counter and schedules the
    		// next step.
    		activity.pipeMap.setFilter(finalPath[activity.spareCounter][0], finalPath[activity.spareCounter][1]);
            activity.pipeMap.invalidate();
            activity.spareCounter++;
            activity.handler.postDelayed(this, 70);
            SoundManager soundManager = SoundManager.getInstance();
            if (FragmentActivity.soundEnabled) {
            	SoundPool soundPool = (SoundPool) soundManager.primary;
            	if (soundPool != null) {
            		soundPool.play(SoundManager.counterBeepSound, 0.15f, 0.15f, 0, 0, 1.0f);
            	}
            }
    	}
    }
}
