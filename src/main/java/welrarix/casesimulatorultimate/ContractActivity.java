/*
 * Runs the trade-up screen. onCreate restores the rarity filters, sizes the grid, builds the page
 * buttons and prepares the ads; after that, the button, checkbox and slot listeners call back into
 * the public methods here. The selection is held in the parallel lists selectedIndices and
 * selectedItemIds, with selectedCount as their length. A grid tap goes through selectItem and then
 * refreshSlots, which updates the slots, the wear estimate, the value, the buttons and the grid.
 * The static fields outlive the activity, though onCreate resets the page and the busy flag.
 * Leaving goes through showAdThenExit, or showLeaveDialog once a contract is confirmed, and ends
 * in cleanupAndFinish.
 */
package welrarix.casesimulatorultimate;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import app.ui.ActionClickListener;
import app.ui.ActivityAdCallback;
import app.ui.AppInitializer;
import app.ui.AppUtils;
import app.ui.BackPressedHandler;
import app.ui.BannerAdListener;
import app.ui.CheckboxChangeListener;
import app.ui.ContractButtonListener;
import app.ui.ContractDialogClickListener;
import app.ui.GameData;
import app.ui.InterstitialLoadCallback;
import app.ui.Skin;
import app.ui.SwipeDismissActivity;
import app.ui.UpgraderGridAdapter;
import app.ui.ViewTouchListener;
import welrarix.casesimulatorultimate.adapters.ExpandableHeightGridView;
import welrarix.casesimulatorultimate.typefaces.CustomFont;

/**
 * The trade-up contract screen. The player picks ten inventory skins of one rarity (the grid can
 * be filtered by rarity and is paged), opens the contract paper, signs it with a finger and
 * confirms; the ten skins leave the inventory and one skin of the next rarity from the collection
 * of a random one of them comes back (ContractButtonListener2, RevealTask, ContractSignAnimator,
 * ContractRevealListener). Its wear follows the average wear of the ten, and each StatTrak input
 * gives a tenth of a chance of a StatTrak result.
 */
public class ContractActivity extends SwipeDismissActivity {

    /** Number of skins a contract takes. */
    public static final int CONTRACT_SIZE = 10;

    /** Page of the inventory grid, 0-based; kept while the app runs. */
    public static int currentPage;
    /** Grid items per page: four rows of as many columns as fit the screen. */
    public static int itemsPerPage = 24;
    /** The paper is open or a contract is being carried out: the selection is locked. */
    public static boolean isBusy;
    /** Rarity filters (ranks 1 to 5) of the grid; none checked shows every item. */
    public static boolean firstChecked;
    public static boolean secondChecked;
    public static boolean thirdChecked;
    public static boolean fourthChecked;
    public static boolean fifthChecked;

    /** Inventory positions of the chosen skins, in slot order. */
    public ArrayList<Integer> selectedIndices;
    /** Skin index (GameData.skins) of each chosen skin, parallel to selectedIndices. */
    public ArrayList<Integer> selectedItemIds;
    /** selectedIndices sorted from the highest position, for removing them from the inventory. */
    public ArrayList<Integer> resultList;
    /**
     * Number of filled slots, kept equal to the sizes of selectedIndices and selectedItemIds;
     * selectItem raises all three together.
     */
    public int selectedCount;
    /** Skins no contract takes: no skin of their collection has the next rarity. */
    public ArrayList<Integer> historyList;
    /** The contract was confirmed and its result is not shown yet. */
    public boolean contractDone;
    /**
     * Set by computePageCount; 0 when no item passes the filters.
     */
    public int pageCount;
    /** While set, checkbox changes come from uncheckOthers and are ignored by the listener. */
    public boolean updatingCheckBoxes;
    public Random random;
    /** Runs the reveal once the item names are typed; pendingHandler the stamp after it. */
    public Handler handler;
    public Handler pendingHandler;
    public Context appContext;
    /**
     * Name read from the contract_nick preference, with a fixed default when none is stored.
     */
    public String playerNick;

    public RelativeLayout wholeLayout;
    public RelativeLayout moneyAnimLayout3;
    /** The bar with the swipe handle and the banner; see-through while a result is shown. */
    public View swipeRoot;
    /** Filters, paging and inventory grid. */
    public View bottomHolder;
    /** The contract paper with its buttons. */
    public View overFullLayout;
    public View paperParentLayout;
    public ImageView paperImage;
    /** Signature layer over the paper. */
    public ImageView overDrawImage;
    public Button confirmButton;
    public Button cancelButton;
    public Button playButton;
    public Button clearButton;
    public SquareImageView squareImage;
    public TextView moneyText;
    public TextView xpText;
    public TextView countText;
    public TextView valueText;
    public TextView qualityText;
    public ImageView backButton;
    public ExpandableHeightGridView inventoryGrid;
    public ScrollView scrollView;
    public LinearLayout pageButtonsLayout;
    /**
     * Ten slot containers in slot order; refreshSlots puts selection i into holder i.
     */
    public LinearLayout[] slotHolders;
    /**
     * Box i toggles the filter for rank i + 1, in the same order as the static flags.
     */
    public CheckBox[] checkBoxes;
    /**
     * Left and right padding of each page button, in pixels.
     */
    public int pageMargin;

    public AdView adView;
    public AdSize adSize;
    public AdRequest adRequest;
    public InterstitialAd interstitialAd;
    public com.my.target.ads.InterstitialAd myTargetInterstitial;
    public boolean myTargetReady;
    /** The interstitial and the banner are requested once, with the first chosen skin. */
    public boolean adsRequested;
    /**
     * True between onPause and onResume; showMoneyChange plays no sound then.
     */
    public boolean paused;

    /**
     * Wear value standing for a wear grade (4 FN, 3 MW, 2 FT, 1 WW, 0 BS): the middle of the
     * grade's float range (FN below 0.07, MW below 0.15, FT below 0.38, WW below 0.45, BS up to 1).
     */
    public static float wearForQuality(int quality) {
        // For example, five FN items (0.035) and five MW items (0.11) average 0.0725, which
        // qualityForWear maps to MW (3) because it is not below 0.07.
        switch (quality) {
            case 4:
                return 0.035f;
            case 3:
                return 0.11f;
            case 2:
                return 0.265f;
            case 1:
                return 0.415f;
            default:
                return 0.725f;
        }
    }

    /** The wear grade of a wear value, with the limits RevealTask uses. */
    public static int qualityForWear(float wear) {
        // The float is widened to compare with the double limits. Anything from 0.45 up, including
        // values above 1, falls through to BS (0).
        if (wear < 0.07) {
            return 4;
        } else if (wear < 0.15) {
            return 3;
        } else if (wear < 0.38) {
            return 2;
        } else if (wear < 0.45) {
            return 1;
        }
        return 0;
    }

    @Override
    public final void onSwipeDismissed() {
        // A swipe asks for confirmation only while a confirmed contract's result is still pending;
        // otherwise it leaves the same way as the back button's path through showAdThenExit.
        if (contractDone) {
            showLeaveDialog();
        } else {
            showAdThenExit();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contract_layout);
        appContext = getApplicationContext();
        LinearLayout holder = findViewById(R.id.main_contract_holder);
        AppUtils.resetAnimatorDurationScale();
        AppUtils.makeFullscreen(getWindow(), holder);
        // Marks in FragmentActivity's static flags that the main screen is hidden and a game
        // screen is running.
        FragmentActivity.mainScreenVisible = false;
        FragmentActivity.gameRunning = true;
        Picasso.get().load(R.drawable.obr2).into((ImageView) findViewById(R.id.contract_bg_imageview));

        random = new Random();
        // The page and the busy flag are reset on every visit, so only the filter flags carry over
        // from an earlier visit.
        currentPage = 0;
        isBusy = false;
        contractDone = false;
        selectedIndices = new ArrayList<>();
        selectedItemIds = new ArrayList<>();
        resultList = new ArrayList<>();
        selectedCount = 0;
        historyList = new ArrayList<>();
        ArrayList<Skin> skins = GameData.getInstance().skins;
        // Quadratic scan over GameData.skins: skin i is tradable when some skin has the same id
        // and a rank one higher. For example, a rank 2 skin with id 7 counts only if a rank 3 skin
        // with id 7 exists. The list stores skin indices, not inventory positions.
        for (int i = 0; i < skins.size(); i++) {
            boolean tradable = false;
            for (Skin other : skins) {
                if (other.id == skins.get(i).id && other.rank == skins.get(i).rank + 1) {
                    tradable = true;
                    break;
                }
            }
            if (!tradable) {
                historyList.add(i);
            }
        }
        // Read once per visit, so a change made elsewhere shows only on the next onCreate.
        playerNick = PreferenceManager.getDefaultSharedPreferences(this).getString("contract_nick", "Gaben");

        wholeLayout = findViewById(R.id.contract_whole_layout);
        moneyAnimLayout3 = findViewById(R.id.contract_money_anim_layout);
        swipeRoot = findViewById(R.id.contract_ads_and_handle_layout);
        bottomHolder = findViewById(R.id.contract_bottom_holder);
        overFullLayout = findViewById(R.id.contract_over_full_layout);
        paperParentLayout = findViewById(R.id.contract_paper_parent);
        paperImage = findViewById(R.id.contract_paper_imageview);
        overDrawImage = findViewById(R.id.contract_overdraw_imageview);
        playButton = findViewById(R.id.contract_play_button);
        clearButton = findViewById(R.id.contract_clear_button);
        moneyText = findViewById(R.id.contract_penize_player);
        xpText = findViewById(R.id.contract_xp_player);
        countText = findViewById(R.id.contract_count_tv);
        valueText = findViewById(R.id.contract_value_tv);
        qualityText = findViewById(R.id.contract_quality_tv);
        backButton = findViewById(R.id.contract_back);
        inventoryGrid = findViewById(R.id.contract_gridInventoryView);
        scrollView = findViewById(R.id.contract_scrollView);
        pageButtonsLayout = findViewById(R.id.contract_pages_textview_linear);
        slotHolders = new LinearLayout[]{findViewById(R.id.contract_weapon1), findViewById(R.id.contract_weapon2),
                findViewById(R.id.contract_weapon3), findViewById(R.id.contract_weapon4),
                findViewById(R.id.contract_weapon5), findViewById(R.id.contract_weapon6),
                findViewById(R.id.contract_weapon7), findViewById(R.id.contract_weapon8),
                findViewById(R.id.contract_weapon9), findViewById(R.id.contract_weapon10)};
        checkBoxes = new CheckBox[]{findViewById(R.id.contract_cb1), findViewById(R.id.contract_cb2),
                findViewById(R.id.contract_cb3), findViewById(R.id.contract_cb4), findViewById(R.id.contract_cb5)};

        // The filters keep their state between visits; setting it here must not reach the listener.
        updatingCheckBoxes = true;
        boolean[] checked = {firstChecked, secondChecked, thirdChecked, fourthChecked, fifthChecked};
        for (int i = 0; i < checkBoxes.length; i++) {
            checkBoxes[i].setChecked(checked[i]);
            checkBoxes[i].setOnCheckedChangeListener(new CheckboxChangeListener(this, 0));
        }
        updatingCheckBoxes = false;

        // Four rows of as many columns as fit, never fewer than five.
        int columns = FragmentActivity.screenWidth / getResources().getDimensionPixelSize(R.dimen.contract_grid_column_width);
        if (columns < 5) {
            columns = 5;
        }
        inventoryGrid.setNumColumns(columns);
        inventoryGrid.setFocusable(false);
        // Must be set before computePageCount runs below, since the page count divides by it.
        itemsPerPage = columns * 4;
        pageMargin = getResources().getDimensionPixelSize(R.dimen.inventory_paging_margins_sides);

        // The kind number tells ContractButtonListener which action to run: 1 next, 2 previous, 3
        // open the paper, 4 clear, 5 back; the page-number buttons use 0.
        findViewById(R.id.contract_button_next_page).setOnClickListener(new ContractButtonListener(this, 1));
        findViewById(R.id.contract_button_previous_page).setOnClickListener(new ContractButtonListener(this, 2));
        playButton.setOnClickListener(new ContractButtonListener(this, 3));
        clearButton.setOnClickListener(new ContractButtonListener(this, 4));
        backButton.setOnClickListener(new ContractButtonListener(this, 5));
        getOnBackPressedDispatcher().addCallback(this, new BackPressedHandler(this, 2));

        hideApprovedSign();
        updateMoneyText3();
        refreshSlots();
        refreshValue();
        refreshButtons();
        updateQualityIndicator();
        // computePageCount has to come before refreshPages, which compares currentPage with
        // pageCount before building the buttons; selectPage then rebuilds the grid for that page.
        computePageCount();
        refreshPages();
        selectPage(currentPage);
        fadeInInventory();
        // true starts the ten slot drops 60 ms apart.
        animateSlotsIn(true);

        adSize = AppUtils.getAdaptiveBannerSize(this);
        adView = new AdView(this);
        adView.setAdSize(adSize);
        adView.setAdUnitId(getString(R.string.admob_real_contract_banner_ad_unit_id));
        adView.setBackgroundColor(0);
        adView.setAdListener(new BannerAdListener(this, (LinearLayout) findViewById(R.id.contract_ad_bar), 2));
        ((LinearLayout) swipeRoot).setMinimumHeight(adSize.getHeightInPixels(appContext)
                + getResources().getDimensionPixelSize(R.dimen.swipe_bar_height));
        // The banner is built here but loaded only on the first accepted selection. The request
        // exists only when isGetXpEnabled is true, and selectItem checks the same flag before
        // using it.
        if (isGetXpEnabled()) {
            adRequest = new AdRequest.Builder().build();
        }

        setDismissView(holder);
    }

    /**
     * Puts the inventory item at listIndex into the next free slot. Only skins of the rarity
     * already chosen are taken, and nothing while the paper is open or all slots are full.
     */
    public final void selectItem(int listIndex) {
        // A repeat tap on a position already chosen is ignored, so one item never fills two slots.
        if (isBusy || contractDone || selectedCount >= CONTRACT_SIZE || selectedIndices.contains(listIndex)) {
            return;
        }
        // itemIds maps the inventory position to the item's index in GameData.skins.
        int skinIndex = AppInitializer.getInstance().itemIds.get(listIndex);
        // The first chosen skin fixes the rarity. For example, after a rank 3 skin, a tap on a
        // rank 4 skin plays the alert and changes nothing.
        if (selectedCount > 0 && GameData.getInstance().skins.get(skinIndex).rank
                != GameData.getInstance().skins.get(selectedItemIds.get(0)).rank) {
            FragmentActivity.playSoundAlert();
            return;
        }
        FragmentActivity.playSoundPress();
        // The ads load once per visit, on the first accepted selection; adsRequested stays set
        // afterwards.
        if (isGetXpEnabled() && !adsRequested) {
            adsRequested = true;
            InterstitialAd.load(this, getString(R.string.admob_real_contract_interstitilal_ad_unit_id), adRequest, new InterstitialLoadCallback(this, 2));
            adView.loadAd(adRequest);
        }
        // All three selection fields change before the redraw, which reads them.
        selectedIndices.add(listIndex);
        selectedItemIds.add(skinIndex);
        selectedCount++;
        refreshSlots();
    }

    /**
     * Redraws the ten slots from the selection: a chosen skin shows its picture on its rarity
     * colour and can be tapped to take it out again; the grid is rebuilt so chosen items show as
     * taken. Also refreshes the count, the expected wear, the value and the buttons.
     */
    public final void refreshSlots() {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < CONTRACT_SIZE; i++) {
            // Every slot is emptied and re-inflated on each call, so no old image or listener is
            // left over; slots from selectedCount on stay as blank frames.
            slotHolders[i].removeAllViews();
            FrameLayout frame = (FrameLayout) inflater.inflate(R.layout.contract_slot_item, slotHolders[i], false);
            slotHolders[i].addView(frame);
            if (i < selectedCount) {
                // selectedItemIds gives the skin for the picture and the rarity colour, while
                // selectedIndices gives the inventory position whose wear grade is shown.
                Skin skin = GameData.getInstance().skins.get(selectedItemIds.get(i));
                setQualityBackground(skin.rank, frame.findViewById(R.id.ramecekIv));
                ((ImageView) frame.findViewById(R.id.contract_slot_picture)).setImageResource(skin.tier);
                ((TextView) frame.findViewById(R.id.contract_slot_quality)).setText(skin.wearCode(FragmentActivity.getQuality(selectedIndices.get(i))));
                frame.setOnClickListener(new ActionClickListener(1, this, frame));
                frame.setOnTouchListener(new ViewTouchListener(0, this, frame));
            }
        }
        updateQualityIndicator();
        refreshValue();
        refreshButtons();
        refreshInventoryAdapter();
    }

    /** Shows the total price of the chosen skins. */
    public final void refreshValue() {
        double value = 0;
        for (int i = 0; i < selectedCount; i++) {
            // The position gives the item's wear grade and StatTrak flag, and the skin index gives
            // the skin whose price is taken at them.
            int position = selectedIndices.get(i);
            value += GameData.getInstance().skins.get(selectedItemIds.get(i)).priceAtWearFlagged(
                    FragmentActivity.getQuality(position), AppInitializer.getInstance().statTraks.get(position));
        }
        // Prices are summed unrounded and rounded once at the end; Locale.CANADA prints a '.'
        // separator, so 12.3456 shows as 12.35.
        valueText.setText(getString(R.string.contract_value) + String.format(Locale.CANADA, "%.2f", AppUtils.roundToCents(value)));
    }

    /** The paper opens only with all ten slots filled; clearing needs something to clear. */
    public final void refreshButtons() {
        setPlayButtonEnabled(selectedCount == CONTRACT_SIZE);
        setClearButtonEnabled(selectedCount > 0);
    }

    /** Shows how many slots are filled and the wear the result would get. */
    public final void updateQualityIndicator() {
        // For example, 7/10 after seven selections.
        countText.setText(selectedCount + "/" + CONTRACT_SIZE);
        if (selectedCount == 0) {
            qualityText.setText("");
            return;
        }
        // Each grade becomes a mid-range wear; the wears are averaged and the average is turned
        // back into a grade. For example, three FN (0.035) and one BS (0.725) average 0.2075,
        // which is FT (2).
        float wear = 0;
        for (int i = 0; i < selectedCount; i++) {
            wear += wearForQuality(FragmentActivity.getQuality(selectedIndices.get(i)));
        }
        int quality = qualityForWear(wear / selectedCount);
        // Indexed by grade, so the colours must stay in order from BS (0) to FN (4).
        int[] colors = {R.color.stats_bs_color, R.color.stats_ww_color, R.color.stats_ft_color,
                R.color.stats_mw_color, R.color.stats_fn_color};
        // The label text is the first chosen skin's wearCode for the averaged grade.
        qualityText.setText(getString(R.string.contract_quality) + GameData.getInstance().skins.get(selectedItemIds.get(0)).wearCode(quality));
        qualityText.setTextColor(getColor(colors[quality]));
    }

    /** Empties the slots after a contract and hides the stamp for the next paper. */
    public final void clearContractIngredients() {
        // Only removes the slot views; the selection lists and selectedCount are left unchanged.
        for (LinearLayout slot : slotHolders) {
            slot.removeAllViews();
        }
        hideApprovedSign();
    }

    /** The stamp stays invisible until ContractSignAnimator fades it in. */
    public final void hideApprovedSign() {
        // An alpha animation from 0 to 0 with no duration and fill-after keeps the stamp unseen,
        // while its visibility and layout space stay as they are.
        Animation hidden = new AlphaAnimation(0.0f, 0.0f);
        hidden.setDuration(0);
        hidden.setFillEnabled(true);
        hidden.setFillAfter(true);
        findViewById(R.id.contract_approved_sign).startAnimation(hidden);
    }

    /** Rebuilds the grid for the current page and filters. */
    public final void refreshInventoryAdapter() {
        // onDestroy sets the grid to null, so refreshes that arrive after it return here.
        if (inventoryGrid == null) {
            return;
        }
        inventoryGrid.setAdapter(null);
        inventoryGrid.setAdapter(new UpgraderGridAdapter(this));
        inventoryGrid.setExpanded(true);
    }

    /** Pages of the items the filters let through, rounded up. */
    public final void computePageCount() {
        int count = 0;
        ArrayList<Integer> itemIds = AppInitializer.getInstance().itemIds;
        for (int i = 0; i < itemIds.size(); i++) {
            // Inventory entries of 10000 and above are not skin indices and go to the filter as
            // null.
            Skin skin = itemIds.get(i) < 10000 ? GameData.getInstance().skins.get(itemIds.get(i)) : null;
            if (UpgraderGridAdapter.matchesFilter(skin)) {
                count++;
            }
        }
        // For example, 49 matching items at 24 per page give ceil(49 / 24.0) = 3 pages, and no
        // matching items give 0.
        pageCount = (int) Math.ceil(count / (double) itemsPerPage);
    }

    /** Keeps the current page among the pages there are and rebuilds the page buttons. */
    public final void refreshPages() {
        // Page 0 is left alone even when there are 0 pages. A page past the end moves to the last
        // page: page 5 with 3 pages becomes 2.
        if (currentPage > 0 && currentPage >= pageCount) {
            currentPage = Math.max(0, pageCount - 1);
        }
        buildPageButtons();
    }

    /**
     * At most 9 page buttons, from four pages before the current one on, filled up from the
     * end; labelled from 1, the current one white.
     */
    public final void buildPageButtons() {
        ArrayList<Integer> pages = new ArrayList<>();
        // For example, with 12 pages and currentPage 6, the first loop takes pages 2 to 10. With
        // currentPage 10 it takes only 6 to 11, and the second loop adds 5, 4 and 3 to reach nine.
        for (int i = Math.max(0, currentPage - 4); i < pageCount && pages.size() < 9; i++) {
            pages.add(i);
        }
        for (int i = Math.max(0, currentPage - 4) - 1; i >= 0 && pages.size() < 9; i--) {
            pages.add(i);
        }
        pageButtonsLayout.removeAllViews();
        // Buttons are added in page order, whatever order the pages list was filled in.
        for (int k = 0; k < pageCount; k++) {
            if (pages.contains(k)) {
                TextView page = new CustomFont(this);
                page.setText(String.valueOf(k + 1));
                page.setGravity(Gravity.CENTER);
                page.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                page.setPadding(pageMargin, 0, pageMargin, 0);
                page.setTextColor(getColor(k == currentPage ? R.color.white : R.color.darkerTextGrayColor));
                page.setOnClickListener(new ContractButtonListener(this, 0));
                pageButtonsLayout.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /** Shows page (0-based) in the grid and marks its button. */
    public final void selectPage(int page) {
        currentPage = page;
        String label = String.valueOf(page + 1);
        for (int i = 0; i < pageButtonsLayout.getChildCount(); i++) {
            TextView button = (TextView) pageButtonsLayout.getChildAt(i);
            // The buttons carry no page index, so the current one is found by its label, page + 1;
            // if the page has no button, none is marked.
            button.setTextColor(getColor(label.contentEquals(button.getText()) ? R.color.white : R.color.darkerTextGrayColor));
        }
        refreshInventoryAdapter();
    }

    /** Fades the grid in from the top of the list. */
    public final void fadeInInventory() {
        // Scrolls to the top first, so the fade starts with the first row in view.
        scrollView.fullScroll(View.FOCUS_UP);
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(700);
        fadeIn.setFillEnabled(true);
        fadeIn.setFillAfter(true);
        inventoryGrid.startAnimation(fadeIn);
    }

    /** Brings the filters, paging and grid back after the paper or a result. */
    public final void showInventoryGrid() {
        bottomHolder.setVisibility(View.VISIBLE);
        // clearAnimation removes any fill-after animation left on the grid, which would otherwise
        // keep holding its last alpha.
        inventoryGrid.clearAnimation();
        inventoryGrid.setVisibility(View.VISIBLE);
    }

    /** Drops the slots in from above; staggered one after another when stagger is set. */
    public final void animateSlotsIn(boolean stagger) {
        for (int i = 0; i < CONTRACT_SIZE; i++) {
            AnimationSet set = new AnimationSet(true);
            set.setInterpolator(new DecelerateInterpolator());
            Animation fade = new AlphaAnimation(0f, 1f);
            // Each slot starts 30% of its own height above its place and settles within 500 ms;
            // with stagger, slot i starts i * 60 ms late, so the tenth starts at 540 ms.
            Animation move = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -0.3f, Animation.RELATIVE_TO_SELF, 0f);
            set.addAnimation(fade);
            set.addAnimation(move);
            set.setDuration(500);
            set.setStartOffset(stagger ? i * 60L : 0L);
            slotHolders[i].startAnimation(set);
        }
    }

    /** Only one rarity filter is on at a time: the others are unchecked quietly. */
    public final void uncheckOthers(int keep) {
        updatingCheckBoxes = true;
        for (int i = 0; i < checkBoxes.length; i++) {
            if (i != keep) {
                checkBoxes[i].setChecked(false);
            }
        }
        // Each flag is kept only for the kept index: keep 2 leaves thirdChecked as it was and
        // clears the other four. The kept box itself is not changed.
        firstChecked = keep == 0 && firstChecked;
        secondChecked = keep == 1 && secondChecked;
        thirdChecked = keep == 2 && thirdChecked;
        fourthChecked = keep == 3 && fourthChecked;
        fifthChecked = keep == 4 && fifthChecked;
        updatingCheckBoxes = false;
    }

    public final void setPlayButtonEnabled(boolean enabled) {
        playButton.setEnabled(enabled);
        playButton.setBackground(getDrawableById(enabled ? R.drawable.button_green_selector : R.drawable.button_green_disabled));
    }

    public final void setClearButtonEnabled(boolean enabled) {
        clearButton.setEnabled(enabled);
        clearButton.setBackground(getDrawableById(enabled ? R.drawable.button_blue_selector : R.drawable.button_blue_disabled));
    }

    /** The paper's confirm button; it exists once the paper was opened. */
    public final void setConfirmButtonEnabled(boolean enabled) {
        // Looked up on first use and kept in the field after that.
        if (confirmButton == null) {
            confirmButton = findViewById(R.id.contract_submit_contract_button);
        }
        confirmButton.setEnabled(enabled);
        confirmButton.setBackground(getDrawableById(enabled ? R.drawable.button_green_selector : R.drawable.button_green_disabled));
    }

    /**
     * Asked before leaving while a confirmed contract is being carried out; "stay" slides the
     * screen back (closeDialog).
     */
    public final void showLeaveDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialogTheme)
                .setTitle(R.string.contract_leave_title)
                .setMessage(R.string.contract_leave_message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(R.string.contract_leave, new ContractDialogClickListener(this, 1))
                .setNegativeButton(R.string.contract_stay, new ContractDialogClickListener(this, 0))
                .create();
        // The dialog is built first, but nothing is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // The dialog's window takes focus only after it is shown, so the system bars stay hidden.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        // The message view exists only after show, so it is resized here; if there is no message
        // view, nothing changes.
        TextView message = dialog.findViewById(android.R.id.message);
        if (message != null) {
            message.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.smaller_textsize));
        }
    }

    /**
     * Leaves through an interstitial when ads are on: AdMob's if it loaded, else myTarget's if
     * it is ready; without one the screen closes at once.
     */
    public final void showAdThenExit() {
        if (isGetXpEnabled() && interstitialAd != null) {
            // Sound pauses before the ad covers the screen, and the callback is attached before
            // show so the ad's full-screen events reach this screen.
            AppUtils.startSoundService(this, "PAUSE");
            interstitialAd.setFullScreenContentCallback(new ActivityAdCallback(this, 2));
            interstitialAd.show(this);
        } else if (isGetXpEnabled() && myTargetReady) {
            AppUtils.startSoundService(this, "PAUSE");
            myTargetInterstitial.show();
        } else {
            cleanupAndFinish();
        }
    }

    /** Stops the pending reveal steps, saves the inventory and closes with a fade. */
    public final void cleanupAndFinish() {
        if (handler != null) {
            // Removing every callback stops a queued reveal or stamp step from running after
            // finish.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (pendingHandler != null) {
            pendingHandler.removeCallbacksAndMessages(null);
            pendingHandler = null;
        }
        // Cleared here because the flag is static and outlives this activity.
        isBusy = false;
        saveInventoryStrings();
        hideKeyboard();
        finish();
        // No enter animation, and a short fade for the screen that is leaving.
        overridePendingTransition(0, R.anim.fade_out_short_swipe);
    }

    /** The balance, without cents from 10000 up; the "$" in green. */
    public final void updateMoneyText3() {
        // For example, 12345.678 shows as $12346 and 999.5 as $999.50; the span colours only the
        // first character, the dollar sign.
        String amount = getMoneyRounded() >= 10000
                ? String.format(Locale.CANADA, "%.0f", getMoneyRounded())
                : String.format(Locale.CANADA, "%.2f", getMoneyRounded());
        SpannableStringBuilder text = new SpannableStringBuilder("$" + amount);
        text.setSpan(new ForegroundColorSpan(getColor(R.color.green)), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        moneyText.setText(text);
    }

    @Override
    public final double getMoneyRounded() {
        // Rounds userMoney to cents by formatting it to two decimals and parsing the text back;
        // Locale.CANADA keeps a '.' separator that Double.valueOf can parse.
        return Double.valueOf(String.format(Locale.CANADA, "%.2f", FragmentActivity.userMoney));
    }

    /** A floating "+$x" or "-$x" over the balance that rises and fades. */
    @Override
    public final void showMoneyChange(double change, boolean added) {
        if (!paused) {
            FragmentActivity.playMoneySound();
        }
        CustomFont label = new CustomFont(getApplicationContext());
        label.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        label.setText((added ? "+$" : "-$") + String.format(Locale.CANADA, "%.2f", change));
        label.setTextColor(getColor(added ? R.color.menu_money_added_textview_color : R.color.menu_money_removed_textview_color));
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        moneyAnimLayout3.addView(label);
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new LinearInterpolator());
        set.setFillEnabled(true);
        set.setFillAfter(true);
        set.addAnimation(new AlphaAnimation(1.0f, 0.0f));
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, -0.5f));
        // The label fades while rising half the parent's height over 1.5 s; it is removed at 2 s,
        // after the animation has ended.
        set.setDuration(1500);
        label.startAnimation(set);
        new Handler().postDelayed(() -> moneyAnimLayout3.removeView(label), 2000);
    }

    @Override
    public final Drawable getDrawableById(int id) {
        return resources.getDrawable(id, null);
    }

    @Override
    public final void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        paused = false;
        // The title, icon and colour shown in recent apps are set again on every resume.
        setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.app_name),
                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher),
                getResources().getColor(R.color.recent_apps_color_bar)));
        // Sends PLAY to the sound service; showAdThenExit sends PAUSE before an ad is shown.
        AppUtils.startSoundService(appContext, "PLAY");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        if (inventoryGrid != null) {
            // Detaching the adapter and setting the grid to null make later
            // refreshInventoryAdapter calls return early.
            inventoryGrid.setAdapter(null);
        }
        inventoryGrid = null;
    }
}
