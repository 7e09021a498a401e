/*
 * Handles clicks on a quiz dialog button, chosen by `mode`. Mode 0 leaves the quiz and shows the
 * exit ad. Any other mode dismisses the dialog and lets the activity close it.
 */
package app.ui;

import android.content.DialogInterface;

import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.QuizActivity;

/*
 * Quiz dialog button listener
 */

public final class QuizDialogListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final QuizActivity activity;

    public QuizDialogListener(QuizActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                activity.inQuiz = false;
                // `gameRunning` is static, so clearing it affects every screen that reads
                // `FragmentActivity`, not just the quiz.
                FragmentActivity.gameRunning = false;
                activity.showExitAd();
                break;
            default:
                // The dialog is dismissed before `closeDialog` runs, so the activity handles its
                // close after the dialog is gone.
                dialog.dismiss();
                activity.closeDialog();
                break;
        }
    }
}
