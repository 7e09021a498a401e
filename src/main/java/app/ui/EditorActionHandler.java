/*
 * Routes a text field's keyboard action by kind. Kind 0 casts target to MarketFragment and reruns
 * the market search from page 0 on the search key. Kind 2 casts target to RouletteActivity and
 * drops the bet field's focus on done. Any other kind, or any other action, does nothing.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.RouletteActivity;

/**
 * Keyboard action of a text field; kind picks the field. 0: the market's search field (target a
 * MarketFragment): the search key hides the keyboard, runs the search from the first page and
 * puts the screen back to immersive mode. 2: the roulette's bet field (target the
 * RouletteActivity): done hides the keyboard and the field loses focus, which puts the screen
 * back to immersive mode (FocusImmersiveListener).
 */
public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final Object target;
    public final int kind;

    public EditorActionHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // target has to match kind, or the cast in that branch throws ClassCastException.
        switch (kind) {
            case 0:
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    MarketFragment fragment = (MarketFragment) target;
                    FragmentActivity activity = (FragmentActivity) fragment.context;
                    activity.hideKeyboard();
                    // currentPage is static, so it is reset before applyFilters to make the new
                    // search start on the first page, whatever page was open.
                    MarketFragment.currentPage = 0;
                    fragment.applyFilters();
                    // LAYOUT_STABLE | LAYOUT_HIDE_NAVIGATION | LAYOUT_FULLSCREEN | HIDE_NAVIGATION |
                    // FULLSCREEN | IMMERSIVE_STICKY, as the other screens use.
                    activity.getWindow().getDecorView().setSystemUiVisibility(5894);
                }
                break;
            case 2:
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    RouletteActivity roulette = (RouletteActivity) target;
                    roulette.hideKeyboard();
                    // Losing focus is what brings back immersive mode here, so no visibility flags
                    // are set in this branch.
                    v.clearFocus();
                }
                break;
            default:
                break;
        }
        // false lets the editor's default handling of the action continue.
        return false;
    }
}
