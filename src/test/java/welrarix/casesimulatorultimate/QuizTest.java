/*
 * Drives QuizActivity through its buttons and the main looper clock. Each test presses play,
 * answers through the answer helper or lets the timer run out, and then reads the activity's
 * fields (correctIndex, stage, lives, inQuiz, payouts) and the money credited to
 * FragmentActivity.userMoney. FragmentActivity.userProgress decides whether the perk doubles the
 * payout.
 */
package welrarix.casesimulatorultimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The skin quiz, started from the menu: answers, the timer, lives, the summary and its payout. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /** Presses the right (or a wrong) answer and lets the reveal run to the next question. */
    private static void answer(QuizActivity quiz, boolean right) {
        // With four buttons, (correctIndex + 1) % 4 is always a different button: correct 3 picks
        // 0.
        int pick = right ? quiz.correctIndex : (quiz.correctIndex + 1) % 4;
        quiz.answerButtons[pick].performClick();
        // 400 ms plus seven steps of 250 ms, 2150 ms in all, lets the reveal finish before the
        // next question.
        ShadowLooper.idleMainLooper(400 + 7 * 250, TimeUnit.MILLISECONDS);
    }

    @Test
    public void answersTimeoutAndTheSummaryPayTheStagesCleared() {
        QuizActivity quiz = MenuStart.fromMenu(QuizActivity.class, R.id.menu_layout_quiz_button, "50.0", 20000);
        int wins = FragmentActivity.quizWins;
        quiz.findViewById(R.id.quiz_play_button).performClick();
        assertTrue(quiz.inQuiz);
        // Each question starts with a 10-second timer.
        assertEquals("10", quiz.timerText.getText().toString());
        Set<String> labels = new HashSet<>();
        for (Button b : quiz.answerButtons) {
            labels.add(b.getText().toString());
        }
        // The set has four entries only if no two labels repeat, and one of them must be the
        // current weapon's label.
        assertEquals("four distinct answers", 4, labels.size());
        assertTrue(labels.contains(QuizActivity.getWeaponLabel(quiz.currentWeapon)));
        assertEquals(3, quiz.lives);

        answer(quiz, true);
        assertEquals(1, quiz.stage);
        assertEquals("2", quiz.stageText.getText().toString());
        answer(quiz, true);
        // A wrong answer keeps the stage at 2 and costs a life: 3 to 2.
        answer(quiz, false);
        assertEquals(2, quiz.stage);
        assertEquals(2, quiz.lives);

        // Ten seconds with no answer cost a life; the same stage is asked again.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // The timer reaches "0" and the life is taken: 2 to 1.
        assertEquals("0", quiz.timerText.getText().toString());
        assertEquals(1, quiz.lives);
        // Two more seconds let the reveal pass, so answered is reset and stage 2 is asked again.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(quiz.answered);
        assertEquals(2, quiz.stage);

        // The last life is lost, the quiz ends and the summary overlay shows.
        answer(quiz, false);
        assertFalse(quiz.inQuiz);
        assertEquals(View.VISIBLE, quiz.overLayout2.getVisibility());
        assertEquals(wins + 1, FragmentActivity.quizWins);
        // Two stages cleared pay payouts[2] = $1.00, doubled by the rank 14 perk card.
        assertEquals(52.0, FragmentActivity.userMoney, 1e-9);
        assertTrue(quiz.overStatsText.getText().toString().startsWith("2 _  You won: "));
        assertTrue(quiz.overStatsText.getText().toString().endsWith("$2.00"));

        // OK brings back the start screen with full lives.
        quiz.playButton.performClick();
        assertEquals(View.GONE, quiz.overLayout2.getVisibility());
        assertEquals(3, quiz.lives);
    }

    @Test
    public void belowRank14TheLadderIsNotDoubledAndNoStagePaysNothing() {
        // Progress 0 puts the player below rank 14, so no payout is doubled.
        FragmentActivity.userProgress = 0;
        QuizActivity quiz = MenuStart.direct(QuizActivity.class, 20.0);
        // The top of the undoubled ladder, payouts[30], is $60.
        assertEquals(60.0, quiz.payouts[30], 1e-9);
        quiz.playButton.performClick();
        for (int i = 0; i < 3; i++) {
            answer(quiz, false);
        }
        assertFalse(quiz.inQuiz);
        // Three wrong answers at stage 0 pay nothing: money stays at 20.0.
        assertEquals(20.0, FragmentActivity.userMoney, 1e-9);
        // The first click closes the summary and the second starts a new quiz.
        quiz.playButton.performClick();
        quiz.playButton.performClick();
        answer(quiz, true);
        for (int i = 0; i < 3; i++) {
            answer(quiz, false);
        }
        // One stage cleared pays payouts[1], undoubled: 20.0 becomes 20.5.
        assertEquals(20.5, FragmentActivity.userMoney, 1e-9);
    }

    @Test
    public void leavingDuringAQuizAsksThenShowsTheInterstitial() {
        QuizActivity quiz = MenuStart.direct(QuizActivity.class, 20.0);
        quiz.playButton.performClick();
        ShadowLooper.idleMainLooper();
        // Pressing play loads the interstitial, which the exit waits for.
        assertNotNull(quiz.interstitialAd);
        quiz.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming does not finish at once; the interstitial runs first and the activity
        // finishes after the looper idles.
        assertFalse(quiz.isFinishing());
        ShadowLooper.idleMainLooper();
        assertTrue(quiz.isFinishing());
    }
}
