/*
 * Detaches a floating money or diamond view from its animation container. Mode 0 removes it from
 * moneyAnimLayout and any other mode from diamondAnimLayout. clearAnimation runs first, so the
 * view's animation is stopped before the view leaves its layout.
 */
package app.ui;

import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.typefaces.CustomFont;

public final class ViewRemover implements Runnable {

    public final FragmentActivity activity;
    public final CustomFont target;
    public final int mode;

    public ViewRemover(FragmentActivity activity, CustomFont target, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                target.clearAnimation();
                activity.moneyAnimLayout.removeView(target);
            }
            default -> {
                target.clearAnimation();
                activity.diamondAnimLayout.removeView(target);
            }
        }
    }
}
