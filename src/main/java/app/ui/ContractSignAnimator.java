/*
 * Plays the reveal of the contract approval sign and then hands off to ContractRevealListener. run
 * builds an AnimationSet of a 700 ms accelerating fade-in and a 1000 ms decelerating shrink from
 * full size to 0.6 around the view's centre, both holding their end state. The row, column,
 * animate flag and Skin are only stored here, and they travel with this object to the listener
 * that receives it.
 */
package app.ui;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import welrarix.casesimulatorultimate.ContractRevealListener;
import welrarix.casesimulatorultimate.R;

public final class ContractSignAnimator implements Runnable {
    public final boolean animate;
    public final int rowIndex;
    public final int columnIndex;
    public final RevealTask host;
    public final Skin item;

    public ContractSignAnimator(RevealTask host, int rowIndex, int columnIndex, boolean animate, Skin item) {

        this.host = host;
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
        this.animate = animate;
        this.item = item;
    }

    @Override
    public void run() {
        // false lets each child keep its own interpolator instead of sharing the set's.
        AnimationSet set = new AnimationSet(false);
        Animation alpha = new AlphaAnimation(0.0F, 1.0F);
        alpha.setInterpolator(new AccelerateInterpolator());
        alpha.setDuration(700L);
        alpha.setFillEnabled(true);
        alpha.setFillAfter(true);
        // Type 1 is Animation.RELATIVE_TO_SELF, so the 0.5 pivots sit at the sign's centre.
        Animation scale = new ScaleAnimation(1.0F, 0.6F, 1.0F, 0.6F, 1, 0.5F, 1, 0.5F);
        scale.setDuration(1000L);
        scale.setInterpolator(new DecelerateInterpolator());
        scale.setFillEnabled(true);
        scale.setFillAfter(true);
        set.addAnimation(alpha);
        set.addAnimation(scale);
        View signView = host.activity.findViewById(R.id.contract_approved_sign);
        signView.startAnimation(set);
        // The listener is attached in the same call right after startAnimation, replacing any
        // earlier one.
        set.setAnimationListener(null);
        ContractRevealListener listener = new ContractRevealListener(this);
        set.setAnimationListener(listener);
    }
}
