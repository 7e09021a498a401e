/*
 * Chains the coin-flip animation from the end of each step. Indices 0 to 3 are flip steps. Each
 * hides the face that just finished, detaches itself from that face's animator and calls
 * advanceSpin. Unless isSpinEnded is then set, it starts the flip of the other face, so the T and
 * CT faces alternate. Index 4 ends the round on the T face with resolveRound(0), and any other
 * index ends it on the CT face with resolveRound(1).
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import welrarix.casesimulatorultimate.CoinflipActivity;

public final class CoinflipAnimationListener extends AnimatorListenerAdapter {
    public final CoinflipActivity activity;
    public final int animIndex;

    public CoinflipAnimationListener(CoinflipActivity activity, int animIndex) {
        this.animIndex = animIndex;
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (animIndex) {
            case 0:
                activity.centerTImage.setVisibility(View.INVISIBLE);
                // A view's ViewPropertyAnimator keeps its listener for later animate() calls, so
                // it is cleared here. Otherwise the next animation on this view would fire this
                // callback again.
                activity.centerTImage.animate().setListener(null);
                activity.advanceSpin();
                if (!activity.isSpinEnded) activity.animateCenterCtFlip();
                break;

            // Cases 0 and 2 behave the same, as do cases 1 and 3; the index only changes which
            // face is hidden and which flip follows.
            case 1:
                activity.centerCtImage.setVisibility(View.INVISIBLE);
                activity.centerCtImage.animate().setListener(null);
                activity.advanceSpin();
                if (!activity.isSpinEnded) activity.animateCenterTFlip();
                break;

            case 2:
                activity.centerTImage.setVisibility(View.INVISIBLE);
                activity.centerTImage.animate().setListener(null);
                activity.advanceSpin();
                if (!activity.isSpinEnded) activity.animateCenterCtFlip();
                break;

            case 3:
                activity.centerCtImage.setVisibility(View.INVISIBLE);
                activity.centerCtImage.animate().setListener(null);
                activity.advanceSpin();
                if (!activity.isSpinEnded) activity.animateCenterTFlip();
                break;

            // The final face is left visible here, unlike in the flip steps.
            case 4:
                activity.centerTImage.animate().setListener(null);
                activity.centerTImage.clearAnimation();
                activity.resolveRound(0);
                break;

            default:
                activity.centerCtImage.animate().setListener(null);
                activity.centerCtImage.clearAnimation();
                activity.resolveRound(1);
                break;
        }
    }
}
