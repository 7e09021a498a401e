/*
 * Lets the user browse market items in a paged grid, filtered by seven category checkboxes and a
 * free-text search. With neither in use, it shows a random sample instead. applyFilters fills the
 * two static id lists pageItemIds and pageKnifeIds, then updatePageCount, buildPageButtons and
 * highlightPage turn their combined size into page numbers. highlightPage stores currentPage and
 * calls refreshGrid to rebuild the grid adapter. onCreateView must run first, because the other
 * methods use the views it binds, and onResume reruns applyFilters each time the fragment resumes.
 * The id lists, the page position and itemsPerPage are static, so they outlive one fragment
 * instance.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

import androidx.fragment.app.Fragment;
import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.MarketAdapter;
import welrarix.casesimulatorultimate.R;
import welrarix.casesimulatorultimate.adapters.ExpandableHeightGridView;

public class MarketFragment extends Fragment {
    /**
     * Holds ids from categories one to six; each id is used directly as an index into the cached
     * lower-case skin names.
     */
    public static ArrayList pageItemIds;
    /**
     * Holds ids from category seven; each one is 10000 above its index in the cached gun item
     * names.
     */
    public static ArrayList pageKnifeIds;
    public static boolean savedFilterAgents;
    public static boolean savedFilterCases;
    public static boolean savedFilterGloves;
    public static boolean savedFilterKnives;
    public static boolean savedFilterMusicKits;
    public static boolean savedFilterSkins;
    public static boolean savedFilterStickers;
    public Context context;
    public CheckBox filterCheckBox1;
    public CheckBox filterCheckBox2;
    public CheckBox filterCheckBox3;
    public CheckBox filterCheckBox4;
    public CheckBox filterCheckBox5;
    public CheckBox filterCheckBox6;
    public CheckBox filterCheckBox7;
    public ExpandableHeightGridView itemGridView;
    public ArrayList lowerCaseNames;
    public ArrayList lowerSkinNames;
    public Button nextPageButton;
    public int pageCount;
    public int pagePaddingSides;
    public LinearLayout pagesLayout;
    public Random random;
    public View rootView;
    public Button previousPageButton;
    public Button randomItemsButton;
    public TextView randomItemsTextView;
    public ScrollView scrollView;
    public String searchText;
    public EditText searchEditText;
    public ArrayList visiblePages;
    public int visiblePageCount;
    /**
     * Static, so once onCreateView lowers it to 15 on a tablet, it stays 15 for later instances
     * too.
     */
    public static int itemsPerPage = 20;
    /**
     * Zero-based; buildPageButtons shows it to the user as i + 1.
     */
    public static int currentPage = 0;

    /**
     * Puts one random id from each of categories three to six into pageItemIds and one from
     * category seven into pageKnifeIds, so the grid gets five items. Random.nextInt throws
     * IllegalArgumentException if any of these category lists is empty.
     */
    public final void showRandomItems() {
        int category3Index;
        int category4Index;
        int category5Index;
        int category6Index;
        int category7Index;
        ArrayList<Integer> itemIds = pageItemIds;
        // Once a list exists it is cleared in place rather than replaced, so any holder of the
        // same list instance sees the new contents.
        if (itemIds == null) {
            pageItemIds = new ArrayList<>();
        } else {
            itemIds.clear();
        }
        ArrayList<Integer> knifeIds = pageKnifeIds;
        if (knifeIds == null) {
            pageKnifeIds = new ArrayList<>();
        } else {
            knifeIds.clear();
        }
        category3Index = this.random.nextInt(GameData.getInstance().category3Ids.size());
        category4Index = this.random.nextInt(GameData.getInstance().category4Ids.size());
        category5Index = this.random.nextInt(GameData.getInstance().category5Ids.size());
        category6Index = this.random.nextInt(GameData.getInstance().category6Ids.size());
        category7Index = this.random.nextInt(GameData.getInstance().category7Ids.size());
        pageItemIds.add((Integer) GameData.getInstance().category3Ids.get(category3Index));
        pageItemIds.add((Integer) GameData.getInstance().category4Ids.get(category4Index));
        pageItemIds.add((Integer) GameData.getInstance().category5Ids.get(category5Index));
        pageItemIds.add((Integer) GameData.getInstance().category6Ids.get(category6Index));
        pageKnifeIds.add((Integer) GameData.getInstance().category7Ids.get(category7Index));
        refreshGrid();
    }

    /**
     * Rebuilds the result lists from the search box and the checkboxes. With no text and no box
     * checked, it falls back to random items and hides the paging controls. Otherwise it gathers
     * the checked categories, drops items that fail the search, and rebuilds the page numbers.
     */
    public final void applyFilters() {
        // Lower-cased here because the short-name expansions below only match lower-case text.
        this.searchText = this.searchEditText.getText().toString().toLowerCase();
        boolean hasFilter = true;
        // Tested on the raw text, before normalization, so text that normalizes to nothing still
        // counts as a search.
        boolean hasSearch = this.searchText.length() > 0;
        if (!this.filterCheckBox1.isChecked() && !this.filterCheckBox2.isChecked() && !this.filterCheckBox3.isChecked() && !this.filterCheckBox4.isChecked() && !this.filterCheckBox5.isChecked() && !this.filterCheckBox6.isChecked() && !this.filterCheckBox7.isChecked()) {
            hasFilter = false;
        }
        if (hasSearch || hasFilter) {
            setResultsVisible(true);
            if (hasSearch || hasFilter) {
                // Lower-cased, simplified names are built once and reused for matching
                if (this.lowerSkinNames == null) {
                    // Position i in this cache matches position i in the skins list, which is why
                    // a skin id can index it directly.
                    this.lowerSkinNames = new ArrayList(GameData.getInstance().skins.size());
                    for (int i = 0; i < GameData.getInstance().skins.size(); i++) {
                        this.lowerSkinNames.add(((Skin) GameData.getInstance().skins.get(i)).name.toLowerCase().replace(" | ", " ").replace("-", "").replace("the ", ""));
                    }
                }
                if (this.lowerCaseNames == null) {
                    this.lowerCaseNames = new ArrayList(GameData.getInstance().gunItems.size());
                    for (int i = 0; i < GameData.getInstance().gunItems.size(); i++) {
                        this.lowerCaseNames.add(((GunItem) GameData.getInstance().gunItems.get(i)).name.toLowerCase().replace(" | ", " ").replace("-", "").replace("the ", ""));
                    }
                }
            }
            ArrayList<Integer> itemIds = pageItemIds;
            if (itemIds == null) {
                pageItemIds = new ArrayList<>();
            } else {
                itemIds.clear();
            }
            ArrayList<Integer> knifeIds = pageKnifeIds;
            if (knifeIds == null) {
                pageKnifeIds = new ArrayList<>();
            } else {
                knifeIds.clear();
            }
            // A search without any checked filter looks through every category
            boolean searchAll = hasSearch && !hasFilter;
            if (this.filterCheckBox1.isChecked() || searchAll) {
                pageItemIds.addAll(GameData.getInstance().category1Ids);
            }
            if (this.filterCheckBox2.isChecked() || searchAll) {
                pageItemIds.addAll(GameData.getInstance().category2Ids);
            }
            if (this.filterCheckBox3.isChecked() || searchAll) {
                pageItemIds.addAll(GameData.getInstance().category3Ids);
            }
            if (this.filterCheckBox4.isChecked() || searchAll) {
                pageItemIds.addAll(GameData.getInstance().category4Ids);
            }
            if (this.filterCheckBox5.isChecked() || searchAll) {
                pageItemIds.addAll(GameData.getInstance().category5Ids);
            }
            if (this.filterCheckBox6.isChecked() || searchAll) {
                pageItemIds.addAll(GameData.getInstance().category6Ids);
            }
            if (this.filterCheckBox7.isChecked() || searchAll) {
                // Only category seven feeds the knife list; every other category goes to
                // pageItemIds.
                pageKnifeIds.addAll(GameData.getInstance().category7Ids);
            }
            if (hasSearch) {
                // Normalize short weapon names to the full forms used in item names
                String normalized = this.searchText.replace("the ", "").replace("glock ", "glock18 ").replace("ump ", "ump45 ").replace("cz75 ", "cz75auto ").replace("usp ", "usps ").replace("tec ", "tec9 ").replace("m4a1 ", "m4a1s ").replace("scar ", "scar20 ").replace("zeus ", "zeus x27 ").replace("|", "").replace("-", "").trim().replaceAll(" +", " ");
                // Example: "the m4a1 - howl" loses "the " and becomes "m4a1s - howl", then loses
                // the dash and the extra spaces to give "m4a1s howl". A skin named "M4A1-S | Howl"
                // is cached as "m4a1s howl", so both terms match. Each expansion needs a trailing
                // space, so a bare "glock" at the end of the text stays as typed.
                this.searchText = normalized;
                // If normalization leaves an empty string, as with a search of just "-", split
                // yields one empty term. Every name contains it, so nothing is filtered out.
                String[] terms = normalized.split(" ");
                // Keep only items whose name contains every search term
                for (int size = pageItemIds.size() - 1; size >= 0; size--) {
                    int termIndex = 0;
                    while (true) {
                        if (termIndex < terms.length) {
                            if (!((String) this.lowerSkinNames.get(((Integer) pageItemIds.get(size)).intValue())).contains(terms[termIndex])) {
                                pageItemIds.remove(size);
                                break;
                            }
                            termIndex++;
                        } else {
                            break;
                        }
                    }
                }
                for (int knifeIndex = pageKnifeIds.size() - 1; knifeIndex >= 0; knifeIndex--) {
                    int termIndex = 0;
                    while (true) {
                        if (termIndex < terms.length) {
                            // Subtracting 10000 turns a knife id back into its position in
                            // lowerCaseNames; an id below 10000 would give a negative index.
                            if (!((String) this.lowerCaseNames.get(((Integer) pageKnifeIds.get(knifeIndex)).intValue() - 10000)).contains(terms[termIndex])) {
                                pageKnifeIds.remove(knifeIndex);
                                break;
                            }
                            termIndex++;
                        } else {
                            break;
                        }
                    }
                }
            }
            // pageCount must be current before buildPageButtons decides which numbers to show.
            updatePageCount();
            updatePageCount();
            buildPageButtons();
            int page = currentPage;
            // If the current page no longer exists, this steps back one page; e.g. currentPage 3
            // with pageCount 3 moves to page 2. When currentPage is 0, nothing is adjusted, even
            // if there are no pages.
            if (page > 0 && page + 1 > this.pageCount) {
                highlightPage(page - 1);
            }
            highlightPage(currentPage);
            // Built again so that the white number follows the currentPage just set by
            // highlightPage.
            buildPageButtons();
            return;
        }
        // Reached only when the search box is empty and no checkbox is checked.
        showRandomItems();
        setResultsVisible(false);
    }

    /**
     * The fade keeps alpha at 1 after it ends because fillAfter is set.
     */
    public final void scrollToTop() {
        // Mode 2 is the only sound mode that plays the page scroll sound here.
        int mode = FragmentActivity.soundMode;
        if (mode == 2) {
            FragmentActivity.playPageScrollSound();
        }
        // The host's pendingReset flag is consumed by any scroll to the top.
        boolean pending = FragmentActivity.pendingReset;
        if (pending) {
            FragmentActivity.pendingReset = false;
        }
        // Jumps to the top, then fades the grid in from fully transparent over 700 ms.
        this.scrollView.fullScroll(View.FOCUS_UP);
        this.itemGridView.setFocusable(false);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setDuration(700L);
        alphaAnimation.setFillEnabled(true);
        alphaAnimation.setFillAfter(true);
        this.itemGridView.startAnimation(alphaAnimation);
    }

    public final void setResultsVisible(boolean visible) {
        // The paging controls and the random-items controls are always shown opposite to each
        // other.
        this.previousPageButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.nextPageButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.pagesLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.randomItemsButton.setVisibility(visible ? View.GONE : View.VISIBLE);
        this.randomItemsTextView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * The first call installs a new MarketAdapter. Later calls keep the existing adapter, ask it
     * to rebuild its items, and redraw the grid's views.
     */
    public final void refreshGrid() {
        MarketAdapter marketAdapter = (MarketAdapter) this.itemGridView.getAdapter();
        if (marketAdapter == null) {
            this.itemGridView.setAdapter(null);
            this.itemGridView.setAdapter(new MarketAdapter(this.context));
            this.itemGridView.setExpanded(true);
            return;
        }
        marketAdapter.rebuildItems();
        this.itemGridView.setExpanded(true);
        this.itemGridView.invalidateViews();
    }

    public final void updatePageCount() {
        // Both lists share the page budget; e.g. 40 items and 5 knives at 20 per page give ceil(45
        // / 20) = 3 pages. An empty result gives 0 pages, which hides both arrow buttons.
        this.pageCount = (int) Math.ceil(((double) (pageKnifeIds.size() + pageItemIds.size())) / itemsPerPage);
        Button button = this.previousPageButton;
        int nextVisibility = View.VISIBLE;
        int previousVisibility = this.pageCount == 0 ? View.GONE : View.VISIBLE;
        button.setVisibility(previousVisibility);
        Button button2 = this.nextPageButton;
        if (this.pageCount == 0) {
            nextVisibility = View.GONE;
        }
        button2.setVisibility(nextVisibility);
    }

    /**
     * Chooses at most 9 page numbers to display and inflates one clickable TextView for each
     * chosen page, in ascending order.
     */
    public final void buildPageButtons() {
        int padding;
        this.visiblePageCount = 0;
        this.visiblePages = new ArrayList();
        // Show up to 9 page numbers, starting a few pages before the current one
        for (int i = 0; i < this.pageCount; i++) {
            if (i >= currentPage - 4) {
                this.visiblePages.add(Integer.valueOf(i));
                this.visiblePageCount++;
            }
            if (this.visiblePageCount >= 9) {
                break;
            }
        }
        // Near the end, the first pass finds too few pages, so this pass adds earlier pages,
        // counting down from the last page. For example, currentPage 18 of 20 first gets pages 14
        // to 19, then 13, 12 and 11.
        if (this.visiblePageCount < 9) {
            for (int i = this.pageCount - 1; i >= 0; i--) {
                if (!this.visiblePages.contains(Integer.valueOf(i))) {
                    this.visiblePages.add(Integer.valueOf(i));
                    this.visiblePageCount++;
                }
                if (this.visiblePageCount >= 9) {
                    break;
                }
            }
        }
        // Old numbers are removed first, so rebuilding never shows them twice.
        this.pagesLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < this.pageCount; i++) {
            if (this.visiblePages.contains(Integer.valueOf(i))) {
                TextView textView = (TextView) inflater.inflate(R.layout.inventory_page_textview_inflater, null, false);
                this.pagesLayout.addView(textView);
                textView.setText(String.valueOf(i + 1));
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                padding = this.pagePaddingSides;
                textView.setPadding(padding, 0, padding, 0);
                // Only the current page is made white here; the other numbers keep the inflated
                // layout's color.
                if (i == currentPage) {
                    textView.setTextColor(this.context.getColor(R.color.white));
                }
                // Every page number uses the same listener code, 1.
                textView.setOnClickListener(new PageNavClickListener(this, 1));
            }
        }
    }

    /**
     * Greys every page number, whites the child at position page in pagesLayout, records page as
     * currentPage and refreshes the grid. The child is picked by its position among the displayed
     * numbers.
     */
    public final void highlightPage(int page) {
        for (int i = 0; i < this.pagesLayout.getChildCount(); i++) {
            ((TextView) this.pagesLayout.getChildAt(i)).setTextColor(this.context.getColor(R.color.darkerTextGrayColor));
        }
        // A position past the last displayed number leaves every number grey.
        if (this.pagesLayout.getChildAt(page) != null) {
            ((TextView) this.pagesLayout.getChildAt(page)).setTextColor(this.context.getColor(R.color.white));
        }
        // Set before refreshGrid so that the grid rebuild happens after the new page is stored.
        currentPage = page;
        refreshGrid();
    }

    /**
     * Binds the views, restores the checkbox states from the static saved flags, and installs the
     * listeners. The checkboxes get their listeners only after setChecked, so restoring their
     * states does not fire those listeners.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, android.os.Bundle savedInstanceState) {
        this.rootView = layoutInflater.inflate(R.layout.market_layout, viewGroup, false);
        this.context = getContext();
        this.random = new Random();
        this.filterCheckBox1 = (CheckBox) this.rootView.findViewById(R.id.market_cb1);
        this.filterCheckBox2 = (CheckBox) this.rootView.findViewById(R.id.market_cb2);
        this.filterCheckBox3 = (CheckBox) this.rootView.findViewById(R.id.market_cb3);
        this.filterCheckBox4 = (CheckBox) this.rootView.findViewById(R.id.market_cb4);
        this.filterCheckBox5 = (CheckBox) this.rootView.findViewById(R.id.market_cb5);
        this.filterCheckBox6 = (CheckBox) this.rootView.findViewById(R.id.market_cb6);
        this.filterCheckBox7 = (CheckBox) this.rootView.findViewById(R.id.market_cb7);
        this.pagesLayout = (LinearLayout) this.rootView.findViewById(R.id.market_pages_textview_linear);
        this.scrollView = (ScrollView) this.rootView.findViewById(R.id.market_scrollview);
        this.searchEditText = (EditText) this.rootView.findViewById(R.id.market_searchEditText);
        this.randomItemsButton = (Button) this.rootView.findViewById(R.id.market_button_random_items);
        this.previousPageButton = (Button) this.rootView.findViewById(R.id.market_button_previous_page);
        this.nextPageButton = (Button) this.rootView.findViewById(R.id.market_button_next_page);
        this.randomItemsTextView = (TextView) this.rootView.findViewById(R.id.market_random_items_textview);
        // Checkboxes one to seven take the saved skins, cases, stickers, gloves, knives, agents
        // and music kits flags, in that order.
        this.filterCheckBox1.setChecked(savedFilterSkins);
        this.filterCheckBox2.setChecked(savedFilterCases);
        this.filterCheckBox3.setChecked(savedFilterStickers);
        this.filterCheckBox4.setChecked(savedFilterGloves);
        this.filterCheckBox5.setChecked(savedFilterKnives);
        this.filterCheckBox6.setChecked(savedFilterAgents);
        this.filterCheckBox7.setChecked(savedFilterMusicKits);
        this.filterCheckBox1.invalidate();
        this.filterCheckBox2.invalidate();
        this.filterCheckBox3.invalidate();
        this.filterCheckBox4.invalidate();
        this.filterCheckBox5.invalidate();
        this.filterCheckBox6.invalidate();
        this.filterCheckBox7.invalidate();
        GradientDrawable gradientDrawable = (GradientDrawable) this.rootView.findViewById(R.id.market_layout_root).getBackground();
        if (gradientDrawable != null) {
            gradientDrawable.setDither(true);
        }
        this.pagePaddingSides = getResources().getDimensionPixelSize(R.dimen.inventory_paging_margins_sides);
        // Tablets show 15 items per page instead of 20.
        if (getResources().getBoolean(R.bool.isTablet)) {
            itemsPerPage = 15;
        }
        // Each checkbox listener gets its own index, 0 to 6, in checkbox order.
        this.filterCheckBox1.setOnCheckedChangeListener(new SettingsCheckListener(this, 0));
        this.filterCheckBox2.setOnCheckedChangeListener(new SettingsCheckListener(this, 1));
        this.filterCheckBox3.setOnCheckedChangeListener(new SettingsCheckListener(this, 2));
        this.filterCheckBox4.setOnCheckedChangeListener(new SettingsCheckListener(this, 3));
        this.filterCheckBox5.setOnCheckedChangeListener(new SettingsCheckListener(this, 4));
        this.filterCheckBox6.setOnCheckedChangeListener(new SettingsCheckListener(this, 5));
        this.filterCheckBox7.setOnCheckedChangeListener(new SettingsCheckListener(this, 6));
        // The next, previous and random buttons share PageNavClickListener and are told apart by
        // codes 2, 3 and 0.
        this.nextPageButton.setOnClickListener(new PageNavClickListener(this, 2));
        this.previousPageButton.setOnClickListener(new PageNavClickListener(this, 3));
        this.randomItemsButton.setOnClickListener(new PageNavClickListener(this, 0));
        this.itemGridView = (ExpandableHeightGridView) this.rootView.findViewById(R.id.market_gridView);
        this.itemGridView.setFocusable(false);
        // Starts the view scrolled to the top.
        this.scrollView.fullScroll(View.FOCUS_UP);
        this.searchEditText.setOnEditorActionListener(new EditorActionHandler(this, 0));
        this.searchEditText.addTextChangedListener(new SearchTextWatcher(this, 0));
        this.searchEditText.setOnFocusChangeListener(new FocusImmersiveListener(this, 0));
        this.searchEditText.setCustomSelectionActionModeCallback(new SearchActionModeCallback(2));
        EditText editText = this.searchEditText;
        editText.setOnTouchListener(new ViewTouchListener(this, editText));
        return this.rootView;
    }

    /**
     * The context is cast to FragmentActivity, so the fragment must be hosted by that activity. It
     * then rebuilds the results so the grid reflects the restored checkboxes and any current
     * search text.
     */
    @Override
    public final void onResume() {
        super.onResume();
        ((FragmentActivity) this.context).updateMenuIndicators();
        applyFilters();
    }
}
