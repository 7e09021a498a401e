/*
 * Shows the player's items as a paged grid, backed by three parallel lists in the AppInitializer
 * singleton: itemIds, wears and statTraks. addItem and removeItem keep those lists aligned by
 * editing the same index in each. onCreateView binds the views, reads the quality-display
 * preference, sizes the grid and the page size from the screen, and gives each control a
 * CaseInventoryClickListener with its own numeric code. onResume recounts pages, pulls the current
 * page back into range, selects it and rebuilds the page-number strip. selectPage ends in
 * refreshInventory, which rebuilds or creates the adapter and resets selection. The static fields
 * keep selection, sort, page and page-size state across fragment instances.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;

import java.util.ArrayList;
import java.util.Locale;

import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.R;
import welrarix.casesimulatorultimate.adapters.ExpandableHeightGridView;

public class InventoryFragment extends androidx.fragment.app.Fragment
{
    public View rootView;
    /**
     * Static, so it outlives this instance; refreshInventory always resets it to false.
     */
    public static boolean selection_mode=false;
    public Resources resources;
    public static boolean isLoading = false;
    /**
     * Loaded from the INV_QUALITY_DISPLAY preference in onCreateView (default true); it only
     * changes the alpha of quality_pref_image_view here.
     */
    public static boolean showQuality = true;
    public LinearLayout sort_layout;
    public LinearLayout pages_layout;
    public HorizontalScrollView horizontalView;
    public RelativeLayout select_multiple_layout;
    public Button sellButton;
    public ImageView select_multiple;
    public ImageView quality_pref_image_view;
    public ImageView selectAll;
    /**
     * Recomputed in onCreateView from the screen size, capped at 60 and then rounded up to a whole
     * number of rows; updatePageCount divides the item count by it.
     */
    public static int itemsPerPage=25;
    public int paging_padding;
    /**
     * In calculateSellValue, modes 1 and 2 translate adapter indices through adapter.grouped and
     * adapter.sorted; mode 0 uses the index directly.
     */
    public static int sortMode=0; //0 == by date, 1 == by quality, 2 == by price
    public View emptyView;
    public ExpandableHeightGridView gridView;
    public TextView sort_date;
    public TextView sort_quality;
    public TextView sort_price;
    public TextView selectedCount;
    public Button previousPageButton;
    public Button nextPageButton;
    /**
     * Holds the Integer page indices picked by buildPageButtons, at most 9 of them.
     */
    public ArrayList visible_pages;
    /**
     * Zero-based page index; static, so returning to the fragment keeps the page.
     */
    public static int currentPage=0;
    public Context mContext;
    public int pages;
    /**
     * Set in onCreateView to white at 40% opacity for idle sort labels; pressed_font_color (80%)
     * marks the active one.
     */
    public int font_color;
    public int pressed_font_color;
    public ScrollView scroller;


    /**
     * Inserts at index 0 of all three lists, so the newest item comes first and the date order
     * (sortMode 0) is simply list order.
     */
    public static void addItem(int type, int quality, int stattrak) {
        AppInitializer.getInstance().itemIds.add(0, type);
        AppInitializer.getInstance().wears.add(0, quality);
        AppInitializer.getInstance().statTraks.add(0, stattrak);
    }

    /**
     * Removes the same index from each list so type, wear and StatTrak stay paired; position must
     * be valid in all three.
     */
    public static void removeItem(int position) {
        AppInitializer.getInstance().itemIds.remove(position);
        AppInitializer.getInstance().wears.remove(position);
        AppInitializer.getInstance().statTraks.remove(position);

    }


    /**
     * The order matters. validatePage may step currentPage back before selectPage refreshes the
     * grid. buildPageButtons runs last so the strip, and its white label from addPageText,
     * reflects the final page.
     */
    @Override
    public final void onResume()
    {
        super.onResume();
        FragmentActivity act = (FragmentActivity) mContext;
        act.updateMenuIndicators();
        updatePageCount();
        validatePage();
        selectPage(currentPage);
        buildPageButtons();
    }

    /**
     * The refresh runs only once onCreateView has bound gridView; an earlier visibility hint is
     * ignored.
     */
    @Override
    public final void setUserVisibleHint(final boolean visible)
    {
        super.setUserVisibleHint(visible);
        if(visible && gridView != null)
        {
             refreshInventory();
        }
    }

    /**
     * Sums the sale price of every selected adapter item. Each FavoriteItem's index is mapped to a
     * position in the backing lists according to sortMode. Rarity 7 items are looked up in
     * gunItems and the others in skins. Price is the base price times a wear multiplier, times 1.7
     * for StatTrak, rounded to cents. Example: base 10.00, wear code 2, StatTrak 1 gives 10 × 0.8
     * = 8.0, then × 1.7 = 13.6, which rounds to 13.60.
     */
    public final double calculateSellValue()
    {
        double sellVal = 0;
        int selected_count = adapter.countSelected();
        // Nothing selected means the total is 0, so the loop over all items is skipped.
        if (selected_count == 0) {
            return 0;
        }
        for(int i = 0; i < adapter.items.size(); i++) {
            FavoriteItem item = adapter.items.get(i);
            boolean selected = item.selected;
            int type = item.rarity;
            int j = item.index;
            if(selected) {
                ArrayList<Integer> sorted = adapter.sorted;
                ArrayList<Integer> grouped = adapter.grouped;
                int pos = -1;
                // pos is the index into itemIds, wears and statTraks; in modes 1 and 2 the
                // adapter's lists map the displayed index back to storage order.
                if(sortMode == 0) {
                    pos = j;
                }  else if(sortMode == 1) {
                    if(type == GameData.rankYellow) {
                        pos = grouped.get(j);
                    } else {
                        pos = grouped.get(j);
                    }
                } else if(sortMode == 2) {
                    if(type == GameData.rankYellow) {
                        pos = sorted.get(j);
                    } else {
                        pos = sorted.get(j);
                    }
                } else {
                    pos = -1;
                }
                int skinType = AppInitializer.getInstance().itemIds.get(pos);
                double price = 0;
                // Ids of rarity-7 items are stored offset by 10000, so the offset is removed
                // before indexing gunItems.
                if(type == 7) {
                    skinType = skinType - 10000;
                    int[] skinIds = GameData.getInstance().gunItems.get(skinType).parts;
                    String skinName = GameData.getInstance().gunItems.get(skinType).name;
                    int rarity = GameData.getInstance().gunItems.get(skinType).id;
                    double defaultPrice = GameData.getInstance().gunItems.get(skinType).priceForWear(GameData.getInstance().gunItems.get(skinType).wear);
                    int skinPrice = GameData.getInstance().gunItems.get(skinType).imageRes;
                    int skinFloat = AppInitializer.getInstance().wears.get(pos);
                    int stattrak = AppInitializer.getInstance().statTraks.get(pos);
                    // Maps wear codes 0–3 to multipliers 0.6–0.9; any other code sells at the full
                    // base price.
                    double floatPrice = 0.6;
                    if(skinFloat == 0) {
                        floatPrice = 0.6;
                    } else if(skinFloat == 1) {
                        floatPrice = 0.7;
                    } else if(skinFloat == 2) {
                        floatPrice = 0.8;
                    } else if(skinFloat == 3) {
                        floatPrice = 0.9;
                    } else {
                        floatPrice = 1;
                    }
                    price = defaultPrice * floatPrice;
                    // A StatTrak flag of exactly 1 raises the price by 70%; other values leave it
                    // unchanged.
                    if(stattrak == 1) price *= 1.7;
                    price = AppUtils.roundToCents(AppUtils.roundToCents(price));
                } else {
                    //default cases
                    int skinId = GameData.getInstance().skins.get(skinType).id;
                    String skinName = GameData.getInstance().skins.get(skinType).name;
                    int rarity = GameData.getInstance().skins.get(skinType).rank;
                    double defaultPrice = GameData.getInstance().skins.get(skinType).priceAtWear(GameData.getInstance().skins.get(skinType).wear);
                    int rarPrice = GameData.getInstance().skins.get(skinType).tier;
                    int skinFloat = AppInitializer.getInstance().wears.get(pos);
                    int stattrak = AppInitializer.getInstance().statTraks.get(pos);
                    double floatPrice = 0.6;
                    if(skinFloat == 0) {
                        floatPrice = 0.6;
                    } else if(skinFloat == 1) {
                        floatPrice = 0.7;
                    } else if(skinFloat == 2) {
                        floatPrice = 0.8;
                    } else if(skinFloat == 3) {
                        floatPrice = 0.9;
                    } else {
                        floatPrice = 1;
                    }
                    price = defaultPrice * floatPrice;
                    if(stattrak == 1) price *= 1.7;
                    price = AppUtils.roundToCents(AppUtils.roundToCents(price));
                }

                // Each item is rounded before it is added, so the total is a sum of rounded cents.
                sellVal += price;
            }
        }
        return sellVal;
    }

    /**
     * Swaps the page strip for the selection bar while selection_mode is on. The sort row becomes
     * invisible in selection mode and is removed entirely when the inventory is empty. In
     * selection mode it shows the selected count, enables the sell button only when at least one
     * item is selected, and puts the total value on its label. It ends by updating the icon
     * alphas.
     */
    public final void updateSelectionViews()
    {
        horizontalView.setVisibility(selection_mode ? View.INVISIBLE : View.VISIBLE);
        select_multiple_layout.setVisibility(selection_mode ? View.VISIBLE : View.INVISIBLE);
        gridView.invalidateViews();
        sort_layout.setVisibility(selection_mode ? View.INVISIBLE : AppInitializer.getInstance().itemIds.size() == 0 ? View.GONE : View.VISIBLE);
        selectAll.setVisibility(selection_mode ? View.VISIBLE : View.GONE);
        if (selection_mode){
            int selected_count = adapter.countSelected();
            selectedCount.setText(String.valueOf(selected_count));

            if(selected_count > 0)
            {
                sellButton.setEnabled(true);
                sellButton.setBackground(resources.getDrawable(R.drawable.button_green_selector, null));
                sellButton.setTextColor(mContext.getColor(R.color.white));
            }
            else
            {
                sellButton.setEnabled(false);
                sellButton.setBackground(resources.getDrawable(R.drawable.button_green_disabled, null));
                sellButton.setTextColor(mContext.getColor(R.color.green_button_gray_text));
            }
            // The label is the sell string plus "$" plus the value. Locale.CANADA formats with a
            // decimal point to two places, e.g. 13.6 becomes "13.60".
            StringBuilder builder = new StringBuilder().append(getString(R.string.inventory_sell)).append("$");
            sellButton.setText(builder.append(String.format(Locale.CANADA, "%.2f", AppUtils.roundToCents(calculateSellValue()))));
        }
         updateIconAlphas();
    }

    /**
     * Plays the page sound, clears FragmentActivity.inventoryChanged, scrolls to the top and fades
     * the grid in over 700 ms. Fill-after keeps the grid at full opacity once the animation ends.
     */
    public final void showWithFade()
    {
        FragmentActivity act = (FragmentActivity) mContext;
        act.playPageScrollSound();

        if(FragmentActivity.inventoryChanged)
        {
            FragmentActivity.inventoryChanged = false;
        }

        scroller.fullScroll(ScrollView.FOCUS_UP);
        gridView.setFocusable(false);
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(700);
        fadeIn.setFillEnabled(true);
        fadeIn.setFillAfter(true);
        gridView.startAnimation(fadeIn);
    }

    /**
     * Only the label of the active mode gets the brighter colour; any sortMode other than 0 or 1
     * highlights price.
     */
    public final void updateSortColors()
    {
        if(sortMode == 0) {
            sort_date.setTextColor(pressed_font_color);
            sort_quality.setTextColor(font_color);
            sort_price.setTextColor(font_color);
        } else if(sortMode == 1){
            sort_date.setTextColor(font_color);
            sort_quality.setTextColor(pressed_font_color);
            sort_price.setTextColor(font_color);
        } else {
            sort_date.setTextColor(font_color);
            sort_quality.setTextColor(font_color);
            sort_price.setTextColor(pressed_font_color);
        }
    }


    /**
     * Leaves selection mode and brings the grid in line with the backing lists. An adapter already
     * on the grid is rebuilt in place; otherwise a new one is created and attached. The empty view
     * and controls are then shown or hidden by the item count.
     */
    public final void refreshInventory()
    {
        selection_mode = false;
        adapter = (InventoryGridAdapter) gridView.getAdapter();
        if(adapter == null) {
            gridView.setAdapter(null);
            adapter = new InventoryGridAdapter(mContext);
            gridView.setAdapter(adapter);
            gridView.setExpanded(true);
        } else {
            adapter.rebuildItems();
            gridView.setExpanded(true);
            gridView.invalidateViews();
        }
        if(AppInitializer.getInstance().itemIds.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            sort_layout.setVisibility(View.GONE);
            select_multiple.setVisibility(View.GONE);
            quality_pref_image_view.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            // selection_mode was cleared at the top of this method, so this always yields VISIBLE.
            sort_layout.setVisibility(selection_mode ? View.INVISIBLE : View.VISIBLE);
            select_multiple.setVisibility(View.VISIBLE);
            quality_pref_image_view.setVisibility(View.VISIBLE);
        }
        // Clearing before updateSelectionViews makes the icon alphas reflect an empty selection.
        adapter.clearSelection();
        updateSelectionViews();
    }



    public final void updatePageCount()
    {
        // The page count is a ceiling division: 61 items at 25 per page gives 3 pages, and 0 items
        // gives 0 pages, which hides both arrow buttons.
        pages = (int) Math.ceil((double)AppInitializer.getInstance().itemIds.size() / (double) itemsPerPage);
        previousPageButton.setVisibility(pages == 0 ? View.GONE : View.VISIBLE);
        nextPageButton.setVisibility(pages == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Active controls are drawn at 0.8 alpha and inactive ones at 0.4.
     */
    public final void updateIconAlphas()
    {
        if(selection_mode)
        {
            select_multiple.setAlpha(0.8f);
        }
        else
        {
            select_multiple.setAlpha(0.4f);
        }

        if(selection_mode)
        {
            // Select-all counts as active when the selected count equals the adapter's item count,
            // which includes the case of zero items with zero selected.
            if(adapter.countSelected() == adapter.items.size()) //selected all
            {
                selectAll.setAlpha(0.8f);
            }
            else
            {
                selectAll.setAlpha(0.4f);
            }
        }

        if(showQuality)
        {
            quality_pref_image_view.setAlpha(0.8f);
        }
        else
        {
            quality_pref_image_view.setAlpha(0.4f);
        }
    }

    public int visiblePages = 0;

    /**
     * Picks up to 9 page indices, starting from currentPage − 4 and going forward. If that gives
     * fewer than 9, it backfills from the last page downward. Example with 20 pages: currentPage
     * 10 gives pages 6–14. currentPage 18 gives 14–19 going forward, and the backfill adds 13, 12
     * and 11.
     */
    public final void buildPageButtons()
    {
        visiblePages = 0;
        visible_pages = new ArrayList<Integer>();
        for(int i = 0; i < pages; i++)
        {
            // currentPage − 4 can be negative, in which case the window simply starts at page 0.
            if(i >= currentPage - 4)
            {
                visible_pages.add(i);
                visiblePages++;
            }
            if(visiblePages >= 9)
            {
                break;
            }
        }

        if(visiblePages < 9)
        {
            for(int i = pages-1; i >= 0; i--)
            {
                if(!visible_pages.contains(i))
                {
                    visible_pages.add(i);
                    visiblePages++;
                }
                if(visiblePages >= 9)
                {
                    break;
                }
            }
        }

        // Old labels are removed so repeated calls don't stack duplicates.
        pages_layout.removeAllViews();


        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        // Walking 0..pages−1 keeps the labels in ascending order even though the backfill added
        // indices in descending order.
        for (int i = 0; i < pages; i++) {
            if(visible_pages.contains(i)) {
                addPageText(i, layoutInflater);
            }
        }
    }

    /**
     * Inflates one page label showing the 1-based number. It is white if it is the current page,
     * and its click listener uses code 1.
     */
    private void addPageText(int pageNumber, LayoutInflater layoutInflater)
    {
        TextView existingTextView = (TextView) layoutInflater.inflate(R.layout.inventory_page_textview_inflater, null, false);
        pages_layout.addView(existingTextView);

        existingTextView.setText(String.valueOf(pageNumber+1));
        existingTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        existingTextView.setPadding(paging_padding, 0, paging_padding, 0);

        if(pageNumber == currentPage)
        {
            existingTextView.setTextColor(mContext.getColor(R.color.white));
        }

        existingTextView.setOnClickListener(new CaseInventoryClickListener(this, 1));
    }

    /**
     * Recounts pages and rebuilds the strip. If currentPage now lies past the last page, for
     * example after selling, it moves back one page and selects it. Example: on index 2 when pages
     * drops to 2, 2 + 1 > 2 gives page 1. Page 0 is never changed, even when there are no pages.
     */
    public final void validatePage()
    {
        updatePageCount();
        buildPageButtons();

        if(currentPage > 0 && currentPage + 1 > pages)
        {
            currentPage = currentPage - 1;
            selectPage(currentPage);
        }
    }

    /**
     * Greys every label, then whites the child at position pageNumber if that child exists; the
     * null check covers indices beyond the strip. It then stores the page and refreshes the grid.
     */
    public final void selectPage(int pageNumber)
    {
        for(int i = 0; i < pages_layout.getChildCount(); i++)
        {
            ((TextView) pages_layout.getChildAt(i)).setTextColor(mContext.getColor(R.color.darkerTextGrayColor));
        }

        if(pages_layout.getChildAt(pageNumber) != null)
        {
            ((TextView) pages_layout.getChildAt(pageNumber)).setTextColor(mContext.getColor(R.color.white));
        }
        currentPage = pageNumber;
        refreshInventory();
     }


    /**
     * Assigned in refreshInventory; calculateSellValue and updateIconAlphas read it, so they need
     * a prior refresh.
     */
    public InventoryGridAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.inventory_layout, container, false);
        mContext = getContext();
        resources = getResources();
        // Defaults to true when the preference has never been written.
        showQuality = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("INV_QUALITY_DISPLAY", true);


        FragmentActivity act = (FragmentActivity)mContext;
        // The activity receives these overlay views so it can show them over the inventory.
        act.sellOverlay = (LinearLayout) rootView.findViewById(R.id.inventory_layout_over_dark);
        act.inventoryOverlay = (RelativeLayout) rootView.findViewById(R.id.inventory_layout_over);

        TextView loadingText = (TextView) rootView.findViewById(R.id.inventory_loading_case_text);

        pages_layout = (LinearLayout) rootView.findViewById(R.id.inventory_pages_textview_linear);

        scroller = (ScrollView) rootView.findViewById(R.id.inventory_scrollview);

        emptyView = rootView.findViewById(R.id.inventory_empty_inventory_view);

        sort_date = (TextView) rootView.findViewById(R.id.inventory_date_textview);
        sort_quality = (TextView) rootView.findViewById(R.id.inventory_quality_textview);
        sort_price = (TextView) rootView.findViewById(R.id.inventory_price_textview);

        select_multiple = (ImageView) rootView.findViewById(R.id.inventory_select_multiple);
        selectAll = (ImageView) rootView.findViewById(R.id.inventory_select_all);
        selectedCount = (TextView) rootView.findViewById(R.id.inventory_select_multiple_count);

        sort_layout = (LinearLayout) rootView.findViewById(R.id.inventory_textviews_sort_linear);
        select_multiple_layout = (RelativeLayout) rootView.findViewById(R.id.inventory_select_multiple_relative);
        horizontalView = (HorizontalScrollView) rootView.findViewById(R.id.inventory_horizontalview);
        sellButton = (Button) rootView.findViewById(R.id.inventory_select_multiple_sell);
        quality_pref_image_view = (ImageView) rootView.findViewById(R.id.inventory_quality_display);

        font_color = mContext.getColor(R.color.white_opacity40);
        pressed_font_color = mContext.getColor(R.color.white_opacity80);

        previousPageButton = (Button) rootView.findViewById(R.id.inventory_button_previous_page);
        nextPageButton = (Button) rootView.findViewById(R.id.inventory_button_next_page);

        isLoading = false;

        paging_padding = getResources().getDimensionPixelSize(R.dimen.inventory_paging_margins_sides);

        // On first start the flag is cleared and persisted as false under SHARED_FIRST_START, and
        // the activity is asked to save its inventory strings.
        if(FragmentActivity.firstStart)
        {
            FragmentActivity.firstStart = false;

            SharedPreferences default_preferences = PreferenceManager.getDefaultSharedPreferences(mContext);

            SharedPreferences.Editor editor = default_preferences.edit();
            editor.putBoolean("SHARED_FIRST_START", FragmentActivity.firstStart);
            editor.apply();

            FragmentActivity mag = (FragmentActivity) mContext;

            mag.saveInventoryStrings();


        }
        else
        {
            AppInitializer.getInstance();
            AppInitializer.getInstance();
        }

        // NO_CACHE and NO_STORE make Picasso neither read this background from nor keep it in its
        // memory cache.
        com.squareup.picasso.RequestCreator h= com.squareup.picasso.Picasso.get().load(R.drawable.obr_inventory);
        h.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        h.into((ImageView) rootView.findViewById(R.id.inventory_bg_imageview));


        gridView = (ExpandableHeightGridView) rootView.findViewById(R.id.inventory_gridView);

        int column_width = getResources().getDimensionPixelSize(R.dimen.inventory_grid_column_width);
        // The column count is the usable width divided by the column width, using integer
        // division. Example: width 1080, side padding 20 and column 100 give (1080 − 40) / 100 =
        // 10 columns.
        int many_columns = FragmentActivity.screenWidth;
        int total_padding = getResources().getDimensionPixelSize(R.dimen.inventory_grid_column_width_extra_padding);
        many_columns = many_columns - total_padding*2;



        gridView.setNumColumns(many_columns / column_width);
        int column_height = getResources().getDimensionPixelSize(R.dimen.inventory_grid_column_height);


        int actionHeight = getResources().getDimensionPixelSize(R.dimen.horni_listy_velikost_h);
        int pagination_height = getResources().getDimensionPixelSize(R.dimen.pagination_bar_height);

        // Rows that fit times columns, all in integer arithmetic. Example: height 1920, bars 150
        // and 120, row 200 give 1650 / 200 = 8 rows; 8 × 10 = 80, and × 1.2 gives 96 after the
        // compound assignment casts back to int. That is then capped to 60.
        itemsPerPage = (int) (((FragmentActivity.screenHeight - actionHeight - pagination_height) / column_height) * (many_columns/column_width));
        itemsPerPage *= 1.2;

        itemsPerPage=itemsPerPage<=60 ? itemsPerPage : 60;

        // round up to a whole number of grid rows
        while(itemsPerPage % (many_columns/column_width) != 0)
        {
            itemsPerPage++;
        }


        // Starts at the top, and the grid is made non-focusable so focus doesn't pull the scroll
        // position.
        scroller.fullScroll(ScrollView.FOCUS_UP);
        gridView.setFocusable(false);


        // Each control gets its own listener code (0–10 across the arrows, page labels, sort
        // labels and selection controls), which distinguishes the source in
        // CaseInventoryClickListener.
        sort_date.setOnClickListener(new CaseInventoryClickListener(this, 2));

        sort_quality.setOnClickListener(new CaseInventoryClickListener(this, 3));

        sort_price.setOnClickListener(new CaseInventoryClickListener(this, 4));


        select_multiple.setOnClickListener(new CaseInventoryClickListener(this, 5));


        selectAll.setOnClickListener(new CaseInventoryClickListener(this, 6));


        rootView.findViewById(R.id.inventory_select_multiple_cancel).
                setOnClickListener(new CaseInventoryClickListener(this, 7));


        sellButton.setOnClickListener(new CaseInventoryClickListener(this, 8));

        quality_pref_image_view.setOnClickListener(new CaseInventoryClickListener(this, 9));

        // Applies the static sortMode, which may persist from an earlier instance.
        updateSortColors();

        nextPageButton.setOnClickListener(new CaseInventoryClickListener(this, 10));


        previousPageButton.setOnClickListener(new CaseInventoryClickListener(this, 0));


        // Long presses on grid items go to InventoryLongClickListener, which is given this
        // fragment.
        gridView.setOnItemLongClickListener(new InventoryLongClickListener(this));
        return rootView;
    }

}
