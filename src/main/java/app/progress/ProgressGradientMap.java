/*
 * Maps CircularProgressBar gradient directions to the case numbers 1 to 4, indexed by enum
 * ordinal. The static initializer fills the table once, so a switch can branch on a direction
 * through this array.
 */
package app.progress;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public abstract class ProgressGradientMap {
	// Ordinal lookup table used when switching over gradient directions.
	public static final int[] $SwitchMap$com$mikhaellopez$circularprogressbar$CircularProgressBar$GradientDirection = new int[CircularProgressBar.GradientDirection.values().length];

	static {
		// Any direction not listed below keeps the array default of 0, so a switch on this table
		// matches none of its cases for it.
		$SwitchMap$com$mikhaellopez$circularprogressbar$CircularProgressBar$GradientDirection[CircularProgressBar.GradientDirection.LEFT_TO_RIGHT.ordinal()] = 1;
		$SwitchMap$com$mikhaellopez$circularprogressbar$CircularProgressBar$GradientDirection[CircularProgressBar.GradientDirection.RIGHT_TO_LEFT.ordinal()] = 2;
		$SwitchMap$com$mikhaellopez$circularprogressbar$CircularProgressBar$GradientDirection[CircularProgressBar.GradientDirection.TOP_TO_BOTTOM.ordinal()] = 3;
		$SwitchMap$com$mikhaellopez$circularprogressbar$CircularProgressBar$GradientDirection[CircularProgressBar.GradientDirection.BOTTOM_TO_END.ordinal()] = 4;
	}
}
