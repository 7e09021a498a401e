/*
 * Handles all quiz buttons in one class, choosing the behaviour by mode: 0 starts or resets, 1
 * leaves, and anything else is an answer. Starting resets the run's counters, swaps the intro
 * views for the question views, draws the first question and slides the panels in. An answer locks
 * further answers, stops the question timer and scores the pick into streak and lives. After 400
 * ms it hands the button and its result look to a QuizRevealTask, which blinks it and moves the
 * quiz on.
 */
package app.ui;

import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.Arrays;

import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.QuizActivity;
import welrarix.casesimulatorultimate.R;

/**
 * Buttons of the skin quiz. Mode 0 is the play button: it starts a quiz (and on the first start
 * loads the screen's ads), or after a finished quiz, where it reads OK, brings back the start
 * screen. Mode 1 is back: the leave dialog during a quiz, otherwise the ad and exit. Mode 2 is an
 * answer: the pick turns orange, then QuizRevealTask shows it right or wrong and goes on.
 */
public final class QuizClickListener implements View.OnClickListener {
    public final QuizActivity activity;
    public final int mode;

    public QuizClickListener(QuizActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                // Ignored while a quiz runs, so a second tap cannot restart the run midway.
                if (activity.inQuiz) {
                    return;
                }
                FragmentActivity.playSoundPress();
                // endQuiz shows the summary; its OK goes back to the start screen first.
                if (activity.overLayout2.getVisibility() == View.VISIBLE) {
                    activity.resetQuiz();
                    return;
                }
                // adLoadStarted limits the ad load to the first start on which the flag is still
                // clear, however many quizzes follow.
                if (activity.isGetXpEnabled() && !activity.adLoadStarted) {
                    activity.adLoadStarted = true;
                    // The interstitial's load result goes to InterstitialLoadCallback with code 8.
                    // The banner adView loads from the same adRequest.
                    InterstitialAd.load(activity, activity.getString(R.string.admob_real_quiz_interstitilal_ad_unit_id), activity.adRequest, new InterstitialLoadCallback(activity, 8));
                    activity.adView.loadAd(activity.adRequest);
                }
                activity.inQuiz = true;
                // gameRunning is a static on FragmentActivity, so the running state is visible to
                // every screen while the quiz is on.
                FragmentActivity.gameRunning = true;
                // Stage and streak restart at 0 for every new quiz, and currentWeapon is cleared
                // so the first question starts fresh.
                activity.stage = 0;
                activity.streak = 0;
                activity.currentWeapon = null;
                activity.infoText1.clearAnimation();
                activity.infoText2.clearAnimation();
                activity.colorDots.clearAnimation();
                activity.infoText1.setVisibility(View.INVISIBLE);
                activity.infoText2.setVisibility(View.INVISIBLE);
                activity.colorDots.setVisibility(View.INVISIBLE);
                activity.livesIcon.setVisibility(View.VISIBLE);
                activity.stageIcon.setVisibility(View.VISIBLE);
                activity.weaponImage.setVisibility(View.VISIBLE);
                activity.weaponNameText.setVisibility(View.VISIBLE);
                activity.weaponUnderline.setVisibility(View.VISIBLE);
                activity.fadeColorLayout.setVisibility(View.VISIBLE);
                activity.navigationLayout.setVisibility(View.GONE);
                // The first question is drawn before the panels start sliding in.
                activity.nextQuestion(false);
                activity.choicesLayout.startAnimation(activity.slideInLeftAnim);
                activity.livesLayout.startAnimation(activity.slideInRightAnim);
                activity.stageLayout.startAnimation(activity.slideInRightAnim);
                break;
            case 1:
                if (activity.inQuiz) {
                    activity.showLeaveDialog();
                } else {
                    activity.showExitAd();
                }
                break;
            default:
                // One answer per question; a timeout also counts as answered.
                if (!activity.inQuiz || activity.answered) {
                    return;
                }
                activity.answered = true;
                // indexOf needs v to be one of answerButtons. Any other view gives -1, which never
                // matches correctIndex, since correctIndex is used elsewhere to index that array.
                activity.selectedIndex = Arrays.asList(activity.answerButtons).indexOf(v);
                if (activity.timerHandler != null) {
                    // removeCallbacksAndMessages(null) drops every pending task on the timer
                    // handler, so no countdown tick runs after the pick.
                    activity.timerHandler.removeCallbacksAndMessages(null);
                }
                Button picked = (Button) v;
                // The orange look marks the pick for 400 ms before QuizRevealTask starts showing
                // green or red.
                picked.setBackground(activity.orangeButtonDrawable);
                boolean right = activity.selectedIndex == activity.correctIndex;
                if (right) {
                    activity.streak++;
                    if (!activity.paused) FragmentActivity.playUnlockSound();
                } else {
                    // Lives may reach 0 here, but the end of the quiz is decided only after the
                    // reveal, in QuizRevealTask.
                    activity.lives--;
                    activity.streak = 0;
                    if (!activity.paused) FragmentActivity.playLoseSound();
                }
                activity.livesText.setText(String.valueOf(activity.lives));
                activity.delayHandler.postDelayed(new QuizRevealTask(activity, picked,
                        right ? activity.greenButtonDrawable : activity.redButtonDrawable, 6, right), 400);
                break;
        }
    }
}
