/*
 * Global-layout callback that, once the activity has been laid out, sets the given view's height
 * from the bottom holder's measured height.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import welrarix.casesimulatorultimate.CoinflipActivity;
import welrarix.casesimulatorultimate.R;

/**
 * Resizes the view to one-third of the bottom holder's height and requests a relayout.
 */
public final class CoinflipLayoutListener
        implements ViewTreeObserver.OnGlobalLayoutListener {

    public final CoinflipActivity activity;
    public final View view;

    public CoinflipLayoutListener(CoinflipActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistering first makes this run only once, even though the requestLayout call below
        // causes another layout pass.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Dividing by 3.0 and casting to int truncates the result, so a 1000 px holder gives 333.
        view.getLayoutParams().height = (int) (activity.findViewById(
                R.id.coinflip_cely_bottom_holder).getHeight() / 3.0D);
        view.requestLayout();
    }
}
