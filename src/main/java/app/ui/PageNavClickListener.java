/*
 * Handles the market's navigation buttons, with the action fixed at construction. Action 0 plays
 * the press sound, reshuffles random items and scrolls to the top. Action 1 jumps to the page
 * whose number is the button's label. Action 2 goes to the next page, and any other value goes to
 * the previous one. Page changes share static MarketFragment.currentPage and run highlightPage,
 * buildPageButtons and scrollToTop in that order.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import welrarix.casesimulatorultimate.FragmentActivity;

public final class PageNavClickListener implements View.OnClickListener {
    public final MarketFragment pager;
    public final int action;

    public PageNavClickListener(MarketFragment pager, int action) {
        this.action = action;
        this.pager = pager;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                ((FragmentActivity) pager.context).playSoundPress();
                pager.showRandomItems();
                pager.scrollToTop();
                break;

            case 1:
                TextView me = (TextView) view;
                // Labels are one-based and currentPage is zero-based, so label "3" means index 2.
                // Clicking the button of the page already shown does nothing.
                if(!me.getText().toString().equals(
                        String.valueOf(MarketFragment.currentPage + 1))) {
                    int index = Integer.valueOf(me.getText().toString()) - 1;
                    pager.highlightPage(index);
                    pager.buildPageButtons();
                    pager.scrollToTop();
                }
                break;

            case 2:
                // With pageCount 5 and currentPage 4, next does nothing; the default branch
                // likewise stops at page 0.
                if(MarketFragment.currentPage + 1 < pager.pageCount) {
                    int index = MarketFragment.currentPage + 1;
                    pager.highlightPage(index);
                    pager.buildPageButtons();
                    pager.scrollToTop();
                }
                break;

            default:
                if(MarketFragment.currentPage > 0) {
                    int index = MarketFragment.currentPage - 1;
                    pager.highlightPage(index);
                    pager.buildPageButtons();
                    pager.scrollToTop();
                }
                break;
        }
    }
}
