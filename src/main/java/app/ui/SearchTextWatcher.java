package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import welrarix.casesimulatorultimate.MinesActivity;
import welrarix.casesimulatorultimate.RouletteActivity;

/**
 * TextWatcher whose behaviour is selected by {@code kind}.
 */
public final class SearchTextWatcher implements TextWatcher {

    /**
     * 0 drives the market filter, 1 the mines bet check, 2 the roulette spin button. target must
     * have the type that matches kind, or the cast throws on the first edit.
     */
    public final int kind;
    public final Object target;

    public SearchTextWatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
                // handled via afterTextChanged
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (kind) {
            case 0:
                // Reset before applyFilters, so every edit filters from the first page.
                MarketFragment.currentPage = 0;
                ((MarketFragment) target).applyFilters();
                break;
            case 1:
                ((MinesActivity) target).validateBet();
                break;
            case 2:
                ((RouletteActivity) target).updateSpinButtonState();
                break;
            default:
                // SearchView clear-button: intentionally empty
        }
    }
}
