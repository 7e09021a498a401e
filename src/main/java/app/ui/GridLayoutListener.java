/*
 * Sets the width of one of a CaseListFragment's two grids once layout has run. Mode 0 resizes the
 * case grid, and any other mode resizes the souvenir grid. Each run unregisters the listener
 * first, so the width is set on the first global layout only, and requestLayout then applies it.
 */
package app.ui;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import welrarix.casesimulatorultimate.R;

/**
 * Encapsulates onGlobalLayout event handlers for a {@link View}.
 */
public final class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int mode;
    public final CaseListFragment owner;
    public final int columnCount;

    public GridLayoutListener(CaseListFragment owner, int columnCount, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.columnCount = columnCount;
    }

    @Override
    public final void onGlobalLayout() {
        switch (mode) {
            case 0:
                // update grid width automatically
                owner.caseGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The cast requires the grid to sit in a LinearLayout; any other parent type
                // throws ClassCastException.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) owner.caseGrid.getLayoutParams();

                // The width is (column width + vertical spacing − 1) × columnCount − margin, all
                // in pixels. For example, a column of 100, spacing of 9, margin of 10 and 3
                // columns give (100 + 8) × 3 − 10 = 314.
                layoutParams.width = ((owner.getResources().getDimensionPixelSize(R.dimen.cases_grid_column_width) +
                        (owner.getResources().getDimensionPixelSize(R.dimen.cases_grid_vertical_spacing) - 1)) *
                        columnCount) - owner.getResources().getDimensionPixelSize(R.dimen.cases_grid_margin);
                owner.caseGrid.requestLayout();
                break;

            default:
                // Uses the same unregister-then-resize steps and width formula as mode 0, applied
                // to the souvenir grid.
                owner.souvenirGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                layoutParams = (LinearLayout.LayoutParams) owner.souvenirGrid.getLayoutParams();

                layoutParams.width = ((owner.getResources().getDimensionPixelSize(R.dimen.cases_grid_column_width) +
                        (owner.getResources().getDimensionPixelSize(R.dimen.cases_grid_vertical_spacing) - 1)) *
                        columnCount) - owner.getResources().getDimensionPixelSize(R.dimen.cases_grid_margin);
                owner.souvenirGrid.requestLayout();
                break;
        }
    }
}
