/*
 * Self-reposting task on the quiz's delayHandler. step counts the runs made so far. The first run
 * may paint the right answer green. Each run while step < steps flips the picked button and
 * reposts after 250 ms. The run that finds step equal to steps fixes the final look and either
 * ends the quiz or asks for the next question.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.widget.Button;

import welrarix.casesimulatorultimate.QuizActivity;

/**
 * Shows how a question ended: button blinks between drawable and the idle look for the given
 * number of steps (250 ms each) and keeps drawable; a question not answered right also shows the
 * right answer green. Then the quiz goes on: the next stage after a right answer, the same stage
 * again after a wrong one or a timeout, or the end when no life is left.
 */
public final class QuizRevealTask implements Runnable {
    public final QuizActivity activity;
    public final Button button;
    public final Drawable drawable;
    public final int steps;
    public final boolean advance;
    public int step;

    public QuizRevealTask(QuizActivity activity, Button button, Drawable drawable, int steps, boolean advance) {
        this.activity = activity;
        this.button = button;
        this.drawable = drawable;
        this.steps = steps;
        this.advance = advance;
    }

    @Override
    public void run() {
        // exitQuiz drops the handler: the screen is closing.
        if (activity.delayHandler == null) {
            return;
        }
        Button right = activity.answerButtons[activity.correctIndex];
        // Done only on the first run, and only when the shown button is not the right one. After a
        // wrong pick or a timeout, the right answer stays green for the whole reveal.
        if (step == 0 && !advance && button != right) {
            right.setBackground(activity.greenButtonDrawable);
        }
        if (step < steps) {
            // Even steps show drawable and odd steps the idle look. With steps 6 the order is
            // drawable, idle, drawable, idle, drawable, idle, then the final drawable on the
            // seventh run, about 1.5 s after the first.
            button.setBackground(step % 2 == 0 ? drawable : activity.idleButtonDrawable);
            step++;
            activity.delayHandler.postDelayed(this, 250);
            return;
        }
        button.setBackground(drawable);
        // lives is read only now, so a life lost on this question ends the quiz after the reveal
        // has played.
        if (activity.lives <= 0) {
            activity.endQuiz();
        } else {
            activity.nextQuestion(advance);
        }
    }
}
