/*
 * Shows the inventory as a paged grid backed by the InventoryStats singleton, whose items,
 * qualities and prices lists are kept index-aligned by the static add, set and remove helpers.
 * Paging and sort state live in public static fields, so they outlast any one fragment instance.
 * onCreateView works out the column count and items per page from aY and aZ, then wires the sort
 * headers and the next and previous buttons; each of these runs setPage, updatePageButtons and
 * animateIn in turn. setPage stores the page and calls refreshGrid, which creates or refreshes the
 * InventoryAdapter and switches the empty message on or off. The u() override recounts the pages,
 * keeps the current page in range and redraws the row of page numbers.
 */
package welrarix.casesimulatorultimate;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import welrarix.casesimulatorultimate.adapters.ExpandableHeightGridView;

import unnamed.ColorResolver;
import unnamed.InventoryAdapter;
import unnamed.InventoryStats;

public class InventoryFragment extends Fragment {

    View rootView;

    Context context;
    ExpandableHeightGridView gridView;

    /**
     * Upper bound on how many page-number labels updatePageButtons shows at once.
     */
    final int maxVisiblePages = 9;

    /**
     * sortMode selects which InventoryStats lists computePageCount counts: 0 both items and
     * otherItems, 1 otherItems, 2 items. itemsPerPage is recalculated on every onCreateView.
     */
    public static int currentPage = 0, sortMode = 2, sortColumn = 0, itemsPerPage = 25; // sortColumn: 0 = datum, 1 = jakost, 2 = cena

    /**
     * pageCount is set by computePageCount; visiblePageCount counts the entries added to
     * visiblePages.
     */
    int inactiveColor, activeColor, pageCount, visiblePageCount, pageMargin;

    LinearLayout pagesLayout, sortLayout;

    InventoryAdapter adapter;

    TextView emptyTextView, dateTextView, qualityTextView, priceTextView;

    ScrollView scrollView;

    ArrayList<Integer> visiblePages; // Čísla stran, které se mají zobrazit

    /**
     * Static flag that this class sets to false when its view is created; CaseFragment.u() reads
     * it and clears it.
     */
    static boolean needsRefresh;

    public InventoryFragment() {
    }

    /**
     * All three lists get the new entry at the same position, so one index still refers to one
     * item, quality and price, with the newest at the front.
     */
    static void addItem(int item, int quality, int price) {
        // Přidání na index 0
        InventoryStats.getInstance().items.add(0, item);
        InventoryStats.getInstance().qualities.add(0, quality);
        InventoryStats.getInstance().prices.add(0, price);
    }

    /**
     * Overwrites the same index in all three lists; that index must be valid for each list, or set
     * throws IndexOutOfBoundsException.
     */
    static void setItem(int index, int item, int quality, int price) {
        InventoryStats.getInstance().items.set(index, item);
        InventoryStats.getInstance().qualities.set(index, quality);
        InventoryStats.getInstance().prices.set(index, price);
    }

    /**
     * The int argument picks the remove-by-index overload rather than remove(Object), so each list
     * drops the same position.
     */
    static void removeItem(int index) {
        InventoryStats.getInstance().items.remove(index);
        InventoryStats.getInstance().qualities.remove(index);
        InventoryStats.getInstance().prices.remove(index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.inventory_layout, container, false);

        context = j();

        ((FragmentActivity) context).dy = ((LinearLayout) rootView.findViewById(R.id.inventory_layout_over_dark));
        ((FragmentActivity) context).dB = ((TextView) rootView.findViewById(R.id.inventory_loading_case_text));

        pagesLayout = (LinearLayout) rootView.findViewById(R.id.inventory_pages_textview_linear);
        scrollView = (ScrollView) rootView.findViewById(R.id.inventory_scrollview);
        emptyTextView = (TextView) rootView.findViewById(R.id.inventory_empty_inventory_textview);
        dateTextView = (TextView) rootView.findViewById(R.id.inventory_date_textview);
        qualityTextView = (TextView) rootView.findViewById(R.id.inventory_quality_textview);
        priceTextView = (TextView) rootView.findViewById(R.id.inventory_price_textview);
        sortLayout = (LinearLayout) rootView.findViewById(R.id.inventory_textviews_sort_linear);

        // updateSortColors gives activeColor to the chosen sort header and inactiveColor to the
        // other two.
        inactiveColor = getColor(R.color.white_opacity40);
        activeColor = getColor(R.color.white_opacity80);
        needsRefresh = false;

        pageMargin = m().getDimensionPixelSize(R.dimen.inventory_paging_margins_sides);

        // When cU is set it is cleared, the cleared value is saved under SHARED_FIRST_START, and
        // aN() and aO() are called in place of loading InventoryStats.
        if (FragmentActivity.cU) {
            // První spuštění
            FragmentActivity.cU = false;

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

            editor.putBoolean("SHARED_FIRST_START", FragmentActivity.cU);
            editor.apply();

            ((FragmentActivity) context).aN();
            ((FragmentActivity) context).aO();
        } else {
            // Otherwise the singleton is fetched and its load() is called.
            InventoryStats.getInstance(); //Zinicializovat
            InventoryStats.getInstance().load();
        }

        //Obrázek pozadí inventáře
        Picasso.get().load(R.drawable.obr_inventory).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(((ImageView) rootView.findViewById(R.id.inventory_bg_imageview)));

        // Grid

        gridView = (ExpandableHeightGridView) rootView.findViewById(R.id.inventory_gridView);
        // Columns come from integer division: (aY minus twice the extra padding) / column width;
        // e.g. (1080 - 2 * 20) / 200 gives 5.
        int measuredHeight = m().getDimensionPixelSize(R.dimen.inventory_grid_column_width), availableSpace =
                FragmentActivity.aY - m().getDimensionPixelSize(R.dimen.inventory_grid_column_width_extra_padding) * 2, columns = availableSpace / measuredHeight;

        gridView.setNumColumns(columns);
        // The rows that fit, (aZ minus the top bar height minus the navigation bar height) / row
        // height, are multiplied by columns; e.g. (1920 - 150 - 120) / 240 gives 6 rows, times 5
        // gives 30 items.
        itemsPerPage = (FragmentActivity.aZ -
                m().getDimensionPixelSize(R.dimen.horni_listy_velikost_h) - m().getDimensionPixelSize(R.dimen.inventory_navigacni_lista_height))
                / m().getDimensionPixelSize(R.dimen.inventory_grid_column_height) * columns;
        // Capped at 40 items per page.
        if (itemsPerPage > 40) {
            itemsPerPage = 40;
        }

        // Počet itemů na stranu musí být násobkem počtu sloupců
        while (itemsPerPage % columns != 0) {
            // Rounded up to a multiple of the column count so every row of a page is full; e.g. a
            // cap of 40 with 6 columns rises to 42.
            itemsPerPage++;
        }

        scrollView.fullScroll(ScrollView.FOCUS_UP);
        gridView.setFocusable(false);


        // Přenačtení itemů, klikání na řazení a listování

        dateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the header that is already active does nothing; otherwise the sort
                // changes, paging restarts at page 0 and the grid fades in again.
                if (sortColumn == 0) return;
                sortColumn = 0;
                updateSortColors();
                setPage(0);
                updatePageButtons();
                animateIn();
            }
        });

        qualityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the date header, for quality.
                if (sortColumn == 1) return;
                sortColumn = 1;
                updateSortColors();
                setPage(0);
                updatePageButtons();
                animateIn();
            }
        });

        priceTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the date header, for price.
                if (sortColumn == 2) return;
                sortColumn = 2;
                updateSortColors();
                setPage(0);
                updatePageButtons();
                animateIn();
            }
        });

        updateSortColors();

        rootView.findViewById(R.id.inventory_button_next_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pages run from 0 to pageCount - 1, so next does nothing on the last page.
                if (currentPage + 1 < pageCount) {
                    setPage(currentPage + 1);
                    updatePageButtons();
                    animateIn();
                }
            }
        });

        rootView.findViewById(R.id.inventory_button_previous_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Previous does nothing on page 0.
                if (currentPage > 0) {
                    setPage(currentPage - 1);
                    updatePageButtons();
                    animateIn();
                }
            }
        });

        return rootView;
    }

    void animateIn() //pri listovani stranek
    {
        // Each time animateIn runs, an() is called when dL equals 1, and dM is reset to false.
        if (FragmentActivity.dL == 1)
        {
            ((FragmentActivity) context).an();
        }

        if (FragmentActivity.dM)
        {
            FragmentActivity.dM = false;
        }

        // Scrolls back to the top so the new page shows from its first row.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        gridView.setFocusable(false);
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f); //Fade alphy na 100 % (tedy viditelnost)
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(700);
        anim.setFillEnabled(true);
        // Fill after keeps the end alpha of 1.0 applied once the 700 ms fade finishes.
        anim.setFillAfter(true);
        gridView.startAnimation(anim);
    }

    void ensurePageInRange()
    {
        // Recounts the pages and redraws the labels before checking the current page against the
        // new count.
        computePageCount();
        updatePageButtons();

        // Steps back one page when the current page no longer exists; e.g. page 3 (0-based) with
        // pageCount now 3 moves to page 2. Page 0 is never moved.
        if (currentPage > 0 && currentPage + 1 > pageCount) // Aktuální strana přesahuje počet stran
        {
            setPage(currentPage - 1); // Posunout o stranu zpět
        }
    }

    void updatePageButtons() {
        visiblePageCount = 0;
        visiblePages = new ArrayList<>(); //Seznam stranek k zobrazeni

        // The first pass collects pages from currentPage - 4 upward until maxVisiblePages are
        // gathered; e.g. currentPage 10 of 20 pages gives 6 through 14.
        for (int i = 0; i < pageCount; i++) {
            if (i >= currentPage - 4) {
                visiblePages.add(i);
                visiblePageCount++;
            }
            if (visiblePageCount >= maxVisiblePages) {
                break;
            }
        }

        // Near the end, fewer than 9 pages lie at or after currentPage - 4, so the list is topped
        // up from the last page downward, skipping pages already in it; e.g. currentPage 18 of 20
        // first gives 14 to 19, then adds 13, 12 and 11.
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

        // Old labels are removed so each call rebuilds the row from scratch.
        pagesLayout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(j());

        //Linearni zobrazeni cisel stran
        for (int i = 0; i < pageCount; i++) {
            if (visiblePages.contains(i)) {
                TextView tv = (TextView) inflater.inflate(R.layout.inventory_page_textview_inflater, null, false);
                pagesLayout.addView(tv);
                // Labels are 1-based; the click handler subtracts 1 to get back the page index.
                tv.setText(String.valueOf(i + 1));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(pageMargin, 0, pageMargin, 0);
                tv.setLayoutParams(params);
                // The current page gets white text; the others keep the color from the inflated
                // layout.
                if (i == currentPage) {
                    tv.setTextColor(getColor(R.color.white));
                }

                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TextView clickedText = (TextView) view;
                        // Clicking the label of the page already shown does nothing.
                        if (clickedText.getText().toString().equals(String.valueOf(currentPage + 1)))
                            return;
                        setPage(Integer.valueOf(clickedText.getText().toString()) - 1);
                        updatePageButtons();
                        animateIn();
                    }
                });
            }
        }
    }

    void computePageCount() {
        // The page count is the ceiling of the counted items over itemsPerPage; e.g. 51 items at
        // 25 per page gives 3, and an empty list gives 0. A sortMode outside 0 to 2 leaves
        // pageCount as it was.
        if (sortMode == 0) { //Všechno
            pageCount = (int) Math.ceil((double) (InventoryStats.getInstance().items.size() + InventoryStats.getInstance().otherItems.size()) / itemsPerPage);
        } else if (sortMode == 1)
        {
            pageCount = (int) Math.ceil((double) InventoryStats.getInstance().otherItems.size() / itemsPerPage);
        } else if (sortMode == 2)
        {
            pageCount = (int) Math.ceil((double) InventoryStats.getInstance().items.size() / itemsPerPage);
        }
    }

    public void refreshGrid() {
        // The first call finds no adapter and creates one; later calls refresh the existing
        // adapter's items and invalidate the grid's views.
        adapter = ((InventoryAdapter) gridView.getAdapter());
        if (adapter == null) {
            gridView.setAdapter(null);
            adapter = new InventoryAdapter(context);
            gridView.setAdapter(adapter);
            gridView.setExpanded(true);
        } else {
            adapter.refreshItems();
            gridView.setExpanded(true);
            gridView.invalidateViews();
        }

        // Only the items list decides the empty state; while it is empty, the sort headers are
        // hidden.
        if (InventoryStats.getInstance().items.size() == 0) {
            emptyTextView.setVisibility(View.VISIBLE);
            sortLayout.setVisibility(View.GONE);
        } else {
            emptyTextView.setVisibility(View.GONE);
            sortLayout.setVisibility(View.VISIBLE);
        }
    }

    void updateSortColors() {
        if (sortColumn == 0) {
            dateTextView.setTextColor(activeColor);
            qualityTextView.setTextColor(inactiveColor);
            priceTextView.setTextColor(inactiveColor);
        } else if (sortColumn == 1) {
            dateTextView.setTextColor(inactiveColor);
            qualityTextView.setTextColor(activeColor);
            priceTextView.setTextColor(inactiveColor);
        } else {
            dateTextView.setTextColor(inactiveColor);
            qualityTextView.setTextColor(inactiveColor);
            priceTextView.setTextColor(activeColor);
        }
    }

    void setPage(int page) {
        // All labels are dimmed first; then the child at position page, if one exists, is made
        // white.
        for (int i = 0; i < pagesLayout.getChildCount(); i++) {
            ((TextView) pagesLayout.getChildAt(i)).setTextColor(getColor(R.color.darkerTextGrayColor));
        }

        if (pagesLayout.getChildAt(page) != null) {
            ((TextView) pagesLayout.getChildAt(page)).setTextColor(getColor(R.color.white));
        }

        // Stored in the static field before refreshGrid, so the grid is rebuilt for the new page.
        this.currentPage = page;
        refreshGrid();
    }

    @Override
    public void e(boolean isFragmentVisible_) {
        super.e(isFragmentVisible_);

        // The grid is refreshed only when the flag passed in is true and onCreateView has already
        // assigned gridView.
        if (isFragmentVisible_ && gridView != null) // Při zobrazení obnovit grid
        {
            refreshGrid();
        }
    }

    int getColor(int col) {
        return ColorResolver.getColor(context, col);
    }

    @Override
    public void u() {
        super.u();
        ((FragmentActivity) context).Z();
        // ensurePageInRange counts the pages again itself and may step the page back. setPage then
        // reloads the grid, and updatePageButtons redraws the row for the final currentPage.
        computePageCount();
        ensurePageInRange();
        setPage(currentPage);
        updatePageButtons();
    }
}
