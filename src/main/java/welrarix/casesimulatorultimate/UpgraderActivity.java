/*
 * Runs the upgrader screen. The player places an inventory item in the left slot and picks a 1.5x,
 * 2x, 5x or 10x multiplier. The right slot then shows a catalog item worth at least that multiple,
 * together with the success chance. onCreate builds three parallel, price-sorted candidate lists
 * from the gun and skin catalogs, binds the views and attaches listeners; onResume rebuilds paging
 * and starts a repeating timer task. showSelectedItem fills the left slot after resetSlots clears
 * old state, then pickTargetItem scans the sorted lists to fill the right slot and enable
 * upgrading. Leaving goes through onSwipeDismissed to showLeaveDialog or exitWithAd, which can end
 * in releaseResources.
 */
package welrarix.casesimulatorultimate;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.my.target.ads.InterstitialAd;
import com.my.target.ads.MyTargetView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.ui.BannerAdListener;
import app.ui.ActivityAdCallback;
import app.ui.AppInitializer;
import app.ui.AppUtils;
import app.ui.BackPressedHandler;
import app.ui.BonusTotals;
import app.ui.GameData;
import app.ui.GridItemAdapter;
import app.ui.GunItem;
import app.ui.InterstitialLoadCallback;
import app.ui.Skin;
import app.ui.SwipeDismissActivity;
import app.ui.UpgraderClickListener;
import app.ui.UpgraderDialogListener;
import app.ui.UpgraderTimerTask;

import androidx.appcompat.app.AlertDialog;


import inventory.InventoryRegistry;

import util.ArrayUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;

import welrarix.casesimulatorultimate.adapters.ExpandableHeightGridView;

/**
 * Every field is public, and the helper listener, timer and ad callback objects created in this
 * class receive this activity as their first argument.
 */
public class UpgraderActivity extends SwipeDismissActivity {

    /**
     * Shown by exitWithAd only as the second choice, when no AdMob interstitial is held and
     * rareAdReady is true.
     */
    public InterstitialAd myTargetInterstitial;
    public boolean rareAdReady = false;
    /**
     * Items per inventory page. The field is static and starts at 25, and onCreate replaces it
     * with four rows of the computed column count, so updatePageCount must run after that
     * assignment.
     */
    public static int pageSize = 25;
    /**
     * Static, so its value is shared across instances of this activity; onCreate resets it to 0
     * and selectPage updates it.
     */
    public static int currentPage;
    /**
     * Number of inventory pages, derived by updatePageCount from the size of AppInitializer's item
     * id list.
     */
    public int pageCount;
    /**
     * When true, onSwipeDismissed asks for confirmation instead of exiting, showSelectedItem
     * returns at once, and onResume skips its page refresh and slot reset.
     */
    public boolean leaving = false;

    public ExpandableHeightGridView inventoryGrid;
    public ScrollView scrollView;

    public TextView gun1Text;
    public TextView gun1Price;
    public ImageView gun1Picture;
    public TextView gun2Text;
    public TextView gun2Price;
    public ImageView gun2Picture;
    public TextView gun1Startrak;
    public TextView gun2Startrak;
    public TextView gun1Quality;
    public TextView gun2Quality;

    public Button button1Dot5x;
    public Button button2x;
    public Button button5x;
    public Button button10x;
    public Button upgradeButton;

    public int defaultMultiplierButton = R.id.upgrader_button_1dot5x;
    /**
     * Starts at 1.5 to match defaultMultiplierButton. pickTargetItem compares it by exact equality
     * against 1.5, 2 and 5, which are exactly representable doubles, and treats any other value as
     * the 10x case.
     */
    public double multiplier = 1.5;
    public TextView coinsText;
    public TextView xpText;
    public ImageView backButton;
    public RelativeLayout wholeLayout;

    public ImageView arrow1;
    public ImageView arrow2;
    public ImageView arrow3;
    public ImageView arrow4;

    public Handler handler;
    /**
     * Step counter that resetSlots returns to 0 only when a round was in progress, meaning ready
     * was false.
     */
    public int animationStep = 0;

    public CellRing cellRing;
    public ArrowRing arrowRing;
    public TextView ringText;
    public View caseBar;
    public TextView chanceText;
    public TextView percentText;
    public TextView percentExtraText;
    public LinearLayout pagesLayout;
    public int visiblePageCount;
    /**
     * Raw list of Integer page indexes chosen by refreshPageButtons; it holds at most nine
     * entries.
     */
    public ArrayList visiblePages;

    /**
     * Catalog id of the placed item as read from AppInitializer's id list: guns carry a 10000
     * offset and skins do not. A value of -1 means nothing is placed, and pickTargetItem then does
     * nothing.
     */
    public int selectedIndex = -1;
    /**
     * Value of the placed item at its own wear and StatTrak flag; multiplied by the multiplier, it
     * gives the minimum target price.
     */
    public double selectedValue = 0.0;
    /**
     * Price of the target item at the chosen wear without its StatTrak flag, set by
     * pickTargetItem.
     */
    public double targetValue = 0.0;
    /**
     * Position of the chosen target in the three parallel lists, or -1 when the last scan found
     * nothing.
     */
    public int targetIndex = -1;
    /**
     * False while a round is in progress. resetSlots and onResume set it back to true, and
     * releaseResources clears it when a scroll timer is running.
     */
    public boolean ready = true;
    public int selectedWear = 0;

    /**
     * Cancelled and set to null by resetSlots and releaseResources.
     */
    public Timer flashTimer;
    /**
     * Repeating timer created in onResume (every 325 ms) and cancelled only in releaseResources,
     * so it keeps firing while the activity is stopped.
     */
    public Timer autoScrollTimer;
    public ImageButton flipButton;
    public View innerRing;
    public int accentColor;
    public int yellowColor;
    public int redColor;
    public int pinkColor;
    public int purpleColor;
    public int blueColor;
    public int lightBlueColor;
    public int grayColor;
    /**
     * Inventory position of the placed item as passed to showSelectedItem; resetSlots sets it back
     * to -1.
     */
    public int selectedSlot = -1;
    /**
     * StatTrak flag (1 or 0) of the placed item.
     */
    public int selectedStartrak = 0;
    public int arrowOffRes;
    public int arrowGlowRes;
    /**
     * StatTrak flag of the current target, copied from itemWinFlags.
     */
    public int targetFlag = 0;
    /**
     * Catalog id of the last target found, with the same 10000 offset for guns that itemIds uses.
     */
    public int lastTargetId;
    public int arrowGreenRes;
    public int arrowRedRes;
    public int startrakColor;

    /**
     * Prices of every upgrade candidate in ascending order. Index i here matches index i in
     * itemIds and itemWinFlags, so all three lists must always be inserted into together.
     */
    public final ArrayList itemValues = new ArrayList<Double>();
    /**
     * Catalog id of each entry: the gun index plus 10000, or the plain skin index.
     */
    public final ArrayList itemIds = new ArrayList<Integer>();
    /**
     * 1 for a StatTrak entry, whose stored value is the base price times 1.7, and 0 for a normal
     * entry.
     */
    public final ArrayList itemWinFlags = new ArrayList<Integer>();
    /**
     * Target built by pickTargetItem; that method nulls both fields first and then sets at most
     * one of them.
     */
    public Skin selectedSkin = null;
    public GunItem selectedWeapon = null;
    public AdView bannerAdView;
    public com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    /**
     * Makes showSelectedItem request the AdMob interstitial and load the banner only on the first
     * placement.
     */
    public boolean adRequested = false;
    public AdSize adSize;
    public AdRequest adRequest;
    public int pageMarginSides;

    public Context appContext;
    public int mwColor;
    public int fnColor;
    public int wwColor;
    public int ftColor;
    public int bsColor;

    public Random random;
    public BonusTotals playerBonuses;
    /**
     * Extra percentage points added to the base chance of the selected multiplier.
     */
    public int upgradeBonus;
    /**
     * Base chance plus upgradeBonus, shown on the ring text and passed to cellRing.
     */
    public int chancePercent;
    /**
     * Mirror state of the inner ring; onCreate applies it as scaleX -1 or 1 and hands it to
     * cellRing.
     */
    public boolean flipped = false;
    public int spareCounter;
    public int savedScroll;
    public int savedIndex;

    //My Target
    public MyTargetView myTargetView;
    public boolean flagged;

    @Override
    public final void onSwipeDismissed() {
        // A swipe while leaving is set opens the confirmation dialog; otherwise the screen closes
        // through the ad path.
        if (leaving) showLeaveDialog();
        else exitWithAd();
    }

    /**
     * Shuts the screen down. Listeners are removed first so taps during the exit animation start
     * no new work. Then the flash timer, the queued handler callbacks and the scroll timer are
     * stopped and their fields nulled. Last, the activity finishes.
     */
    public final void releaseResources () {
        wholeLayout.setClickable(false);
        upgradeButton.setOnClickListener(null);
        backButton.setOnClickListener(null);
        if (flashTimer != null) {
            try {
                flashTimer.cancel();
                flashTimer = null;
            } catch (NullPointerException e) {e.printStackTrace();}
        }
        if (handler !=null) {
            try {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            } catch (NullPointerException e) {e.printStackTrace();}
        }
        // ready is cleared together with cancelling the scroll timer; within this class, this is
        // the only place that sets it to false.
        if (autoScrollTimer != null) {
            ready = false;
            try {
                autoScrollTimer.cancel();
                autoScrollTimer = null;
            } catch (NullPointerException e) {e.printStackTrace();}
        }
        // Called right after finish, this replaces the exit transition with a short fade and no
        // enter animation.
        finish();
        overridePendingTransition(0, R.anim.fade_out_short_swipe);
    }

    /**
     * Rounds the shared balance to cents by formatting and parsing it back. Locale.CANADA gives a
     * '.' decimal separator, which Double.valueOf needs; for example, 12.3456 becomes "12.35" and
     * then 12.35.
     */
    @Override
    public final double getMoneyRounded() {
        return Double.valueOf(String.format(Locale.CANADA,"%.2f", FragmentActivity.userMoney));
    }

    /**
     * Places the item at inventory position selectedGun in the left slot. itemName feeds the name
     * label and itemPrice only the price label; the value used for the target comes from the
     * catalog price at the item's real wear and StatTrak flag. isWeapon chooses the gun catalog,
     * whose ids carry a 10000 offset, over the skin catalog.
     */
    public final void showSelectedItem(String itemName, int selectedGun, double itemPrice, boolean isWeapon) {
        if (leaving) return;
        // Ads load once per activity, on the first placement, and only when isGetXpEnabled is
        // true. That is also the only case in which onCreate builds adRequest.
        if (isGetXpEnabled() && !adRequested) {
            adRequested = true;
            com.google.android.gms.ads.interstitial.InterstitialAd.load(
                    UpgraderActivity.this,
                    getResources().getString(R.string.admob_real_upgrader_interstitilal_ad_unit_id),
                    adRequest,
                    new InterstitialLoadCallback(this, 10));
            bannerAdView.loadAd(adRequest);
        }
        arrowRing.clearAnimation();
        // resetSlots must run before the new selection is stored, because it clears selectedIndex,
        // selectedValue and selectedSlot and resets the multiplier to 1.5x. If a round is still in
        // progress (ready false), it also wipes both slot images.
        if (!ready) resetSlots(true);
        else resetSlots(false);
        GunItem selectedGunItem = null;
        // This local variable shadows the selectedSkin field, so the field keeps whatever the last
        // target scan left in it.
        Skin selectedSkin = null;
        // Maps the inventory position to a catalog id. For guns the id is reduced by 10000 to
        // index gunItems; for example, 10003 selects gunItems entry 3.
        int selectedItemIndex = AppInitializer.getInstance().itemIds.get(selectedGun);
        if (isWeapon) {
            int [] parts =  GameData.getInstance().gunItems.get(selectedItemIndex - 10000).parts;
            String name =  GameData.getInstance().gunItems.get(selectedItemIndex - 10000).name;
            int id =  GameData.getInstance().gunItems.get(selectedItemIndex - 10000).id;
            double price =  GameData.getInstance().gunItems.get(selectedItemIndex - 10000).priceForWear( GameData.getInstance().gunItems.get(selectedItemIndex - 10000).wear);
            int imageRes =  GameData.getInstance().gunItems.get(selectedItemIndex - 10000).imageRes;
            selectedGunItem = new GunItem(parts, name, id,price,imageRes);
            // The copy is built at the catalog item's own wear price, and then its wear is
            // replaced by the inventory item's real quality.
            selectedGunItem.wear = FragmentActivity.getQuality(selectedGun);
            // For a weapon, the marker keeps whatever text the label already has and only its
            // color is set; skins below choose between S for souvenir ids and ST.
            if(AppInitializer.getInstance().statTraks.get(selectedGun)==1) { //StatTrak
                selectedGunItem.statTrak = 1;
                gun1Startrak.setTextColor(startrakColor);
                gun1Startrak.setVisibility(View.VISIBLE);
            } else gun1Startrak.setVisibility(View.INVISIBLE);
        } else {
            int id =  GameData.getInstance().skins.get(selectedItemIndex).id;
            String name =  GameData.getInstance().skins.get(selectedItemIndex).name;
            int rank =  GameData.getInstance().skins.get(selectedItemIndex).rank;
            double price =  GameData.getInstance().skins.get(selectedItemIndex).priceAtWear( GameData.getInstance().skins.get(selectedItemIndex).wear);
            int imageRes =  GameData.getInstance().skins.get(selectedItemIndex).tier;
            selectedSkin = new Skin(price, id, rank, imageRes, name);
            selectedSkin.wear = FragmentActivity.getQuality(selectedGun);
            if (AppInitializer.getInstance().statTraks.get(selectedGun) == 1) { //StatTrak
                selectedSkin.statTrak = 1;
                if (ArrayUtils.contains(id,GameData.getInstance().souvenirIds)) { //Souvenir
                    gun1Startrak.setText("S");
                    gun1Startrak.setTextColor(getColor(R.color.yelloworange));
                } else {
                    gun1Startrak.setText("ST");
                    gun1Startrak.setTextColor(getColor(R.color.startrak_color));
                }
                gun1Startrak.setVisibility(View.VISIBLE);
            }
            else gun1Startrak.setVisibility(View.INVISIBLE);
        }

        selectedIndex = selectedItemIndex;
        if (isWeapon) {
            // selectedValue is priced at the inventory wear with the StatTrak flag applied.
            selectedValue = selectedGunItem.priceFor(selectedGunItem.wear,selectedGunItem.statTrak);
        } else {
            selectedValue = selectedSkin.priceAtWearFlagged(selectedSkin.wear,selectedSkin.statTrak);
        }
        selectedSlot = selectedGun;
        if (isWeapon) {
            selectedStartrak = selectedGunItem.statTrak;
        } else {
            selectedStartrak = selectedSkin.statTrak;
        }

        // The price label shows the itemPrice argument, not selectedValue.
        gun1Price.setText("$" + (String.format(Locale.CANADA,"%.2f", itemPrice)));
        if (isWeapon) {
            gun1Picture.setImageResource(selectedGunItem.imageRes);
        } else {
            gun1Picture.setImageResource(selectedSkin.tier);
        }
        gun1Picture.setBackgroundColor(getColor(R.color.upgrader_slot_background));
            // Only the part after " | " is shown when it exists, so "AK-47 | Redline" shows
            // "Redline"; a name without the separator is shown whole.
            String[] temp = itemName.split(" \\| ");
        if (temp.length>1 ) {
            if (isWeapon) {
                gun1Text.setText(temp[1]);
                applyQualityLabel(gun1Quality, selectedGunItem.wear);
            } else {
                gun1Text.setText(temp[1]);
                applyQualityLabel(gun1Quality, selectedSkin.wear);
            }
        } else {
            if (isWeapon) {
                gun1Text.setText(temp[0]);
                applyQualityLabel(gun1Quality, selectedGunItem.wear);
            } else {
                gun1Text.setText(temp[0]);
                applyQualityLabel(gun1Quality, selectedSkin.wear);
            }
        }
        // The frame color comes from the weapon's id for guns and from the rank for skins, through
        // the 1-to-7 mapping in setQualityBackground.
        if (isWeapon) setQualityBackground(selectedGunItem.id,findViewById(R.id.upgrader_ramecek_gun1));
        else setQualityBackground(selectedSkin.rank,findViewById(R.id.upgrader_ramecek_gun1));

        // The target is searched only after all selection fields are set, since pickTargetItem
        // reads selectedIndex, selectedValue and multiplier.
        pickTargetItem();
    }

    /**
     * Scrolls to the top and fades the grid from transparent to opaque over 700 ms, decelerating;
     * fill-after keeps the grid opaque once the animation ends.
     */
    public final void fadeInInventory() {
        scrollView.fullScroll(View.FOCUS_UP);
        inventoryGrid.setFocusable(false);

        Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setInterpolator(new DecelerateInterpolator());
        fadeInAnimation.setDuration(700);
        fadeInAnimation.setFillEnabled(true);
        fadeInAnimation.setFillAfter(true);
        inventoryGrid.startAnimation(fadeInAnimation);
    }

    /**
     * Applies one of the four multiplier buttons: it sets multiplier and updates the bonus, ring
     * text, cell ring percent, chance label, bar color and button highlight. The chance is a base
     * of 50, 35, 18 or 9, plus three optional bonuses: an unlocked tech-tree upgrade, an active
     * inventory registry item (ids 8 to 11) and a positive perk value. An id that matches no
     * button changes nothing, and this method does not rerun pickTargetItem.
     */
    public final void selectMultiplier(int buttonId) {

        if (buttonId == R.id.upgrader_button_1dot5x) {
            multiplier = 1.5;
            upgradeBonus = 0;
            // Example for 1.5x: the upgrade is unlocked (7), registry item 8 is active (10) and
            // the perk is 3. That gives upgradeBonus 20, so chancePercent is 70, the ring reads
            // "70.00%" and the extra label reads "+20%".
            upgradeBonus += UpgradeTree.getInstance().isUnlocked(appContext,TechTree.Upgrades.UPGRADER15X8PRCNT) ? 7 : 0;
            upgradeBonus += !InventoryRegistry.isActive(InventoryRegistry.getInstance().getItem(8)) ? 0 : 10;
            upgradeBonus += playerBonuses.upgrader1_5x > 0 ? playerBonuses.upgrader1_5x : 0;

            percentExtraText.setText(upgradeBonus > 0 ? "+" + upgradeBonus +"%" : "");
            chancePercent=50+upgradeBonus;

            ringText.setText(String.format(Locale.CANADA,"%.2f", (double)chancePercent) + "%");
            cellRing.setPercent(chancePercent);
            arrowRing.clearAnimation();
            button1Dot5x.setBackground(getDrawableById(R.drawable.button_white_filled));
            button1Dot5x.setTextColor(accentColor);
            button2x.setBackground(getDrawableById(R.drawable.button_white_only_border_selector));
            button2x.setTextColor(Color.WHITE);
            button5x.setBackground(getDrawableById(R.drawable.button_white_only_border_selector));
            button5x.setTextColor(Color.WHITE);
            button10x.setBackground(getDrawableById(R.drawable.button_white_only_border_selector));
            button10x.setTextColor(Color.WHITE);
            chanceText.setText(getString(R.string.upgrader_very_high));
            // percentText always shows the base chance; the bonus appears only in percentExtraText
            // and on the ring.
            percentText.setText("50%");
            caseBar.setBackgroundColor(getColor(R.color.greenless));

        } else if (buttonId == R.id.upgrader_button_2x) {
            // 2x uses base 35 and bonuses of 6, 8 (registry item 9) and the perk value; all three
            // with a perk of 2 give 16 points and a chance of 51.
            multiplier = 2;
            upgradeBonus = 0;
            upgradeBonus += UpgradeTree.getInstance().isUnlocked(appContext,TechTree.Upgrades.UPGRADER2X7PRCNT) ? 6 : 0;
            upgradeBonus += !InventoryRegistry.isActive(InventoryRegistry.getInstance().getItem(9)) ? 0 : 8;
            upgradeBonus += playerBonuses.upgrader2x > 0 ? playerBonuses.upgrader2x : 0;

            percentExtraText.setText(upgradeBonus > 0 ? "+" + upgradeBonus +"%" : "");
            chancePercent=35+ upgradeBonus;
            ringText.setText(String.format(Locale.CANADA,"%.2f", (double)chancePercent) + "%");
            cellRing.setPercent(chancePercent);
            arrowRing.clearAnimation();
            button2x.setBackground(getDrawableById(R.drawable.button_white_filled));
            button2x.setTextColor(accentColor);
            button1Dot5x.setBackground(getDrawableById(R.drawable.button_white_only_border_selector));
            button1Dot5x.setTextColor(Color.WHITE);
            button5x.setBackground(getDrawableById(R.drawable.button_white_only_border_selector));
            button5x.setTextColor(Color.WHITE);
            button10x.setBackground(getDrawableById(R.drawable.button_white_only_border_selector));
            button10x.setTextColor(Color.WHITE);
            chanceText.setText(getString(R.string.upgrader_high));
            percentText.setText("35%");
            caseBar.setBackgroundColor(getColor(R.color.orange));

        } else if (buttonId == R.id.upgrader_button_5x) {
            // 5x uses base 18 and bonuses of 5, 6 (registry item 10) and the perk value.
            multiplier = 5;
            upgradeBonus = 0;
            upgradeBonus += UpgradeTree.getInstance().isUnlocked(appContext,TechTree.Upgrades.UPGRADER5X5PRCNT) ? 5 : 0;
            upgradeBonus += !InventoryRegistry.isActive(InventoryRegistry.getInstance().getItem(10)) ? 0 : 6;
            upgradeBonus += playerBonuses.upgrader5x > 0 ? playerBonuses.upgrader5x : 0;

            percentExtraText.setText(upgradeBonus > 0 ? "+" + upgradeBonus +"%" : "");
            chancePercent=18+ upgradeBonus;
            ringText.setText(String.format(Locale.CANADA,"%.2f", (double)chancePercent) + "%");
            cellRing.setPercent(chancePercent);
            arrowRing.clearAnimation();
            button5x.setBackground(getDrawableById(R.drawable.button_white_filled));
            button5x.setTextColor(accentColor);
            button1Dot5x.setBackground(getDrawableById(R.drawable.button_white_only_border_selector));
            button1Dot5x.setTextColor(Color.WHITE);
            button2x.setBackground(getDrawableById(R.drawable.button_white_only_border_selector));
            button2x.setTextColor(Color.WHITE);
            button10x.setBackground(getDrawableById(R.drawable.button_white_only_border_selector));
            button10x.setTextColor(Color.WHITE);
            chanceText.setText(getString(R.string.upgrader_medium));
            percentText.setText("18%");
            caseBar.setBackgroundColor(getColor(R.color.red));

        } else if (buttonId == R.id.upgrader_button_10x) {
            // 10x uses base 9 and bonuses of 4, 4 (registry item 11) and the perk value; with no
            // bonus the ring reads "9.00%" and the extra label is empty.
            multiplier = 10;
            upgradeBonus = 0;
            upgradeBonus += UpgradeTree.getInstance().isUnlocked(appContext,TechTree.Upgrades.UPGRADER10X4PRCNT) ? 4 : 0;
            upgradeBonus += !InventoryRegistry.isActive(InventoryRegistry.getInstance().getItem(11)) ? 0 : 4;
            upgradeBonus += playerBonuses.upgrader10x > 0 ? playerBonuses.upgrader10x : 0;

            percentExtraText.setText(upgradeBonus > 0 ? "+" + upgradeBonus +"%" : "");
            chancePercent=9+ upgradeBonus;
            ringText.setText(String.format(Locale.CANADA,"%.2f", (double)chancePercent) + "%");
            cellRing.setPercent(chancePercent);
            arrowRing.clearAnimation();

            button10x.setBackground(getDrawableById(R.drawable.button_white_filled));
            button10x.setTextColor(accentColor);
            button1Dot5x.setBackground(getDrawableById(R.drawable.button_white_only_border_selector));
            button1Dot5x.setTextColor(Color.WHITE);
            button5x.setBackground(getDrawableById(R.drawable.button_white_only_border_selector));
            button5x.setTextColor(Color.WHITE);
            button2x.setBackground(getDrawableById(R.drawable.button_white_only_border_selector));
            button2x.setTextColor(Color.WHITE);
            chanceText.setText(getString(R.string.upgrader_low));
            percentText.setText("9%");
            caseBar.setBackgroundColor(getColor(R.color.purple));
        }
    }

    /**
     * Writes the two-letter wear code and its color: 4 is FN, 3 MW, 2 FT and 1 WW. 0 and any other
     * value, including negatives, fall through to BS.
     */
    public final void applyQualityLabel(TextView qualityView, int wear) {

        if (wear == 4) {
            qualityView.setTextColor(fnColor);
            qualityView.setText("FN");
        } else if (wear == 3){
            qualityView.setTextColor(mwColor);
            qualityView.setText("MW");
        } else if (wear == 2){
            qualityView.setTextColor(ftColor);
            qualityView.setText("FT");
        } else if (wear == 1){
            qualityView.setTextColor(wwColor);
            qualityView.setText("WW");
        } else {
            qualityView.setTextColor(bsColor);
            qualityView.setText("BS");
        }
    }

    public final void setUpgradeEnabled(boolean enable) {
        if (enable) {
            upgradeButton.setEnabled(true);
            upgradeButton.setBackground(getDrawableById(R.drawable.button_green_selector));
        } else {
            upgradeButton.setEnabled(false);
            upgradeButton.setBackground(getDrawableById(R.drawable.button_green_disabled));
        }
    }

    /**
     * Chooses how to leave. It shows an AdMob interstitial if one was loaded, else the myTarget
     * interstitial when rareAdReady is set, else it calls releaseResources at once. Both ad
     * branches also require isGetXpEnabled, pause the sound service first and return without
     * calling releaseResources.
     */
    public final void exitWithAd() {
        if (isGetXpEnabled() && admobInterstitial != null) {
            AppUtils.startSoundService(UpgraderActivity.this, "PAUSE");
            admobInterstitial.setFullScreenContentCallback(new ActivityAdCallback(this, 11));
            admobInterstitial.show(UpgraderActivity.this);
        } else if (isGetXpEnabled() && rareAdReady) {
            AppUtils.startSoundService(this, "PAUSE");
            myTargetInterstitial.show();
        } else {
            UpgraderActivity.this.releaseResources();
        }
    }

    /**
     * Asks for confirmation before leaving; the Leave and Stay buttons get UpgraderDialogListener
     * with codes 1 and 0. A null window or an invalid window token is caught and only logged, so
     * in those cases no dialog appears.
     */
    public final void showLeaveDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialogTheme);
            builder.setTitle("Leave upgrader?");
            builder.setMessage("Placed skin and any potential winnings will be lost!");
            builder.setPositiveButton("Leave",new UpgraderDialogListener(this,1));
            builder.setNegativeButton("Stay",new UpgraderDialogListener(this,0));
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            AlertDialog dialog = builder.create();
            // Flag 8 is FLAG_NOT_FOCUSABLE. The dialog is shown unfocusable, the activity's system
            // UI visibility is copied onto it, and then the flag is cleared. This lets the dialog
            // appear without bringing back the hidden system bars.
            if (dialog.getWindow() != null) dialog.getWindow().setFlags(8,8);
            if (!this.isFinishing())    dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(this.getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            ((TextView)dialog.findViewById(android.R.id.message)).setTextSize(TypedValue.COMPLEX_UNIT_PX, appContext.getResources().getDimensionPixelSize(R.dimen.smaller_textsize));
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (WindowManager.BadTokenException  e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds up: 51 items with a pageSize of 24 give 3 pages, and an empty list gives 0.
     */
    public final void updatePageCount() {
        pageCount = (int) Math.ceil((double) AppInitializer.getInstance().itemIds.size() / pageSize);
    }

    /**
     * Ends any round and returns to an empty selection. It stops the flash timer and handler,
     * marks ready, clears selectedIndex, selectedValue and selectedSlot, reapplies the default
     * 1.5x multiplier and disables upgrading. With clearSlots, the images, frames, texts, StatTrak
     * markers and quality labels of both slots are blanked too. targetIndex, targetValue and the
     * target objects are not cleared here.
     */
    public final void resetSlots(boolean clearSlots) {

        // The timer and handler are nulled after being stopped, so any later code that needs them
        // must create new ones.
        if (flashTimer!=null) flashTimer.cancel();
        flashTimer = null;
        if (handler  != null) handler.removeCallbacksAndMessages(null);
        handler = null;

        // animationStep returns to 0 only when a round was running; this is checked before ready
        // is forced to true.
        if (!ready) animationStep = 0;
        ready = true;
        if (clearSlots) {
            // Picasso loads the empty-slot placeholder with no fade, so the slot switches at once.
            RequestCreator creator = Picasso.get().load(R.drawable.upgrader_bg_slot);
            creator.noFade();
            creator.into(gun1Picture);
            findViewById(R.id.upgrader_ramecek_gun1).setBackgroundColor(getColor(R.color.white_opacity20));
            gun1Price.setText("");
            gun1Text.setText("");
            creator = Picasso.get().load(R.drawable.upgrader_bg_slot);
            creator.noFade();
            creator.into(gun2Picture);
            findViewById(R.id.upgrader_ramecek_gun2).setBackgroundColor(getColor(R.color.white_opacity20));
            gun2Price.setText("");
            gun2Text.setText("");
            gun1Startrak.setVisibility(View.INVISIBLE);
            gun2Startrak.setVisibility(View.INVISIBLE);
            gun1Quality.setText("");
            gun2Quality.setText("");
        }
        selectedIndex = -1;
        selectedValue = 0;
        selectedSlot = -1;
        selectMultiplier(defaultMultiplierButton);
        setUpgradeEnabled(false);
    }

    /**
     * Finds the cheapest candidate whose price, scaled to a wear chosen from selectedIndex and the
     * multiplier, reaches selectedValue times multiplier, and shows it in the right slot. The
     * press sound plays even when nothing is placed.
     */
    public final void pickTargetItem() {
        FragmentActivity.playSoundPress();
        if (selectedIndex < 0) return;    //If no item chosen, abort
        // Minimum target price, rounded to cents: a placed value of 12.40 at 5x gives 62.00.
        double targetMinimalPrice = AppUtils.roundToCents(selectedValue * multiplier);
        selectedSkin = null;
        selectedWeapon = null;
        // Each wear always pairs with the same price factor: FN (4) 1, MW (3) 0.9, FT (2) 0.8, WW
        // (1) 0.7 and BS (0) 0.6. The tests run in the order %3, %5, %7, %2, so 15 takes the %3
        // row and 35 the %5 row. Gun ids include the 10000 offset, which changes their
        // divisibility.
        double wearPriceIndex;
        int targetWear;
        // The target wear depends on the selected item index and the multiplier
        if (selectedIndex % 3 == 0 ) {
            if (multiplier == 1.5) {
                targetWear =2;
                wearPriceIndex=0.8;
            }
            else if (multiplier==2) {
                targetWear=3;
                wearPriceIndex=0.9;
            }
            else if (multiplier==5) {
                targetWear=0;
                wearPriceIndex=0.6;
            }
            else {
                targetWear=4;
                wearPriceIndex=1;
            }
        } else if (selectedIndex % 5 == 0) {
            if (multiplier == 1.5) {
                targetWear =3;
                wearPriceIndex=0.9;
            }
            else if (multiplier==2) {
                targetWear=2;
                wearPriceIndex=0.8;
            }
            else if (multiplier==5) {
                targetWear=4;
                wearPriceIndex=1;
            }
            else {
                targetWear=1;
                wearPriceIndex=0.7;
            }
        } else if (selectedIndex % 7 == 0){
            if (multiplier == 1.5) {
                targetWear =0;
                wearPriceIndex=0.6;
            }
            else if (multiplier==2){
                targetWear=1;
                wearPriceIndex=0.7;
            }
            else if(multiplier==5){
                targetWear=2;
                wearPriceIndex=0.8;
            }
            else {
                targetWear=3;
                wearPriceIndex=0.9;
            }
        } else if (selectedIndex % 2 == 0) {
            // For example, selectedIndex 14 fails the %3, %5 and %7 tests and lands here; at 2x it
            // gets wear 3 (MW) with factor 0.9.
            if (multiplier == 1.5) {
                targetWear =1;
                wearPriceIndex=0.7;
            }
            else if (multiplier==2) {
                targetWear=3;
                wearPriceIndex=0.9;
            }
            else if (multiplier==5){
                targetWear=0;
                wearPriceIndex=0.6;
            }
            else {
                targetWear=4;
                wearPriceIndex=1;
            }
        } else { //Not divisible by any of these
            // Odd indexes not divisible by 3, 5 or 7, such as 11 or 10001, land here.
            if (multiplier == 1.5) {
                targetWear = 4;
                wearPriceIndex=1;
            }
            else if (multiplier==2) {
                targetWear=0;
                wearPriceIndex=0.6;
            }
            else if (multiplier == 5) {
                targetWear =2;
                wearPriceIndex=0.8;
            }
            else {
                targetWear=1;
                wearPriceIndex=0.7;
            }
        }
        //Too high value, show a better wear
        if (targetMinimalPrice > 600) { // Above 600$
            if (targetWear == 0 || targetWear == 1) {
                targetWear = 2; // Force FT
                wearPriceIndex = 0.8;
            }
        }
        // The three thresholds apply one after another, and they only ever raise the wear. A
        // target above 1000 with wear 0 is lifted to 2, then 3, then 4 (FN, factor 1).
        if (targetMinimalPrice > 800) {    // Above 800$
            if (targetWear == 0 || targetWear == 1 || targetWear == 2) {
                targetWear = 3; // Force MW
                wearPriceIndex = 0.9;
            }
        }
        if (targetMinimalPrice > 1000) {    // Above 1000$
            if (targetWear == 0 || targetWear == 1 || targetWear == 2 || targetWear == 3) {
                targetWear = 4; // Force FN
                wearPriceIndex = 1;
            }
        }

        // itemValues is ascending and every entry is scaled by the same factor, so the first hit
        // is the smallest scaled price at or above the target. The loop takes it only when it is
        // less than 100 above the target; otherwise targetIndex stays -1. Example: a target of
        // 15.00 with factor 0.8 skips an entry of 18.00 (14.40) and takes 20.00 (16.00).
        targetIndex = -1;
        for (int i = 0; i < itemValues.size(); i++) {
            if ((int) itemWinFlags.get(i) == 1) {
                // StatTrak entries were stored as the base price times 1.7. Dividing, scaling and
                // multiplying back gives the StatTrak price at the target wear, the same product
                // as the normal branch apart from floating-point rounding.
                double compareForStartrak = (double) itemValues.get(i)/1.7;
                compareForStartrak*=wearPriceIndex;
                compareForStartrak*=1.7;
                if (compareForStartrak >= targetMinimalPrice) {
                    if (Math.abs(compareForStartrak - targetMinimalPrice) < 100) {
                        targetIndex = i;
                        break;
                    }
                }
            } else {
                double compare= (double) itemValues.get(i);
                compare*=wearPriceIndex;
                if (compare >= targetMinimalPrice) {
                    if (Math.abs(compare - targetMinimalPrice) < 100) {
                        targetIndex = i;
                        break;
                    }
                }
            }
        }
        if (targetIndex != -1) { //SOMETHING FOUND
            // Ids above 9999 are guns with the 10000 offset; the rest are skin indexes.
            if ((int) itemIds.get(targetIndex) > 9999) {
                selectedWeapon = new GunItem(GameData.getInstance().gunItems.get((int) itemIds.get(targetIndex) - 10000).parts,
                        GameData.getInstance().gunItems.get((int) itemIds.get(targetIndex) - 10000).name,
                        GameData.getInstance().gunItems.get((int) itemIds.get(targetIndex) - 10000).id,
                        GameData.getInstance().gunItems.get((int) itemIds.get(targetIndex) - 10000).priceForWear(
                                GameData.getInstance().gunItems.get((int) itemIds.get(targetIndex) - 10000).wear),
                        GameData.getInstance().gunItems.get((int) itemIds.get(targetIndex) - 10000).imageRes);
                // The catalog copy is priced at its own wear, then switched to the chosen target
                // wear and the entry's StatTrak flag.
                selectedWeapon.wear = targetWear;
                selectedWeapon.statTrak = (int) itemWinFlags.get(targetIndex);
            } else {
                selectedSkin = new Skin(GameData.getInstance().skins.get((int) itemIds.get(targetIndex)).priceAtWear(
                                GameData.getInstance().skins.get((int) itemIds.get(targetIndex)).wear),
                        GameData.getInstance().skins.get((int) itemIds.get(targetIndex)).id,
                        GameData.getInstance().skins.get((int) itemIds.get(targetIndex)).rank,
                        GameData.getInstance().skins.get((int) itemIds.get(targetIndex)).tier,
                        GameData.getInstance().skins.get((int) itemIds.get(targetIndex)).name);
                selectedSkin.wear = targetWear;
                selectedSkin.statTrak = (int) itemWinFlags.get(targetIndex);
            }
            lastTargetId = (int)itemIds.get(targetIndex);
            if (selectedSkin != null) {
                gun2Picture.setImageResource(selectedSkin.tier);
                setQualityBackground(selectedSkin.rank,findViewById(R.id.upgrader_ramecek_gun2));
                // The label shows the price with the StatTrak flag applied, while targetValue
                // below stores the price at the target wear alone.
                gun2Price.setText ("$" + String.format(Locale.CANADA,"%.2f", selectedSkin.priceAtWearFlagged(selectedSkin.wear,selectedSkin.statTrak)));
                String [] temp  = selectedSkin.name.split(" \\| ");
                if (temp.length>1){
                    gun2Text.setText(temp[1]);
                    applyQualityLabel(gun2Quality,selectedSkin.wear);
                } else {
                    gun2Text.setText(temp[0]);
                    applyQualityLabel(gun2Quality,selectedSkin.wear);
                }
                // Skins tell souvenir ids (S) apart from StatTrak (ST); the gun branch further
                // down always shows ST.
                if (selectedSkin.statTrak==1) {
                    int [] souvenirs = GameData.getInstance().souvenirIds;
                    if (ArrayUtils.contains(selectedSkin.id,souvenirs)) //Souvenir
                    {
                        gun2Startrak.setText("S");
                        gun2Startrak.setTextColor(getColor(R.color.yelloworange));
                    } else {
                        gun2Startrak.setText("ST");
                        gun2Startrak.setTextColor(getColor(R.color.startrak_color));
                    }
                    gun2Startrak.setVisibility(View.VISIBLE);
                }
                else gun2Startrak.setVisibility(View.INVISIBLE);

                // These three fields describe this round's target; selectedWear here receives the
                // target's wear.
                targetValue = selectedSkin.priceAtWear(selectedSkin.wear);
                selectedWear = selectedSkin.wear;
                targetFlag = selectedSkin.statTrak;
            } else if (selectedWeapon != null){
                gun2Picture.setImageResource(selectedWeapon.imageRes);
                setQualityBackground(selectedWeapon.id,findViewById(R.id.upgrader_ramecek_gun2));
                gun2Price.setText ("$" + String.format(Locale.CANADA,"%.2f", selectedWeapon.priceFor(selectedWeapon.wear,selectedWeapon.statTrak)));
                String [] temp  = selectedWeapon.name.split(" \\| ");
                if (temp.length>1){
                    gun2Text.setText(temp[1]);
                    applyQualityLabel(gun2Quality,selectedWeapon.wear);
                } else {
                    gun2Text.setText(temp[0]);
                    applyQualityLabel(gun2Quality,selectedWeapon.wear);
                }
                if (selectedWeapon.statTrak==1) {
                    gun2Startrak.setText("ST");
                    gun2Startrak.setTextColor(getColor(R.color.startrak_color));
                    gun2Startrak.setVisibility(View.VISIBLE);
                }
                else gun2Startrak.setVisibility(View.INVISIBLE);

                targetValue = selectedWeapon.priceForWear(selectedWeapon.wear);
                selectedWear = selectedWeapon.wear;
                targetFlag = selectedWeapon.statTrak;
            }
            gun2Picture.setBackgroundColor(getColor(R.color.upgrader_slot_background));
            setUpgradeEnabled(true);
        }
        else {
            // With no candidate in range, the right slot returns to the placeholder, upgrading is
            // disabled and targetIndex stays -1.
            RequestCreator creator = Picasso.get().load(R.drawable.upgrader_bg_slot);
            creator.noFade();
            creator.into(gun2Picture);
            findViewById(R.id.upgrader_ramecek_gun2).setBackgroundColor(getColor(R.color.white_opacity20));
            gun2Price.setText ("");
            gun2Text.setText("");
            gun2Startrak.setVisibility(View.INVISIBLE);
            gun2Quality.setText("");
            setUpgradeEnabled(false);
        }
    }

    /**
     * Chooses up to nine page numbers and rebuilds the page buttons. The first pass takes pages
     * from currentPage - 4 upward. If it reaches the end first, the second pass fills in from the
     * last page downward; with 20 pages and currentPage 18, this gives 14 to 19 and then 13, 12
     * and 11. Buttons are added in ascending page order, labelled from 1, with the current page in
     * white.
     */
    public final void refreshPageButtons() {
        visiblePageCount = 0;
        visiblePages = new ArrayList();

        for (int i = 0; i < pageCount; i++) {
            if (i >= currentPage - 4) {
                visiblePages.add(i);
                visiblePageCount++;
            }
            if (visiblePageCount >= 9) break;
        }
        if (visiblePageCount < 9) {
            for (int i = pageCount - 1; i >= 0; i--) {
                if (!visiblePages.contains(i))  {
                    visiblePages.add(i);
                    visiblePageCount++;
                }
                if (visiblePageCount >= 9) break;
            }
        }

        pagesLayout.removeAllViews();

        LayoutInflater layoutInflater = LayoutInflater.from(appContext);
        for (int i = 0; i < pageCount; i++) {
            if (visiblePages.contains(i)) {

                // Each button is inflated without a parent, and its layout params are replaced
                // after it is added so its height matches the strip.
                TextView tv = (TextView) layoutInflater.inflate(R.layout.inventory_page_textview_inflater, null, false);
                pagesLayout.addView(tv);
                tv.setText(String.valueOf(i + 1));
                tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                tv.setPadding(pageMarginSides, 0, pageMarginSides, 0);
                if (i == currentPage) tv.setTextColor(getColor(R.color.white));

                // All page buttons share the listener class with code 1.
                tv.setOnClickListener(new UpgraderClickListener(this, 1));
            }
        }
    }

    /**
     * Highlights the child view at position pageToOpen, stores pageToOpen as currentPage and gives
     * the grid a fresh GridItemAdapter built from this activity. The grid is looked up again after
     * onDestroy has cleared it; if the view is absent, the method returns with currentPage already
     * updated.
     */
    public final void selectPage(int pageToOpen) {//opens a new page and refreshes inventory grid

        //update TV Text style
        for (int i = 0; i < pagesLayout.getChildCount(); i++) {
            ((TextView)pagesLayout.getChildAt(i)).setTextColor(getColor(R.color.darkerTextGrayColor));
        }
        if (pagesLayout.getChildAt(pageToOpen) != null)
            ((TextView) pagesLayout.getChildAt(pageToOpen)).setTextColor(getColor(R.color.white));

        currentPage = pageToOpen;
        if (inventoryGrid == null) {
            inventoryGrid = findViewById(R.id.upgrader_gridInventoryView);
            if (inventoryGrid == null) return;
        }
        // The old adapter is detached before the new one is set.
        inventoryGrid.setAdapter(null);
        GridItemAdapter adapter = new GridItemAdapter(this);
        inventoryGrid.setAdapter(adapter);
        inventoryGrid.setExpanded(true);

    }

    // Colors the frame by rarity, 1 (gray) up to 7 (yellow)
    @Override
    public final void setQualityBackground(int itemType, View ramecek) {
        // Any other value leaves the frame's previous color in place. Callers pass a skin rank or,
        // for weapons, the weapon id.
        if (itemType == 1) ramecek.setBackgroundColor(grayColor);
        else if (itemType == 2) ramecek.setBackgroundColor(lightBlueColor);
        else if (itemType == 3) ramecek.setBackgroundColor(blueColor);
        else if (itemType == 4) ramecek.setBackgroundColor(purpleColor);
        else if (itemType == 5) ramecek.setBackgroundColor(pinkColor);
        else if (itemType == 6) ramecek.setBackgroundColor(redColor);
        else if (itemType == 7) ramecek.setBackgroundColor(yellowColor);
    }

    /**
     * Builds the candidate lists before inflating the layout, then binds views, sizes the grid and
     * pages, prepares the banner and entry animations, attaches listeners and shows the 1.5x
     * chance. It runs once per activity instance, so the lists are filled once.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Concat itemValues = GunItem and Skin values
        //Concat itemWinFlags = 1(StatTrak) and 0(no StatTrak)
        //Concat itemIds = skin/gun Id values
        for (int i = 0; i < GameData.getInstance().gunItems.size(); i++) {
            // j = 0 adds the StatTrak entry (flag 1, price times 1.7) and j = 1 the normal one
            // (flag 0). Knives and gloves skip the StatTrak entry; their parts arrays are compared
            // by reference.
            for (int j=0; j<2;j++) {
                double value;
                if (j==0){
                    if (GameData.getInstance().gunItems.get(i).parts == GameData.getInstance().knifeParts || GameData.getInstance().gunItems.get(i).parts == GameData.getInstance().gloveParts) continue;
                    value = GameData.getInstance().gunItems.get(i).priceForWear(GameData.getInstance().gunItems.get(i).wear) * 1.7;
                } else {
                    value = GameData.getInstance().gunItems.get(i).priceForWear(GameData.getInstance().gunItems.get(i).wear);
                }
                // Insertion sort: the new value goes before the first entry that is not smaller,
                // or at the end. This keeps the list ascending and puts equal prices ahead of
                // earlier ones; with [5, 10], a new 10 goes to index 1, giving [5, 10, 10]. All
                // three lists get the same index.
                if (itemValues.size() != 0) {
                    int x = 0;

                    while (true) {
                        if (itemValues.size() == x) {
                            itemValues.add(x, value);
                            itemWinFlags.add(x, 1-j);
                            itemIds.add(x, i + 10000);
                            break;
                        } else if (!(value > (double) itemValues.get(x))) {
                            itemValues.add(x, value);
                            itemWinFlags.add(x, 1-j);
                            itemIds.add(x, i + 10000);
                            break;
                        }
                        x++;
                    }
                } else {
                    itemValues.add(value);
                    itemWinFlags.add(1-j);
                    itemIds.add(i + 10000);
                }
            }
        }
        //Add the StatTrak and the normal variant of every skin
        for (int i = 0; i < GameData.getInstance().skins.size(); i++) {
               // Skins whose names contain the rare marker text or the star symbol resource get no
               // entry at all.
               if (GameData.getInstance().skins.get(i).name.contains("Rare Special Item") || GameData.getInstance().skins.get(i).name.contains(getResources().getString(R.string.rare_knife_star_symbol)))
                    continue; //Ignore all rare special items
               // Each remaining skin gets both a StatTrak and a normal entry, with its plain index
               // as the id.
               for (int j = 0; j < 2; j++) {
                   double value;
                   if (j==0){
                       value = GameData.getInstance().skins.get(i).priceAtWear(GameData.getInstance().skins.get(i).wear) * 1.7;
                   } else {
                       value = GameData.getInstance().skins.get(i).priceAtWear(GameData.getInstance().skins.get(i).wear);
                   }
                   if (itemValues.size() != 0) {
                       int x = 0;
                       while (true) {
                           if (itemValues.size() == x) {
                               itemValues.add(x, value);
                               itemWinFlags.add(x, 1-j);
                               itemIds.add(x, i);
                               break;
                           } else if (!(value > (double) itemValues.get(x))) {
                               itemValues.add(x, value);
                               itemWinFlags.add(x, 1-j);
                               itemIds.add(x, i);
                               break;
                           }
                           x++;
                       }
                   } else {
                       itemValues.add(value);
                       itemWinFlags.add(1-j);
                       itemIds.add(i);
                   }
               }
        }


        // The layout is set only after the lists exist.
        setContentView(R.layout.upgrader_layout); //Set Activity

        //Set Background
        Picasso.get().load(R.drawable.obr2).into((ImageView) findViewById(R.id.upgrader_bg_imageview));

        //Make Activity Fullscreen
        LinearLayout thisLayout = findViewById(R.id.main_upgrader_holder);
        AppUtils.resetAnimatorDurationScale();
        AppUtils.makeFullscreen(getWindow(),thisLayout);
        // Static flags on FragmentActivity: the main screen is marked hidden and a game is marked
        // running.
        FragmentActivity.mainScreenVisible = false;
        FragmentActivity.gameRunning  = true;

        appContext = getApplicationContext();
        random = new Random();
        // Perk bonuses depend on the current level index and feed into each multiplier's chance.
        playerBonuses = PerkManager.getInstance().computeBonuses(getLevelIndex());

        // Resets the static page value, which is shared with earlier instances.
        currentPage = 0;
        fnColor = getColor(R.color.stats_fn_color);
        mwColor = getColor(R.color.stats_mw_color);
        ftColor = getColor(R.color.stats_ft_color);
        wwColor = getColor(R.color.stats_ww_color);
        bsColor = getColor(R.color.stats_bs_color);

        inventoryGrid = findViewById(R.id.upgrader_gridInventoryView);
        scrollView = findViewById(R.id.upgrader_scrollView);
        pagesLayout = findViewById(R.id.upgrader_pages_textview_linear);

        upgradeButton = findViewById(R.id.upgrader_upgrade_button);

        wholeLayout = findViewById(R.id.upgrader_whole_layout);

        button1Dot5x = findViewById(R.id.upgrader_button_1dot5x);
        button2x = findViewById(R.id.upgrader_button_2x);
        button5x = findViewById(R.id.upgrader_button_5x);
        button10x = findViewById(R.id.upgrader_button_10x);
        chanceText = findViewById(R.id.upgrader_chance_text);
        percentText = findViewById(R.id.upgrader_percent_text);
        percentExtraText = findViewById(R.id.upgrader_percent_extra_text);
        caseBar = findViewById(R.id.upgrader_cara);
        gun1Picture = findViewById(R.id.upgrader_gun1_pictureWpn);
        gun1Text = findViewById(R.id.upgrader_gun1_textWpn);
        gun1Price = findViewById(R.id.upgrader_gun1_priceWpn);
        gun2Picture = findViewById(R.id.upgrader_gun2_pictureWpn);
        gun2Text = findViewById(R.id.upgrader_gun2_textWpn);
        gun2Price = findViewById(R.id.upgrader_gun2_priceWpn);
        gun1Startrak = findViewById(R.id.upgrader_gun1_startrakWpn);
        gun2Startrak = findViewById(R.id.upgrader_gun2_startrakWpn);
        gun1Quality = findViewById(R.id.upgrader_gun1_quality);
        gun2Quality = findViewById(R.id.upgrader_gun2_quality);

        backButton = findViewById(R.id.upgrader_back);
        coinsText = findViewById(R.id.upgrader_penize_player);
        xpText = findViewById(R.id.upgrader_xp_player);
        RequestCreator creator = Picasso.get().load(R.drawable.upgrader_bg_slot);
        creator.noFade();
        creator.into(gun1Picture);
        creator =  Picasso.get().load(R.drawable.upgrader_bg_slot);
        creator.noFade();
        creator.into(gun2Picture);

        arrow1 = findViewById(R.id.upgrader_sipka1);
        arrow2 = findViewById(R.id.upgrader_sipka2);
        arrow3 = findViewById(R.id.upgrader_sipka3);
        arrow4 = findViewById(R.id.upgrader_sipka4);

        cellRing = findViewById(R.id.upgrader_cellring);
        arrowRing = findViewById(R.id.upgrader_arrowLayout);
        ringText = findViewById(R.id.upgrader_ring_tv);
        innerRing = findViewById(R.id.upgrader_innerring);
        flipButton = findViewById(R.id.upgrader_flip_imb);
        // flipped starts false, so the ring is not mirrored at first.
        innerRing.setScaleX(flipped ? -1:1);
        cellRing.setFlipped(flipped);

        arrowOffRes = R.drawable.upgrader_arrow_right_off;
        arrowGlowRes = R.drawable.upgrader_arrow_right_glow;
        arrowGreenRes = R.drawable.upgrader_arrow_right_green;
        arrowRedRes = R.drawable.upgrader_arrow_right_red;


        grayColor = getColor(R.color.weapon_gray_gradient_start);
        lightBlueColor = getColor(R.color.weapon_lightblue_gradient_start);
        blueColor = getColor(R.color.weapon_blue_gradient_start);
        purpleColor = getColor(R.color.weapon_purple_gradient_start);
        pinkColor = getColor(R.color.weapon_pink_gradient_start);
        redColor = getColor(R.color.weapon_red_gradient_start);
        yellowColor = getColor(R.color.weapon_yellow_gradient_start);
        accentColor = getColor(R.color.barvaTmavaModra);
        getColor(R.color.yelloworange);
        startrakColor = getColor(R.color.startrak_color);

        int optimalColumnWidth;
        optimalColumnWidth = getResources().getDimensionPixelSize(R.dimen.caseopening_grid_column_width);
        // Calculate proof column count for inventory grid
        int proofColumnCount = getResources().getDimensionPixelSize(R.dimen.cases_grid_width)/optimalColumnWidth;    // Proof number of columns
        // Integer division gives whole columns; for example, a grid width of 900 with 130 px
        // columns fits 6 columns, or 780 px. If that exceeds the screen width, all four arrows
        // shrink to 75%.
        int proofWidth = proofColumnCount*optimalColumnWidth;    // Proof width of grid occupied in screen
        if (proofWidth > FragmentActivity.screenWidth) {
            //If the grid does not fit the screen, reduce arrow sizes
            float reducedSize = 0.75f;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (int) (resources.getDimensionPixelSize(R.dimen.upgrader_sipka_width) * reducedSize),
                    (int) (resources.getDimensionPixelSize(R.dimen.upgrader_sipka_height) * reducedSize));
            //apply reduced params to each layout of arrow
            arrow1.setLayoutParams(params);
            arrow2.setLayoutParams(params);
            arrow3.setLayoutParams(params);
            arrow4.setLayoutParams(params);
        }

        //Use at least 6 columns in Inventory Grid, more if the screen width allows it
        int columnCount = FragmentActivity.screenWidth/getResources().getDimensionPixelSize(R.dimen.coinflip_grid_column_width); // Number of columns we can fit in inventory grid
        // For example, 1080 px over a 150 px column gives 7 columns; any count below 6 is raised
        // to 6.
        if (columnCount < 6) {
            columnCount = 6;
        }
        inventoryGrid.setNumColumns(columnCount);
        // Four rows per page, so 7 columns give 28 items; updatePageCount below relies on this
        // value.
        pageSize = 4*columnCount;
        scrollView.fullScroll(View.FOCUS_UP);
        inventoryGrid.setFocusable(false);


        SpannableStringBuilder coinsPlayer;
        // Balances of 10000 and up lose their cents, and only the leading dollar sign is colored
        // green.
        if (getMoneyRounded() >=10000) { // Remove decimals if need be
            coinsPlayer = new SpannableStringBuilder("$" + String.format(Locale.CANADA,"%.0f", getMoneyRounded()));
        } else {
            coinsPlayer = new SpannableStringBuilder("$" + String.format(Locale.CANADA,"%.2f", getMoneyRounded()));
        }
        int green = getColor(R.color.green);
        coinsPlayer.setSpan(new ForegroundColorSpan(green), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        coinsText.setText(coinsPlayer);

        updatePageCount();
        pageMarginSides = getResources().getDimensionPixelSize(R.dimen.inventory_paging_margins_sides);


        setUpgradeEnabled(false);

        // The banner is created and given its listener here, but it is loaded only in
        // showSelectedItem.
        adSize = AppUtils.getAdaptiveBannerSize(this);
        LinearLayout adBar = findViewById(R.id.upgrader_ad_bar);
        bannerAdView = new AdView(this);
        bannerAdView.setAdSize(adSize);
        bannerAdView.setAdUnitId(getString(R.string.admob_real_upgrader_banner_ad_unit_id));

        bannerAdView.setBackgroundColor(0);
        bannerAdView.setAdListener(new BannerAdListener(this, adBar,10));

        int navBarHeight = getResources().getDimensionPixelSize(R.dimen.swipe_bar_height);
        LinearLayout adsAndSwipeBarLayout = findViewById(R.id.upgrader_ads_and_handle_layout);
        // Reserves the banner height plus the swipe bar height, so the bar area is sized before
        // any ad arrives.
        adsAndSwipeBarLayout.setMinimumHeight(adSize.getHeightInPixels(appContext)+navBarHeight);

        Animation fadeInAnimation = new AlphaAnimation(0.4f, 1.0f);
        fadeInAnimation.setInterpolator(new DecelerateInterpolator());
        fadeInAnimation.setDuration(1000);
        // One scale animation object is shared by the four multiplier buttons, so they grow from
        // 70% in step.
        Animation buttonAnimation = new ScaleAnimation(0.7f, 1f, 0.7f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f );
        buttonAnimation.setInterpolator(new LinearInterpolator());
        buttonAnimation.setDuration(1000);
        buttonAnimation.setFillAfter(true);

        // The bar grows downward from its top edge, starting after 600 ms.
        Animation animation2 = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f );
        animation2.setInterpolator(new DecelerateInterpolator());
        animation2.setStartOffset(600);
        animation2.setDuration(1200);
        animation2.setFillAfter(true);
        findViewById(R.id.upgrader_scrollView).startAnimation(fadeInAnimation);
        caseBar.startAnimation(animation2);
        button1Dot5x.startAnimation(buttonAnimation);
        button2x.startAnimation(buttonAnimation);
        button5x.startAnimation(buttonAnimation);
        button10x.startAnimation(buttonAnimation);

        // The same click listener class is attached with a distinct integer per view: 2 and 3 for
        // the page arrows, 4 for upgrade, 5 for back, 6 for flip and 0 for every multiplier
        // button.
        findViewById(R.id.upgrader_button_next_page).setOnClickListener(new UpgraderClickListener(this,2));
        findViewById(R.id.upgrader_button_previous_page).setOnClickListener(new UpgraderClickListener(this,3));
        upgradeButton.setOnClickListener(new UpgraderClickListener(this, 4));
        backButton.setOnClickListener(new UpgraderClickListener(this, 5));
        getOnBackPressedDispatcher().addCallback(this, new BackPressedHandler(this, 11));
        flipButton.setOnClickListener(new UpgraderClickListener(this, 6));
        Button [] buttonArray = new Button[] {button1Dot5x,button2x,button5x,button10x};
        for (int i=0;i<4;i++) { //Setup listeners for all multiplier buttons
            buttonArray[i].setOnClickListener(new UpgraderClickListener(this,0));
        }
        // Repeats the 1.5x chance math of selectMultiplier without touching button styles; with no
        // bonuses this gives 50 and "50.00%".
        upgradeBonus = 0;
        upgradeBonus += UpgradeTree.getInstance().isUnlocked(appContext,TechTree.Upgrades.UPGRADER15X8PRCNT) ? 7 : 0;
        upgradeBonus += !InventoryRegistry.isActive(InventoryRegistry.getInstance().getItem(8)) ? 0 : 10;
        upgradeBonus += playerBonuses.upgrader1_5x > 0 ? playerBonuses.upgrader1_5x : 0;
        percentExtraText.setText(upgradeBonus > 0 ? "+" + upgradeBonus + "%" : "");
        chancePercent = 50+upgradeBonus;
        ringText.setText(String.format(Locale.CANADA, "%.2f", (double) chancePercent) + "%");
        cellRing.setPercent(chancePercent);
        percentText.setText("50%");

        // adRequest stays null when isGetXpEnabled is false; showSelectedItem and exitWithAd check
        // the same condition before using ads.
        if (isGetXpEnabled()) adRequest = new AdRequest.Builder().build();
        //Setup swipe to dismiss
        setDismissView(thisLayout);
    }

    /**
     * Releases both ad views and detaches the grid adapter. The grid field is nulled, which
     * selectPage handles by looking the view up again.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (myTargetView!=null) myTargetView.destroy();
        if (bannerAdView!=null) bannerAdView.destroy();
        if (inventoryGrid!=null) inventoryGrid.setAdapter(null);
        inventoryGrid = null;
    }

    /**
     * Refreshes paging whenever the screen returns, clears an unfinished round, and starts the
     * repeating timer task if none is running.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (!leaving) {
            updatePageCount();
            updatePageCount();
            refreshPageButtons();
            // If items were removed and the current page now lies past the end, this steps back
            // one page; for example, currentPage 2 with 2 pages moves to 1. The second
            // refreshPageButtons call rebuilds the strip around the final currentPage.
            if (currentPage > 0 && currentPage + 1 > pageCount) {
                selectPage(currentPage - 1);
            }

            selectPage(currentPage);
            refreshPageButtons();
        }

        // A round interrupted by leaving the screen is abandoned, and both slots are cleared.
        if (!leaving && !ready) {
            ready = true;
            resetSlots(true);
        }

        // The null check keeps repeated resumes from stacking timers; the task runs at once and
        // then every 325 ms.
        if (autoScrollTimer==null) {
            autoScrollTimer = new Timer();
            autoScrollTimer.scheduleAtFixedRate(new UpgraderTimerTask(this,0), 0, 325);
        }
        //RECENT APPS ICON
        setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.app_name),
                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), getResources().getColor(R.color.recent_apps_color_bar)));
        // The sound service is told to play on every resume, matching the PAUSE sent before
        // interstitials.
        AppUtils.startSoundService(appContext , "PLAY");
    }

    /**
     * Drops queued handler callbacks before stopping; the timers are not touched here.
     */
    @Override
    public final void onStop() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onStop();
    }

    @Override
    public final void onWindowFocusChanged(boolean isWindowFocused) {
        super.onWindowFocusChanged(isWindowFocused);
        if (isWindowFocused) {
            // Reapplies immersive sticky fullscreen each time focus returns, since another window
            // such as a dialog taking focus can leave the system bars visible.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        }
    }
}
