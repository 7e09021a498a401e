/*
 * Runs the delayed steps of the Mines board: two types put the play button into its reset state,
 * and the rest animate the 5x5 grid by flipping cellStates between HIDDEN and OFFLINE one group at
 * a time. Each animation run reads and advances the activity's animationStep, calls refreshGrid,
 * and reposts itself on activity.delayHandler until its last step. The caller must therefore set
 * animationStep to 0 and create delayHandler before the first post. Cells are indexed row * 5 +
 * column.
 */
package app.ui;

import welrarix.casesimulatorultimate.MinesActivity;
import welrarix.casesimulatorultimate.MinesGridAdapter.State;
import welrarix.casesimulatorultimate.R;

// Delayed Mines tasks: types 0 and 1 switch the play button to reset, type 2 animates the board
// in rings from the center, any other type sweeps it diagonally from the top-left corner.
public final class MinesRevealRunnable implements Runnable {
    /**
     * Fixed per instance and chooses the branch in run; any value other than 0, 1 or 2 takes the
     * default sweep.
     */
    public final int type;
    public final MinesActivity activity;

    public MinesRevealRunnable(MinesActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
            case 1:
                // A NullPointerException here is printed and swallowed, and the task ends without
                // a retry.
                try {
                    activity.setPlayButtonState(true, false);
                    activity.playButton.setText(activity.getString(R.string.mines_reset));
                    return;
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                    return;
                }
            case 2:
                // Each step turns the previous ring OFFLINE and the next ring HIDDEN, so one ring
                // shows at a time: center cell 12, then its four neighbours, then the cells two
                // moves away, then three, then the corners.
                if (activity.animationStep == 0) {
                    activity.cellStates[12] = State.HIDDEN;
                } else if (activity.animationStep == 1) {
                    activity.cellStates[12] = State.OFFLINE;
                    activity.cellStates[7] = activity.cellStates[11] = activity.cellStates[13] = activity.cellStates[17] = State.HIDDEN;
                } else if (activity.animationStep == 2) {
                    activity.cellStates[7] = activity.cellStates[11] = activity.cellStates[13] = activity.cellStates[17] = State.OFFLINE;
                    // The cells two moves from the center include 2 at row 0, column 2 and 6 at
                    // row 1, column 1.
                    activity.cellStates[2] = activity.cellStates[2] = activity.cellStates[6] = activity.cellStates[8] = activity.cellStates[10] = activity.cellStates[14] = activity.cellStates[16] = activity.cellStates[18] = activity.cellStates[22] = State.HIDDEN;
                } else if (activity.animationStep == 3) {
                    activity.cellStates[2] = activity.cellStates[2] = activity.cellStates[6] = activity.cellStates[8] = activity.cellStates[10] = activity.cellStates[14] = activity.cellStates[16] = activity.cellStates[18] = activity.cellStates[22] = State.OFFLINE;
                    activity.cellStates[1] = activity.cellStates[3] = activity.cellStates[5] = activity.cellStates[9] = activity.cellStates[15] = activity.cellStates[19] = activity.cellStates[21] = activity.cellStates[23] = State.HIDDEN;
                } else if (activity.animationStep == 4) {
                    activity.cellStates[1] = activity.cellStates[3] = activity.cellStates[5] = activity.cellStates[9] = activity.cellStates[15] = activity.cellStates[19] = activity.cellStates[21] = activity.cellStates[23] = State.OFFLINE;
                    activity.cellStates[0] = activity.cellStates[4] = activity.cellStates[20] = activity.cellStates[24] = State.HIDDEN;
                } else if (activity.animationStep == 5) {
                    // Step 5 only turns off the corners, leaving the whole board OFFLINE.
                    activity.cellStates[0] = activity.cellStates[4] = activity.cellStates[20] = activity.cellStates[24] = State.OFFLINE;
                }
                activity.refreshGrid();
                activity.animationStep++;
                // Six runs 315 ms apart: after step 5 the counter reaches 6 and the task stops
                // reposting, 5 × 315 = 1575 ms after the first run.
                if (activity.animationStep < 6) {
                    activity.delayHandler.postDelayed(this, 315);
                    return;
                }
                return;
            default:
                // Sweeps anti-diagonals: step k shows the cells whose row plus column equals k and
                // turns step k-1's cells OFFLINE. Step 2, for example, shows cells 2, 6 and 10,
                // which are (0,2), (1,1) and (2,0).
                if (activity.animationStep == 0) {
                    activity.cellStates[0] = State.HIDDEN;
                } else if (activity.animationStep == 1) {
                    activity.cellStates[0] = State.OFFLINE;
                    activity.cellStates[5] = activity.cellStates[1] = State.HIDDEN;
                } else if (activity.animationStep == 2) {
                    activity.cellStates[5] = activity.cellStates[1] = State.OFFLINE;
                    activity.cellStates[2] = activity.cellStates[6] = activity.cellStates[10] = State.HIDDEN;
                } else if (activity.animationStep == 3) {
                    activity.cellStates[2] = activity.cellStates[6] = activity.cellStates[10] = State.OFFLINE;
                    activity.cellStates[3] = activity.cellStates[7] = activity.cellStates[11] = activity.cellStates[15] = State.HIDDEN;
                } else if (activity.animationStep == 4) {
                    activity.cellStates[3] = activity.cellStates[7] = activity.cellStates[11] = activity.cellStates[15] = State.OFFLINE;
                    activity.cellStates[4] = activity.cellStates[8] = activity.cellStates[12] = activity.cellStates[16] = activity.cellStates[20] = State.HIDDEN;
                } else if (activity.animationStep == 5) {
                    activity.cellStates[4] = activity.cellStates[8] = activity.cellStates[12] = activity.cellStates[16] = activity.cellStates[20] = State.OFFLINE;
                    activity.cellStates[9] = activity.cellStates[13] = activity.cellStates[17] = activity.cellStates[21] = State.HIDDEN;
                } else if (activity.animationStep == 6) {
                    activity.cellStates[9] = activity.cellStates[13] = activity.cellStates[17] = activity.cellStates[21] = State.OFFLINE;
                    activity.cellStates[14] = activity.cellStates[18] = activity.cellStates[22] = State.HIDDEN;
                } else if (activity.animationStep == 7) {
                    activity.cellStates[14] = activity.cellStates[18] = activity.cellStates[22] = State.OFFLINE;
                    activity.cellStates[19] = activity.cellStates[23] = State.HIDDEN;
                } else if (activity.animationStep == 8) {
                    activity.cellStates[19] = activity.cellStates[23] = State.OFFLINE;
                    activity.cellStates[24] = State.HIDDEN;
                } else if (activity.animationStep == 9) {
                    // Step 9 only turns off the last corner, cell 24.
                    activity.cellStates[24] = State.OFFLINE;
                }
                activity.refreshGrid();
                activity.animationStep++;
                // Ten runs 150 ms apart. A run that starts with the counter already at 10 or more
                // changes no cells, refreshes once and stops.
                if (activity.animationStep < 10) {
                    activity.delayHandler.postDelayed(this, 150);
                    return;
                }
                return;
        }
    }
}
