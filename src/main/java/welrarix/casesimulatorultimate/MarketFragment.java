/*
 * Shows a paged, searchable grid of items whose source lists are chosen by five category
 * checkboxes. Any checkbox change, search text edit or search key press resets to the first page
 * and runs applyFilters. applyFilters gathers ids from the GameConfig lists into the static
 * matchedItemIds and matchedSecondaryIds, drops those whose cached lower-case name lacks the
 * normalized query, then recomputes the page count and redraws the page-number strip. selectPage
 * records the page and refreshes the grid adapter, and updatePageButtons rebuilds a strip of up to
 * nine page numbers around it. Filter flags, current page, page size and match lists are static,
 * so they outlive one view and are copied back into the checkboxes when the view is built again.
 */
package welrarix.casesimulatorultimate;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import welrarix.casesimulatorultimate.adapters.ExpandableHeightGridView;

import unnamed.ColorResolver;
import unnamed.GameConfig;
import unnamed.ItemGridAdapter;

/**
 * Market screen. Every listener created in onCreateView ends in applyFilters or selectPage, and
 * the context is cast to FragmentActivity to reset its selection and layout state.
 */
public class MarketFragment extends Fragment {
    CheckBox checkBox1, checkBox2, checkBox3, checkBox4, checkBox5;
    /**
     * Static, so checkbox states survive the view being destroyed. onCreateView copies them back
     * into the boxes, and each box's listener writes its new state here.
     */
    static boolean filter1Checked, filter2Checked, filter3Checked, filter4Checked, filter5Checked;
    ExpandableHeightGridView gridView;
    ItemGridAdapter gridAdapter;
    Context context;
    /**
     * Items per page. It is raised to 15 on tablets in onCreateView and, being static, stays 15
     * after that.
     */
    public static int pageSize = 10;
    LinearLayout pageButtonsLayout;
    /**
     * pageCount is the match total divided by pageSize, rounded up. visiblePageCount counts
     * entries added to visiblePages while the strip is being chosen.
     */
    int pageCount, visiblePageCount;
    ArrayList<Integer> visiblePages;
    /**
     * Most page numbers the strip shows at once.
     */
    final int maxVisiblePages = 9;
    int pageMarginSides;
    /**
     * Zero-based index of the page on screen; static, so it is kept across view rebuilds.
     */
    public static int currentPage;
    ScrollView scrollView;
    EditText searchEditText;
    View rootView;
    String searchQuery;
    /**
     * Lower-cased, normalized names indexed by position in GameConfig's primaryItems and
     * secondaryItems. They stay null until the first buildNameCaches call and are built only once.
     */
    ArrayList<String> primaryNamesLower, secondaryNamesLower;
    /**
     * Primary ids that pass the current filters. applyFilters clears and refills this same list
     * instead of replacing it.
     */
    public static ArrayList<Integer> matchedItemIds;
    /**
     * Secondary ids that pass the filters; applyFilters subtracts 10000 from each to index
     * secondaryNamesLower.
     */
    public static ArrayList<Integer> matchedSecondaryIds;

    /**
     * Finds the views, restores checkbox states and wires every listener, then returns the
     * inflated layout. Nothing here fills the grid; that happens only in later applyFilters or
     * selectPage calls.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(
                R.layout.market_layout, container, false);

        context = getContext();
        checkBox1 = (CheckBox) rootView.findViewById(R.id.market_cb1);
        checkBox2 = (CheckBox) rootView.findViewById(R.id.market_cb2);
        checkBox3 = (CheckBox) rootView.findViewById(R.id.market_cb3);
        checkBox4 = (CheckBox) rootView.findViewById(R.id.market_cb4);
        checkBox5 = (CheckBox) rootView.findViewById(R.id.market_cb5);
        pageButtonsLayout = (LinearLayout) rootView.findViewById(R.id.market_pages_textview_linear);
        scrollView = (ScrollView) rootView.findViewById(R.id.market_scrollview);
        searchEditText = (EditText) rootView.findViewById(R.id.market_searchEditText);

        // The saved states are applied before any listener is attached, so these setChecked calls
        // do not start applyFilters.
        checkBox1.setChecked(filter1Checked);
        checkBox2.setChecked(filter2Checked);
        checkBox3.setChecked(filter3Checked);
        checkBox4.setChecked(filter4Checked);
        checkBox5.setChecked(filter5Checked);
        checkBox1.invalidate();
        checkBox2.invalidate();
        checkBox3.invalidate();
        checkBox4.invalidate();
        checkBox5.invalidate();

        // Page changing buttons
        pageMarginSides = getResources().getDimensionPixelSize(R.dimen.inventory_paging_margins_sides);
        if (getResources().getBoolean(R.bool.isTablet)) {

            pageSize = 15;

        }


        // Each box listener clears the market selection, stores its state in the matching static
        // flag, returns to page 0 and reapplies the filters. The fade runs only when this box was
        // just checked and every other box is unchecked, that is, when the first category is
        // turned on.
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                FragmentActivity.marketItemSelected = false;

                ((FragmentActivity) context).resetSelection();
                filter1Checked = isChecked;
                currentPage = 0;
                applyFilters();
                if (isChecked && !(checkBox2.isChecked()) && !(checkBox3.isChecked()) && !(checkBox4.isChecked()) && !(checkBox5.isChecked())) {
                    showGridWithFade();
                }

            }
        });

        // Same flow as the first box, for the second flag.
        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                FragmentActivity.marketItemSelected = false;

                ((FragmentActivity) context).resetSelection();
                filter2Checked = isChecked;
                currentPage = 0;
                applyFilters();
                if (isChecked && !(checkBox1.isChecked()) && !(checkBox3.isChecked()) && !(checkBox4.isChecked()) && !(checkBox5.isChecked())) {
                    showGridWithFade();
                }

            }
        });

        checkBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                FragmentActivity.marketItemSelected = false;

                ((FragmentActivity) context).resetSelection();
                filter3Checked = isChecked;
                currentPage = 0;
                applyFilters();
                if (isChecked && !(checkBox1.isChecked()) && !(checkBox2.isChecked()) && !(checkBox4.isChecked()) && !(checkBox5.isChecked())) {
                    showGridWithFade();
                }

            }
        });

        checkBox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                FragmentActivity.marketItemSelected = false;

                ((FragmentActivity) context).resetSelection();
                filter4Checked = isChecked;
                currentPage = 0;
                applyFilters();
                if (isChecked && !(checkBox1.isChecked()) && !(checkBox2.isChecked()) && !(checkBox3.isChecked()) && !(checkBox5.isChecked())) {
                    showGridWithFade();
                }

            }
        });

        checkBox5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                FragmentActivity.marketItemSelected = false;

                ((FragmentActivity) context).resetSelection();
                filter5Checked = isChecked;
                currentPage = 0;
                applyFilters();
                if (isChecked && !(checkBox1.isChecked()) && !(checkBox2.isChecked()) && !(checkBox3.isChecked()) && !(checkBox4.isChecked())) {
                    showGridWithFade();
                }

            }
        });

        // Moves forward only while a later page exists. With pageCount 3 and currentPage 2 the
        // test 3 < 3 fails and nothing happens.
        rootView.findViewById(R.id.market_button_next_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (currentPage + 1 < pageCount) {
                    selectPage(currentPage + 1);
                    updatePageButtons();
                    showGridWithFade();


                }

            }
        });
        // Moves back only while above page 0, so the index never goes negative.
        rootView.findViewById(R.id.market_button_previous_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (currentPage > 0) {
                    selectPage(currentPage - 1);
                    updatePageButtons();
                    showGridWithFade();


                }

            }
        });

        gridView = (ExpandableHeightGridView) rootView.findViewById(R.id.market_gridView);
        // Kept unfocusable, like in showGridWithFade, together with the scroll to the top below.
        gridView.setFocusable(false);

        scrollView.fullScroll(ScrollView.FOCUS_UP);

        // Listen for the "Search" button being pressed
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; every other action falls through
                // to return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // Hide the keyboard
                    try {
                        // getCurrentFocus can return null when no view has focus; the resulting
                        // NullPointerException is only printed, so filtering still runs.
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                    // Apply filters, etc.
                    currentPage = 0;
                    // Text edits already refilter, so this mainly hides the keyboard and restores
                    // immersive mode.
                    applyFilters();
                    enterImmersiveMode();

                    // Returning false leaves the event unconsumed, so the editor's default
                    // handling still runs.
                    return false;
                }
                return false;
            }
        });

        // Reapply filters when the text is changed
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including the clear from the X drawable, starts again at page 0 with
                // the new query.
                currentPage = 0;
                applyFilters();
            }
        });

        // Enter immersive mode when focus is lost
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                // Restores immersive mode once the search box loses focus.
                if (!focused) {
                    enterImmersiveMode();
                }
            }
        });

        // Returning false from onCreateActionMode stops the text-selection action mode from
        // starting, so no copy or paste bar appears for this field.
        searchEditText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }

            public void onDestroyActionMode(ActionMode actionMode) {
            }
        });

        // Set the listener for the "X" button, gets called whenever the SearchEditText is touched
        searchEditText.setOnTouchListener(new DrawableTouchListener(searchEditText) {
            // Called by DrawableTouchListener only for an ACTION_DOWN inside the X area.
            @Override
            public boolean onDrawableTouched(final MotionEvent event) {

                return clearSearchText(searchEditText, event);

            }

            // Resets the selection, then empties the text. The emptying fires afterTextChanged,
            // which reruns applyFilters with no query.
            private boolean clearSearchText(View v, MotionEvent event) {
                ((FragmentActivity) context).resetSelection();
                searchEditText.setText("");
                // Turn the touch event into a cancel event
                event.setAction(MotionEvent.ACTION_CANCEL);
                // Consuming the cancelled event keeps the EditText from handling this touch as a
                // normal tap.
                return true;
            }

        });


        return rootView;
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode. A null activity or window
     * makes the chain throw, and the exception is only printed.
     */
    public void enterImmersiveMode() {

        try {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    // hide nav bar
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    // hide status bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    // Refresh the GridView (call when filtering or when changing the page)
    public void refreshGrid() {

        // The first call finds no adapter and creates one. Later calls ask the existing adapter to
        // reload its items and redraw the visible cells.
        gridAdapter = (ItemGridAdapter) gridView.getAdapter();
        if (gridAdapter == null) {
            gridView.setAdapter(null);
            gridAdapter = new ItemGridAdapter(context);
            gridView.setAdapter(gridAdapter);
            gridView.setExpanded(true);
        } else {
            gridAdapter.refreshItems();
            gridView.setExpanded(true);
            gridView.invalidateViews();
        }

    }

    /**
     * Touch listener that hit-tests the right-hand compound drawable of a TextView and passes
     * matching presses to onDrawableTouched.
     */
    abstract class DrawableTouchListener implements View.OnTouchListener {
        /**
         * The maximum allowance for small imprecisions whilst touching the Drawable
         */
        private int touchSlop = 10;
        /**
         * Taken from index 2 of getCompoundDrawables, the right-hand slot. It is null when no
         * right drawable is set, and then onTouch never fires the callback.
         */
        Drawable clearDrawable;

        public DrawableTouchListener(TextView textView) {

            // We expect there to be 4 Drawables with the X being the third (index 2)
            final Drawable[] drawables = textView.getCompoundDrawables();
            if (drawables != null && drawables.length == 4) {
                clearDrawable = drawables[2];
            }

        }

        public abstract boolean onDrawableTouched(final MotionEvent event);

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Only presses are tested; moves and releases return false and reach the view as
            // usual.
            if (event.getAction() == MotionEvent.ACTION_DOWN && clearDrawable != null) {

                final int x = (int) event.getX();
                final int y = (int) event.getY();

                // The accepted box runs horizontally from getRight() minus twice the drawable
                // width minus the slop, to getRight() minus the right padding plus the slop. For
                // example, with right 500, width 40, padding 20 and slop 10, x must be in
                // 410..490. Vertically it spans the padded content area, widened by the slop on
                // both sides.
                final Rect bounds = clearDrawable.getBounds();

                // Check whether the touch event falls within the bounds of the "X" that's drawn within the SearchBar
                if (x >= (v.getRight() - bounds.width() * 2 - touchSlop) && x <= (v.getRight() - v.getPaddingRight() + touchSlop)
                        && y >= (v.getPaddingTop() - touchSlop) && y <= ((v.getHeight() - v.getPaddingBottom()) + touchSlop)) {
                    return onDrawableTouched(event);
                }

            }
            // Returning false lets the EditText handle touches outside the X normally.
            return false;
        }

    }

    /**
     * Rebuilds both match lists from the checked categories and the search text, then brings page
     * count, current page, strip and grid up to date.
     */
    void applyFilters() {

        // Build the name caches if necessary
        if (checkBox1.isChecked() || checkBox2.isChecked() || checkBox3.isChecked() || checkBox4.isChecked() || checkBox5.isChecked()) {
            // When no box is checked, both lists stay empty below, so the search loops never read
            // the caches while they may still be null.
            buildNameCaches();
        }

        // Add items from the checked categories to the reused arraylists and apply the content filters
        if (matchedItemIds != null) {
            // Cleared in place, so the static fields keep pointing at the same list objects.
            matchedItemIds.clear();
        } else {
            matchedItemIds = new ArrayList<>();
        }
        if (matchedSecondaryIds != null) {
            matchedSecondaryIds.clear();
        } else {
            matchedSecondaryIds = new ArrayList<>();
        }

        // Boxes one to four feed the primary list in order, and box five feeds the secondary list.
        // An id that appears in two checked categories is added twice.
        if (checkBox1.isChecked()) {
            matchedItemIds.addAll(GameConfig.getInstance().primaryCategory1Ids);
        }

        if (checkBox2.isChecked()) {
            matchedItemIds.addAll(GameConfig.getInstance().primaryCategory2Ids);
        }

        if (checkBox3.isChecked()) {
            matchedItemIds.addAll(GameConfig.getInstance().primaryCategory3Ids);
        }

        if (checkBox4.isChecked()) {
            matchedItemIds.addAll(GameConfig.getInstance().primaryCategory4Ids);
        }

        if (checkBox5.isChecked()) {
            matchedSecondaryIds.addAll(GameConfig.getInstance().secondaryCategoryIds);
        }

        // Normalized like the cached names: the query "ab-c |  de" becomes "abc de". A cached
        // "Ab-C | De" becomes "ab-c de" and then "abc de", so they match.
        searchQuery = searchEditText.getText().toString().toLowerCase();
        if (searchQuery.length() > 0) {
            searchQuery = searchQuery.replace("|", "");
            searchQuery = searchQuery.replace("-", "");
            searchQuery = searchQuery.trim().replaceAll(" +", " ");
            // Walks backward so that removing an element does not shift the ones not yet checked.
            // remove takes an int index here, not a boxed value.
            for (int i = matchedItemIds.size() - 1; i >= 0; i--) {

                if (!primaryNamesLower.get(matchedItemIds.get(i)).contains(searchQuery))
                    matchedItemIds.remove(i);

            }

            for (int i = matchedSecondaryIds.size() - 1; i >= 0; i--) {

                // The id minus 10000 is the cache index, so id 10003 reads secondaryNamesLower at
                // index 3.
                if (!secondaryNamesLower.get(matchedSecondaryIds.get(i) - 10000).contains(searchQuery))
                    matchedSecondaryIds.remove(i);

            }
        }

        // The page count must match the new lists before clamping. selectPage then refreshes the
        // grid, and updatePageButtons redraws the strip with the final page highlighted.
        computePageCount();
        clampCurrentPage();
        selectPage(currentPage);
        updatePageButtons();
    }

    // Fade in the grid
    void showGridWithFade() {

        // Resets the activity's layout mode when it is 2, and clears any market selection before
        // showing new contents.
        if (FragmentActivity.layoutMode == 2) {
            ((FragmentActivity) context).resetLayoutMode();
        }

        if (FragmentActivity.marketItemSelected) {
            FragmentActivity.marketItemSelected = false;
        }

        // Always scroll to the top and prevent the list from being focused at the start
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        gridView.setFocusable(false);

        // Animation
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        // The grid fades from transparent to opaque over 700 ms, slowing toward the end.
        // Fill-after keeps it fully opaque once the animation stops.
        fadeIn.setDuration(700);
        fadeIn.setFillEnabled(true);
        fadeIn.setFillAfter(true);
        gridView.startAnimation(fadeIn);

    }

    // Clamp the current page to be inside the right range
    void clampCurrentPage() {

        // Recomputes the count and redraws the strip, then steps back one page if the current one
        // is now past the end. For example, if pageCount falls to 2 while on index 2,
        // selectPage(1) runs. Page 0 is left alone even when pageCount is 0.
        computePageCount();

        updatePageButtons();

        if (currentPage > 0 && currentPage + 1 > pageCount) {

            selectPage(currentPage - 1);

        }

    }

    /**
     * Picks at most nine pages to show, starting four before the current one. With 20 pages and
     * current page 10, the first pass takes 6..14. With current page 18 it takes only 14..19, and
     * the second pass fills in from the end (13, 12, 11) to reach nine.
     */
    void updatePageButtons() {

        // Figure out which buttons are visible
        visiblePageCount = 0;
        visiblePages = new ArrayList<>();

        for (int i = 0; i < pageCount; i++) {
            if (i >= currentPage - 4) {
                visiblePages.add(i);
                visiblePageCount++;
            }
            if (visiblePageCount >= maxVisiblePages) {
                break;
            }

        }

        // The second pass walks down from the last page and adds any page not yet chosen until
        // nine are chosen or the pages run out.
        if (visiblePageCount < maxVisiblePages) {

            for (int i = pageCount - 1; i >= 0; i--) {

                if (!visiblePages.contains(i)) {
                    visiblePages.add(i);
                    visiblePageCount++;
                }

                if (visiblePageCount >= maxVisiblePages) {
                    break;
                }

            }

        }

        // Clear all page textviews
        pageButtonsLayout.removeAllViews();

        // Add the textviews for the pages that are visible
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The strip is drawn in ascending page order, whatever order visiblePages was filled in.
        for (int i = 0; i < pageCount; i++) {

            if (visiblePages.contains(i)) {
                // Create the textview from a template
                final TextView pageTextView = (TextView) inflater.inflate(R.layout.inventory_page_textview_inflater, null, false);
                pageButtonsLayout.addView(pageTextView);

                // Set the textview properties
                pageTextView.setText(String.valueOf(i + 1));
                LinearLayout.LayoutParams pageTextViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                pageTextViewParams.setMargins(pageMarginSides, 0, pageMarginSides, 0);
                pageTextView.setLayoutParams(pageTextViewParams);

                // Highlight the current page
                if (i == currentPage) {
                    // The current page is drawn white; the other labels keep the template's color.
                    pageTextView.setTextColor(resolveColor(R.color.white));
                }

                // Make pages respond to clicks
                pageTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        TextView clickedTextView = (TextView) v;

                        // Change the page only if the clicked page is different than the current one
                        if (!(clickedTextView.getText().toString().equals(String.valueOf(currentPage + 1)))) {
                            // The one-based label text is parsed back to a zero-based index, so
                            // the label "7" selects page 6.
                            selectPage(Integer.valueOf(clickedTextView.getText().toString()) - 1);
                            updatePageButtons();
                            showGridWithFade();
                        }
                    }
                });

            }
        }

    }

    void computePageCount() {

        // Rounds up so that a partial last page still counts: 23 matches with pageSize 10 give 3
        // pages, and 0 matches give 0.
        pageCount = (int) Math.ceil((double) (matchedItemIds.size() + matchedSecondaryIds.size()) / pageSize);

    }

    // Compute and cache the primary and secondary item names in lower case
    void buildNameCaches() {

        // Names are lower-cased, " | " becomes a single space and hyphens are removed, the same
        // steps applyFilters applies to the query, so substring tests compare like with like.
        if (primaryNamesLower == null) {
            primaryNamesLower = new ArrayList<>(GameConfig.getInstance().primaryItems.size());
            for (int i = 0; i < GameConfig.getInstance().primaryItems.size(); i++) {
                primaryNamesLower.add(GameConfig.getInstance().primaryItems.get(i).getName().toLowerCase().replace(" | ", " ").replace("-", ""));
            }
        }

        if (secondaryNamesLower == null) {
            secondaryNamesLower = new ArrayList<>(GameConfig.getInstance().secondaryItems.size());
            for (int i = 0; i < GameConfig.getInstance().secondaryItems.size(); i++) {
                secondaryNamesLower.add(GameConfig.getInstance().secondaryItems.get(i).getName().toLowerCase().replace(" | ", " ").replace("-", ""));
            }
        }

    }

    /**
     * Grays every page label, highlights the label at child index page, stores page as currentPage
     * and refreshes the grid.
     */
    void selectPage(int page) {

        // Update the page number textview
        for (int i = 0; i < pageButtonsLayout.getChildCount(); i++) {
            ((TextView) pageButtonsLayout.getChildAt(i)).setTextColor(resolveColor(R.color.darkerTextGrayColor));
        }

        // The child may not exist, for example when the layout has fewer labels than the page
        // index, so the highlight is skipped then.
        if (pageButtonsLayout.getChildAt(page) != null) {
            ((TextView) pageButtonsLayout.getChildAt(page)).setTextColor(resolveColor(R.color.white));
        }

        currentPage = page;

        refreshGrid();

    }

    /**
     * Resolves a color resource through ColorResolver using the fragment's stored context.
     */
    int resolveColor(int colorId) {

        return ColorResolver.getColor(context, colorId);

    }

    /**
     * After the superclass call, asks the activity to update its market state, then rebuilds the
     * match lists, page count, strip and grid through applyFilters.
     */
    @Override
    public void u() {
        super.u();
        ((FragmentActivity) context).updateMarketState();
        applyFilters();
    }


}
