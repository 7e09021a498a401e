/*
 * Runs one case or souvenir-package opening screen. onCreate reads the case's skin range and the
 * souvenir flag from the launching Intent, binds the views, and sorts the case's skins into
 * per-rarity index lists. It then calls setupRoulette, which fills a horizontal strip with 33
 * randomly drawn tiles and records the tile at winnerPosition as winningItem. Drop odds start from
 * fixed weights, are raised by unlocked upgrades, active inventory items and perk bonus totals,
 * and are turned into cumulative bounds on a 0–9999 roll. Leaving goes through showLeaveDialog
 * while rolling is set; otherwise it goes through showAdThenExit, which either shows an
 * interstitial or calls releaseAndFinish to stop timers, handler callbacks and the spin animator.
 */
package welrarix.casesimulatorultimate;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.WindowCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import android.media.SoundPool;
import com.my.target.ads.MyTargetView;
import com.squareup.picasso.Picasso;

import androidx.appcompat.app.AlertDialog;

import app.ui.ActivityAdCallback;
import app.ui.AppUtils;
import app.ui.BackPressedHandler;
import app.ui.BannerAdListener;
import app.ui.BonusTotals;
import app.ui.CaseDialogClickListener;
import app.ui.GameData;
import app.ui.GunItem;
import app.ui.InventoryFragment;
import app.ui.LayoutCallback;
import app.ui.OpeningClickListener;
import app.ui.Skin;
import app.ui.SwipeDismissActivity;
import app.ui.FreeWeaponGridAdapter;

import inventory.InventoryRegistry;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;

import welrarix.casesimulatorultimate.TechTree.Upgrades;
import welrarix.casesimulatorultimate.adapters.ExpandableHeightGridView;
import welrarix.casesimulatorultimate.adapters.HorizontalScrollViewRoulette;
import welrarix.casesimulatorultimate.typefaces.CustomFont;
import welrarix.casesimulatorultimate.typefaces.CustomFontWelrarix;

public class CaseOpeningActivity extends SwipeDismissActivity {

    /**
     * Fixed to 0 by the static initializer below.
     */
    public static final int DEFAULT_MODE;
    /**
     * Loaded elsewhere; showAdThenExit shows it before leaving when it is non-null and
     * isGetXpEnabled() is true.
     */
    public InterstitialAd interstitialAd;
    /**
     * Set in onPause and cleared in onResume; unlockAchievement plays no drop sound while it is
     * set.
     */
    public boolean paused = false;
    public ImageView caseImage; //case that is opened
    public ImageView smallCaseImage;
    public TextView caseNameText; //case name
    /**
     * Held so getDrawableById and the bitmap decoding in onCreate resolve against the same
     * Resources.
     */
    public Resources resources2;
    /**
     * Arrives as the "casepos" extra; souvenir packages carry it offset by 100, which
     * getAdjustedCaseIndex removes before indexing the image and name arrays.
     */
    public int caseIndex;
    /**
     * Together with weaponsEnd this is an inclusive range of positions in GameData's skins list,
     * copied into allItems in onCreate.
     */
    public int weaponsStart; //first weapon position of this case
    public int weaponsEnd;
    public Context context;
    public Button openButton; //open case
    public ExpandableHeightGridView weaponGrid; //for case contents
    public LinearLayout weaponStrip; //layout of weapon chips
    public HorizontalScrollViewRoulette rouletteScroll; //scroll view
    public RelativeLayout wholeLayout;
    public RelativeLayout smallCaseLayout;
    public RelativeLayout openCaseButtonLayout;
    public TextView openingContainerText;
    public TextView openingContainerStaticText;
    public ScrollView caseContentsScroll;
    public LinearLayout openedGunLayout;
    public LinearLayout secondaryLayout;
    /**
     * Cancelled with its listeners removed in releaseAndFinish.
     */
    public ObjectAnimator spinAnimator;
    public View caseRelative; //whole case part
    public View scrollViewRelative; //whole scrollview part
    /**
     * One generator per screen, created in onCreate before setupRoulette draws rarity, StatTrak
     * and pool rolls from it.
     */
    public Random random;
    /**
     * setupRoulette compares a 0–99 roll against this, so it is the percent chance that a tile is
     * StatTrak or Souvenir. It is 10 by default, plus 5 with the StatTrak upgrade and plus 15 with
     * inventory item 3 active, so it can reach 30.
     */
    public int statTrakChance = 10; //in %
    /**
     * Before setupRoulette finishes these are per-rarity weights out of 10000; afterwards
     * threshold0..threshold3 are ascending upper bounds for blue, purple, pink and red, and
     * threshold4 keeps the yellow weight.
     */
    public int threshold0, threshold1, threshold2, threshold3, threshold4; //for getting rarity of roulette when rolling
    /**
     * Cumulative upper bounds on a 0–9999 roll for souvenir packages, from gray up to pink;
     * anything at or above souvenirThreshold4 is red.
     */
    public int souvenirThreshold0, souvenirThreshold1, souvenirThreshold2, souvenirThreshold3, souvenirThreshold4;
    public RelativeLayout moneyAnimLayout2;
    /**
     * Removed with all its callbacks and then nulled in releaseAndFinish, so nothing posted to it
     * runs after leaving.
     */
    public Handler handler;
    /**
     * Skin objects for positions weaponsStart..weaponsEnd, in that order; the rarity lists below
     * hold positions in this list, not in GameData's skins list.
     */
    public ArrayList allItems; //all items of the case
    public ArrayList blueIndices;
    public ArrayList lightBlueIndices;
    public ArrayList grayIndices; //for souvenirs!
    public ArrayList purpleIndices;
    public ArrayList pinkIndices;
    public ArrayList redIndices;
    public ArrayList yellowIndices;
    /**
     * Strip position, from 25 to 27 inclusive, whose tile becomes winningItem; the strip has 33
     * tiles (positions 0–32).
     */
    public int winnerPosition; //winner for roulette
    public Skin winningItem;
    /**
     * onSwipeDismissed checks this to choose between the leave dialog and showAdThenExit.
     */
    public boolean rolling = false; //while set, leaving asks for confirmation
    public boolean isSouvenir; //so we know if we are opening case or package
    public boolean opened = false;
    public CountDownTimer countDownTimer;
    public ProgressBar progressBar; //for opening progress
    public AdView bannerAd;
    public AdRequest adRequest;
    public AdSize adSize;
    public ImageView backButton;
    public TextView moneyText; //user money
    public BonusTotals bonusTotals;
    /**
     * Pixel width for each roulette tile, read from a dimension in onCreate before setupRoulette
     * uses it; onCreate's later local itemWidth is a different, grid-column value.
     */
    public int itemWidth; //width of a roulette item
    public MyTargetView myTargetBanner;
    public com.my.target.ads.InterstitialAd myTargetInterstitial;
    /**
     * Scratch state reused for each tile during setupRoulette's loop; after the loop it holds the
     * last tile built, not the winner.
     */
    public ArrayList currentPool;
    public Skin currentItem;
    public RelativeLayout currentTile;
    public CustomFontWelrarix currentNameText; //weapon name in roulette item
    public LinearLayout fadeThemeLayout;
    public LinearLayout colorLineLayout;
    /**
     * The 0–99 StatTrak roll drawn for the tile at winnerPosition, kept so the result can be
     * judged with isStatTrakRoll.
     */
    public int winnerStatTrakRoll; //StatTrak roll of the winning item
    /**
     * Cancelled and cleared in releaseAndFinish.
     */
    public Timer timer;
    public int nextTickPosition; //strip position of the next tick sound
    public ArrayList<Integer> knifePositions; //positions in gunItems of the case's knives
    public boolean customGunOpened; //the won item is a knife or gloves
    public int wonKnifeIndex; //position in knifePositions of the won knife
    public GunItem wonCustomGun; //the won knife
    public SquareImageView statTrakStamp; //StatTrak stamp of the result
    public String displayName;
    /**
     * When set, showAdThenExit falls back to the second ad network's interstitial if the first is
     * not available.
     */
    public boolean myTargetAdLoaded = false;
    public boolean adLoadStarted; //ads requested for this screen

    static {
        // A static final field assigned in a static block rather than inline is not a compile-time
        // constant, so other classes read it at run time instead of copying the 0 into their own
        // code.
        DEFAULT_MODE = 0;
    }

    @Override
    public final void onSwipeDismissed() {
        if (this.rolling) {
            showLeaveDialog();
            return;
        }
        showAdThenExit();
    }

    /**
     * Raises n by 15% if both game-bonus upgrades are unlocked, or by 10% or 5% if only one is,
     * then adds it to the shared userProgress total and saves. The (int) cast truncates: with both
     * upgrades 200 becomes 230, while with only the 10% upgrade 7 becomes 7.7 and then 7.
     */
    public final void addMoneyWithBonus(int n) {
        if (UpgradeTree.getInstance().isUnlocked(this.context, Upgrades.GAMES10PRCNT) && UpgradeTree.getInstance().isUnlocked(this.context, Upgrades.GAMES5PRCNT)) {
            n = (int) (n + n * 0.15);
        } else if (UpgradeTree.getInstance().isUnlocked(this.context, Upgrades.GAMES10PRCNT)) {
            n = (int) (n + n * 0.1);
        } else if (UpgradeTree.getInstance().isUnlocked(this.context, Upgrades.GAMES5PRCNT)) {
            n = (int) (n + n * 0.05);
        }
        // The increment goes to FragmentActivity.userProgress, and saveUserMoney persists it right
        // after.
        FragmentActivity.userProgress += n;
        saveUserMoney();
        AppUtils.saveLastActionTime();
    }

    @Override
    public final double getMoneyRounded() {
        return Double.valueOf(String.format(Locale.CANADA, "%.2f", FragmentActivity.userMoney));
    }

    /**
     * Same as addMoneyWithBonus but without the upgrade percentages.
     */
    public final void addMoney(int n) {
        FragmentActivity.userProgress += n;
        saveUserMoney();
        AppUtils.saveLastActionTime();
    }

    /**
     * prefixed adds "Souvenir " or "StatTrak " depending on isSouvenir. Names longer than 33
     * characters are cut to their first 31 plus "..", so the shown text never exceeds 33. The
     * result is also kept in displayName.
     */
    public final void setWeaponName(String name, TextView view, boolean prefixed) {
        displayName = "";
        if (prefixed) {
            if (isSouvenir) {
                displayName += "Souvenir " + name;
            } else {
                displayName += "StatTrak " + name;
            }
        } else {
            displayName = name;
        }
        if (displayName.length() > 33) {
            displayName = displayName.substring(0, 31) + "..";
        }
        view.setText(displayName);
    }

    /**
     * Has to run after onCreate has built bonusTotals, filled the rarity index lists and bound the
     * layout views it touches. For a regular case with no bonuses, the weights yellow 16, red 64,
     * pink 320 and purple 1600 become bounds 8000, 9600, 9920 and 9984. A 0–9999 roll then gives
     * blue 80%, purple 16%, pink 3.2%, red 0.64% and yellow 0.16%.
     */
    public final void setupRoulette() {
        int dimen = 0;
        //get item spawn chances first ->
        threshold1 = 1600;
        threshold2 = 320;
        threshold3 = 64;
        threshold4 = 16;
        // Souvenir packages ignore every upgrade, item and perk bonus and use only the fixed table
        // in the else branch.
        if (!isSouvenir) {
            if (UpgradeTree.getInstance().isUnlocked(context, Upgrades.OPENINGPURPLE5PRCNT)) {
                threshold1 = 1900;
            }
            if (UpgradeTree.getInstance().isUnlocked(context, Upgrades.OPENINGPINK2PRCNT)) {
                threshold2 = 520;
            }
            if (UpgradeTree.getInstance().isUnlocked(context, Upgrades.OPENINGRED1PRCNT)) {
                threshold3 = 164;
            }
            if (UpgradeTree.getInstance().isUnlocked(context, Upgrades.OPENINGRAREHALFPRCNT)) {
                threshold4 = 36;
            }
            // Active inventory items 4–7 each add a flat amount to one rarity's weight, on top of
            // the upgrade value.
            if (InventoryRegistry.getInstance().isActive(InventoryRegistry.getInstance().getItem(4))) {
                threshold1 += 1200;
            }
            if (InventoryRegistry.getInstance().isActive(InventoryRegistry.getInstance().getItem(5))) {
                threshold2 += 800;
            }
            if (InventoryRegistry.getInstance().isActive(InventoryRegistry.getInstance().getItem(6))) {
                threshold3 += 500;
            }
            if (InventoryRegistry.getInstance().isActive(InventoryRegistry.getInstance().getItem(7))) {
                threshold4 += 300;
            }
            // Perk percentages are scaled by 100 to match the out-of-10000 weights, so a
            // purplePercent of 2.5 adds 250 to the purple weight.
            if (bonusTotals.purplePercent > 0) {
                threshold1 = (int) (bonusTotals.purplePercent * 100 + threshold1);
            }
            if (bonusTotals.pinkPercent > 0) {
                threshold2 = (int) (bonusTotals.pinkPercent * 100 + threshold2);
            }
            if (bonusTotals.redPercent > 0) {
                threshold3 = (int) (bonusTotals.redPercent * 100 + threshold3);
            }
            if (bonusTotals.yellowPercent > 0) {
                threshold4 = (int) (bonusTotals.yellowPercent * 100 + threshold4);
            }
            //turn the weights into ascending upper bounds of each rarity
            int yellowStart = 10000 - threshold4;
            int redStart = yellowStart - threshold3;
            int pinkStart = redStart - threshold2;
            int purpleStart = pinkStart - threshold1;
            // Reuses the same fields to hold the cumulative bounds from here on. threshold4 is not
            // overwritten, so it still holds the yellow weight.
            threshold3 = yellowStart;
            threshold2 = redStart;
            threshold1 = pinkStart;
            threshold0 = purpleStart;
        } else {
            //from grays to reds
            souvenirThreshold0 = 7000;
            souvenirThreshold1 = 9132;
            souvenirThreshold2 = 9738;
            souvenirThreshold3 = 9938;
            souvenirThreshold4 = 9980;
        }

        openCaseButtonLayout.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        moneyText.setVisibility(View.VISIBLE);
        smallCaseImage.setVisibility(View.INVISIBLE);
        // Returns the case-contents list to its top before a new strip is shown.
        caseContentsScroll.fullScroll(View.FOCUS_UP);
        weaponGrid.setFocusable(false);
        // Recomputed here as in onCreate, so the chance reflects the upgrade and item state at the
        // moment the strip is built.
        statTrakChance = 10;
        if (UpgradeTree.getInstance().isUnlocked(context, Upgrades.OPENINGSTATRAK5PRCNT)) {
            statTrakChance += 5;
        }
        if (InventoryRegistry.getInstance().isActive(InventoryRegistry.getInstance().getItem(3))) {
            statTrakChance += 15;
        }
        // The progress bar is hidden and reset so the next opening starts from zero.
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
            progressBar.setProgress(0);
        }
        // nextInt(3) gives 0–2, so the winner sits at position 25, 26 or 27, near the end of the
        // strip.
        winnerPosition = random.nextInt(3) + 25;
        dimen = getResources().getDimensionPixelSize(R.dimen.caseopening_scrollview_item_paddingleftright);
        // Each of the 33 iterations draws a rarity roll (0–9999) and a StatTrak roll (0–99) and
        // then builds one tile; tiles are appended to weaponStrip in order, so strip index equals
        // i.
        for (int i = 0; i < 33; i++) {
            final int rarityRoll = random.nextInt(10000);
            final int statTrakRoll = random.nextInt(100);
            if (isSouvenir) {
                if (rarityRoll < souvenirThreshold0) {
                    currentPool = grayIndices;
                } else if (rarityRoll < souvenirThreshold1) {
                    currentPool = lightBlueIndices;
                } else if (rarityRoll < souvenirThreshold2) {
                    currentPool = blueIndices;
                } else if (rarityRoll < souvenirThreshold3) {
                    currentPool = purpleIndices;
                } else if (rarityRoll < souvenirThreshold4) {
                    currentPool = pinkIndices;
                } else {
                    currentPool = redIndices;
                }
                // An empty gray pool moves to light blue. Otherwise an empty pool steps down one
                // rarity at a time, red→pink→purple→blue→light blue. The checks run in sequence,
                // so several empty pools in a row are skipped in one pass.
                if (currentPool.size() == 0 && currentPool.equals(grayIndices)) {
                    currentPool = lightBlueIndices;
                } else {
                    if (currentPool.size() == 0 && currentPool.equals(redIndices)) { //push down
                        currentPool = pinkIndices;
                    }
                    if (currentPool.size() == 0 && currentPool.equals(pinkIndices)) { //push down
                        currentPool = purpleIndices;
                    }
                    if (currentPool.size() == 0 && currentPool.equals(purpleIndices)) { //push down
                        currentPool = blueIndices;
                    }
                    if (currentPool.size() == 0 && currentPool.equals(blueIndices)) { //push down
                        currentPool = lightBlueIndices;
                    }
                }
            } else {
                // Bounds are compared in ascending order, so each roll falls into the first band
                // whose upper bound exceeds it.
                if (rarityRoll < threshold0) {
                    currentPool = blueIndices;
                } else if (rarityRoll < threshold1) {
                    currentPool = purpleIndices;
                } else if (rarityRoll < threshold2) {
                    currentPool = pinkIndices;
                } else if (rarityRoll < threshold3) {
                    currentPool = redIndices;
                } else if (this.caseIndex == 17) {
                    currentPool = redIndices;
                } else {
                    currentPool = yellowIndices;
                    // Unless inventory item 7 is active, a yellow roll shows a yellow item only on
                    // the winner tile; on any other tile it draws from the blue pool.
                    if (i != winnerPosition && !InventoryRegistry.getInstance().isActive(InventoryRegistry.getInstance().getItem(7))) {
                        currentPool = blueIndices;
                    }
                }
            }
            // Random.nextInt throws for a bound of 0, so the pool chosen by the rules above must
            // be non-empty for every case this screen opens.
            final int poolIndex = random.nextInt(currentPool.size());
            int itemId = ((Skin) allItems.get((Integer) currentPool.get(poolIndex))).id;
            String itemName = ((Skin) allItems.get((Integer) currentPool.get(poolIndex))).name;
            int skinRank = ((Skin) allItems.get((Integer) currentPool.get(poolIndex))).rank;
            final Skin pooledSkin = (Skin) allItems.get((Integer) currentPool.get(poolIndex));
            // The tile's price is the pooled skin's price at that skin's own wear value.
            final double price = pooledSkin.priceAtWear(pooledSkin.wear);
            int tierWpn = ((Skin) allItems.get((Integer) currentPool.get(poolIndex))).tier;

            // A fresh Skin per tile; the constructor order here is price, id, rank, tier, name.
            currentItem = new Skin(price, itemId, skinRank, tierWpn, itemName);
            currentTile = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ruleta_weapon_item, null, false);
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    itemWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = dimen;
            layoutParams.rightMargin = dimen;
            currentTile.setLayoutParams(layoutParams);
            ((ImageView) currentTile.findViewById(R.id.pictureWpn)).setBackgroundResource(currentItem.tier);
            fadeThemeLayout = currentTile.findViewById(R.id.fade_theme);
            colorLineLayout = currentTile.findViewById(R.id.color_line);
            currentNameText = currentTile.findViewById(R.id.textWpn);
            // StatTrak-rolled yellow items keep their plain name and show the stamp, except for
            // the case indices listed below. Other rarities get the "StatTrak "/"Souvenir " prefix
            // through setWeaponName, and the stamp appears only on regular cases.
            if (isStatTrakRoll(statTrakRoll)) {
                if (currentPool.equals(yellowIndices)) {
                    setWeaponName(currentItem.name, currentNameText, false);
                    if (this.caseIndex != 18 && this.caseIndex != 21 && this.caseIndex != 3 && this.caseIndex != 2 && this.caseIndex != 35 && this.caseIndex != 29 && this.caseIndex != 30 && this.caseIndex != 6) {
                        currentTile.findViewById(R.id.caseopening_startrak_stamp).setVisibility(View.VISIBLE);
                    }
                } else {
                    setWeaponName(currentItem.name, currentNameText, true);
                    if (!isSouvenir) {
                        currentTile.findViewById(R.id.caseopening_startrak_stamp).setVisibility(View.VISIBLE);
                    }
                }
            } else {
                setWeaponName(currentItem.name, currentNameText, false);
            }

            // Colours the tile's bottom line and fade overlay by rank; a rank matching none of the
            // seven leaves the layout defaults.
            if (currentItem.rank == GameData.getInstance().rankGray) {
                colorLineLayout.setBackgroundColor(getColor(R.color.weapon_gray_gradient_start));
                fadeThemeLayout.setBackground(getDrawableById(R.drawable.opening_gray_fade_theme));
            } else if (currentItem.rank == GameData.getInstance().rankLightBlue) {
                colorLineLayout.setBackgroundColor(getColor(R.color.weapon_lightblue_gradient_start));
                fadeThemeLayout.setBackground(getDrawableById(R.drawable.opening_lightblue_fade_theme));
            } else if (currentItem.rank == GameData.getInstance().rankBlue) {
                colorLineLayout.setBackgroundColor(getColor(R.color.weapon_blue_gradient_start));
                fadeThemeLayout.setBackground(getDrawableById(R.drawable.opening_blue_fade_theme));
            } else if (currentItem.rank == GameData.getInstance().rankPurple) {
                colorLineLayout.setBackgroundColor(getColor(R.color.weapon_purple_gradient_start));
                fadeThemeLayout.setBackground(getDrawableById(R.drawable.opening_purple_fade_theme));
            } else if (currentItem.rank == GameData.getInstance().rankPink) {
                colorLineLayout.setBackgroundColor(getColor(R.color.weapon_pink_gradient_start));
                fadeThemeLayout.setBackground(getDrawableById(R.drawable.opening_pink_fade_theme));
            } else if (currentItem.rank == GameData.getInstance().rankRed) {
                colorLineLayout.setBackgroundColor(getColor(R.color.weapon_red_gradient_start));
                fadeThemeLayout.setBackground(getDrawableById(R.drawable.opening_red_fade_theme));
            } else if (currentItem.rank == GameData.getInstance().rankYellow) {
                colorLineLayout.setBackgroundColor(getColor(R.color.weapon_yellow_gradient_start));
                fadeThemeLayout.setBackground(getDrawableById(R.drawable.opening_yellow_fade_theme));
            }
            // A second pass over the same ranks sets the name label's gradient.
            if (currentItem.rank == GameData.getInstance().rankGray) {
                currentNameText.setBackground(getDrawableById(R.drawable.weapon_gradient_gray));
            } else if (currentItem.rank == GameData.getInstance().rankLightBlue) {
                currentNameText.setBackground(getDrawableById(R.drawable.weapon_gradient_lightblue));
            } else if (currentItem.rank == GameData.getInstance().rankBlue) {
                currentNameText.setBackground(getDrawableById(R.drawable.weapon_gradient_blue));
            } else if (currentItem.rank == GameData.getInstance().rankPurple) {
                currentNameText.setBackground(getDrawableById(R.drawable.weapon_gradient_purple));
            } else if (currentItem.rank == GameData.getInstance().rankPink) {
                currentNameText.setBackground(getDrawableById(R.drawable.weapon_gradient_pink));
            } else if (currentItem.rank == GameData.getInstance().rankRed) {
                currentNameText.setBackground(getDrawableById(R.drawable.weapon_gradient_red));
            } else if (currentItem.rank == GameData.getInstance().rankYellow) {
                currentNameText.setBackground(getDrawableById(R.drawable.weapon_gradient_yellow));
            }
            // Keeps the name label drawn above the picture and overlays added earlier in the same
            // tile.
            currentNameText.bringToFront();
            weaponStrip.addView(currentTile);
            // A copy of the winner tile's item is kept, so later tiles that overwrite currentItem
            // do not change the result.
            if (i == winnerPosition) {
                winningItem = new Skin(currentItem.priceAtWear(currentItem.wear), currentItem.id, currentItem.rank, currentItem.tier, currentItem.name);
                winnerStatTrakRoll = statTrakRoll;
            }
        }
    }

    /**
     * True for roll values 0 to statTrakChance−1; with the default 10 that is 10 of the 100
     * possible rolls.
     */
    public final boolean isStatTrakRoll(final int roll) {
        return roll < statTrakChance;
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Lets the layout draw behind system bars; makeFullscreen then applies the fullscreen
        // setup to the root holder.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        // The application context is stored so later resource and upgrade lookups do not hold a
        // reference to this activity.
        context = getApplicationContext();
        setContentView(R.layout.caseopening_layout);
        RelativeLayout main_holder = findViewById(R.id.main_caseopening_holder);
        AppUtils.resetAnimatorDurationScale();
        AppUtils.makeFullscreen(getWindow(), main_holder);
        FragmentActivity.gameRunning = true;
        FragmentActivity.mainScreenVisible = false;
        InventoryFragment.isLoading = true;
        //receive start values from main
        final Intent caseToUse = getIntent();
        // Missing extras default to 0 and false, which would open the case at index 0 with the
        // skin range 0–0.
        caseIndex = caseToUse.getIntExtra("casepos", 0);
        this.weaponsStart = caseToUse.getIntExtra("weapons_positions_start", 0);
        weaponsEnd = caseToUse.getIntExtra("weapons_positions_end", 0);
        isSouvenir = caseToUse.getBooleanExtra("issouvenir", false);
        resources2 = getResources();
        random = new Random();
        // Perk bonuses are computed once per screen from the current level; setupRoulette reads
        // them each time it builds a strip.
        bonusTotals = PerkManager.getInstance().computeBonuses(getLevelIndex());

        handler = new Handler();
        rolling = false;
        itemWidth = getResources().getDimensionPixelSize(R.dimen.caseopening_scrollview_item_width);
        //show case bg
        Picasso.get().load(R.drawable.obr2).into((ImageView) findViewById(R.id.caseopening_bg_imageview));

        //get chance for statTrak ->
        statTrakChance = 10;
        if (UpgradeTree.getInstance().isUnlocked(context, Upgrades.OPENINGSTATRAK5PRCNT)) {
            statTrakChance += 5;
        }
        if (InventoryRegistry.getInstance().isActive(InventoryRegistry.getInstance().getItem(3))) {
            statTrakChance += 15;
        }

        caseImage = findViewById(R.id.caseImageView);
        caseNameText = findViewById(R.id.caseTextView);
        openButton = findViewById(R.id.caseopening_open_button);
        weaponStrip = findViewById(R.id.caseopening_scrollview_linearlayout);
        caseRelative = findViewById(R.id.caseopening_caseRelative);
        scrollViewRelative = findViewById(R.id.caseopening_scrollviewRelative);
        rouletteScroll = findViewById(R.id.caseopening_horizontalScrollView);
        wholeLayout = findViewById(R.id.caseopening_whole_layout_linear);
        RelativeLayout gunAddLayout = findViewById(R.id.caseopening_relativeProPridaniGunlayoutu);
        openCaseButtonLayout = findViewById(R.id.caseopening_openCaseButtonRelative);
        openingContainerText = findViewById(R.id.caseopening_opening_container_textview);
        openingContainerStaticText = findViewById(R.id.caseopening_opening_container_textview_static);
        caseContentsScroll = findViewById(R.id.caseopening_scrollview_case_contents);
        openedGunLayout = findViewById(R.id.caseopening_openedGunLayout);
        moneyAnimLayout2 = findViewById(R.id.caseopening_money_anim_layout);
        backButton = findViewById(R.id.caseopening_back);
        smallCaseLayout = findViewById(R.id.caseopening_small_case_layout);
        moneyText = findViewById(R.id.caseopening_moneyTextView);
        progressBar = findViewById(R.id.caseopening_progressbar);
        // mutate() gives this bar its own drawable copy, so the 30%-opacity white tint does not
        // change other progress bars that share the same drawable.
        final Drawable progressDrawable = progressBar.getProgressDrawable().mutate();
        progressDrawable.setColorFilter(getColor(R.color.white_opacity30), PorterDuff.Mode.SRC_IN);
        progressBar.setProgressDrawable(progressDrawable);
        // Progress runs on a 0–5950 scale, not 0–100.
        progressBar.setMax(5950);
        smallCaseImage = findViewById(R.id.caseopening_small_case);
        if (isSouvenir) { //souvenir openings
            // Souvenir images and names are looked up at caseIndex − 100. The bitmap is decoded at
            // full size and then scaled to square dimension sizes: one large for the main case
            // view and one small for the compact copy.
            caseImage.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources2, GameData.getInstance().souvenirImages[getAdjustedCaseIndex()]), resources2.getDimensionPixelSize(R.dimen.caseopening_case_wh), resources2.getDimensionPixelSize(R.dimen.caseopening_case_wh), true));
            smallCaseImage.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources2, GameData.getInstance().souvenirImages[getAdjustedCaseIndex()]), resources2.getDimensionPixelSize(R.dimen.caseopening_static_case_small_size), resources2.getDimensionPixelSize(R.dimen.caseopening_static_case_small_size), true));
            caseNameText.setText(GameData.getInstance().souvenirNames[getAdjustedCaseIndex()] + " souvenir");
            openButton.setText(getString(R.string.caseopening_open_package));
        } else { //regular case openings
            caseImage.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources2, GameData.getInstance().caseImages[getAdjustedCaseIndex()]), resources2.getDimensionPixelSize(R.dimen.caseopening_case_wh), resources2.getDimensionPixelSize(R.dimen.caseopening_case_wh), true));
            smallCaseImage.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources2, GameData.getInstance().caseImages[getAdjustedCaseIndex()]), resources2.getDimensionPixelSize(R.dimen.caseopening_static_case_small_size), resources2.getDimensionPixelSize(R.dimen.caseopening_static_case_small_size), true));
            caseNameText.setText(GameData.getInstance().caseNames[getAdjustedCaseIndex()] + " case");
            // A regular case name of 24 or more characters, counting the " case" suffix, drops to
            // 12dp text.
            if (caseNameText.getText().length() >= 24) { //long names get a smaller text
                caseNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            }
            openButton.setText(getString(R.string.caseopening_open_case));
        }
        caseImage.invalidate();
        weaponGrid = findViewById(R.id.gridWeaponView);
        int itemWidth = getResources().getDimensionPixelSize(R.dimen.caseopening_grid_column_width);
        int caseGridWidth = getResources().getDimensionPixelSize(R.dimen.cases_grid_width);
        // Fits as many fixed-width columns as the case grid width allows. If those columns
        // together are wider than the screen, one column is dropped and the grid switches to
        // match-parent width. For example, a 600px grid with 180px columns gives 3 columns
        // (540px), which drops to 2 on a 500px-wide screen.
        int maxColumnCount = caseGridWidth / itemWidth;
        int spacingPixle = itemWidth * maxColumnCount;

        if (spacingPixle > FragmentActivity.screenWidth) {
            maxColumnCount--;
            weaponGrid.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        weaponGrid.setNumColumns(maxColumnCount);
        weaponGrid.setAdapter(new FreeWeaponGridAdapter(context, weaponsStart, weaponsEnd));
        weaponGrid.setExpanded(true);
        adSize = AppUtils.getAdaptiveBannerSize(this);
        final LinearLayout adViewLayout = findViewById(R.id.caseopening_ad_bar);
        bannerAd = new AdView(this);
        bannerAd.setAdSize(adSize);
        bannerAd.setAdUnitId(getString(R.string.admob_real_caseopening_banner_ad_unit_id));
        bannerAd.setBackgroundColor(Color.TRANSPARENT); // transparent banner
        bannerAd.setAdListener(new BannerAdListener(this, adViewLayout, 0));
        final int swipeBarLayoutHeight = getResources().getDimensionPixelSize(R.dimen.swipe_bar_height);
        final LinearLayout adsAndHandleLayout = findViewById(R.id.caseopening_ads_and_handle_layout);
        // Reserves enough height for the adaptive banner plus the swipe handle, so the layout does
        // not jump when the ad loads.
        adsAndHandleLayout.setMinimumHeight(adSize.getHeightInPixels(context) + swipeBarLayoutHeight);
        allItems = new ArrayList();
        grayIndices = new ArrayList();
        lightBlueIndices = new ArrayList();
        blueIndices = new ArrayList();
        purpleIndices = new ArrayList();
        pinkIndices = new ArrayList();
        redIndices = new ArrayList();
        yellowIndices = new ArrayList();

        // The bound is inclusive, so a range of 10–19 copies 10 skins into positions 0–9 of
        // allItems.
        for (int position = weaponsStart; position <= weaponsEnd; position++) {
            allItems.add(GameData.getInstance().skins.get(position));
        }
        //sort item indices by rarity
        for (int index = 0; index < allItems.size(); index++) {
            final int itemRank = ((Skin) allItems.get(index)).rank;
            if (itemRank == GameData.getInstance().rankGray) {
                grayIndices.add(index);
            } else if (itemRank == GameData.getInstance().rankLightBlue) {
                lightBlueIndices.add(index);
            } else if (itemRank == GameData.getInstance().rankBlue) {
                blueIndices.add(index);
            } else if (itemRank == GameData.getInstance().rankPurple) {
                purpleIndices.add(index);
            } else if (itemRank == GameData.getInstance().rankPink) {
                pinkIndices.add(index);
            } else if (itemRank == GameData.getInstance().rankRed) {
                redIndices.add(index);
            } else if (itemRank == GameData.getInstance().rankYellow) {
                yellowIndices.add(index);
            }
        }

        //set button to enabled
        openButton.setEnabled(true);
        openButton.setBackground(getDrawableById(R.drawable.button_green_selector));
        openButton.setTextColor(getColor(R.color.white));

        // The first strip is built right away, so the winner is already chosen before the open
        // button is pressed.
        setupRoulette();
        openButton.setOnClickListener(new OpeningClickListener(this, 0));

        // The listeners get this activity plus a selector number; here 0 is used for the open
        // button and 1 for the back button.
        weaponGrid.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutCallback(this, 0));
        backButton.setOnClickListener(new OpeningClickListener(this, 1));
        BackPressedHandler backPressed = new BackPressedHandler(this, 0);
        getOnBackPressedDispatcher().addCallback(this, backPressed);
        updateMoneyText2();
        // An ad request is built only when isGetXpEnabled() returns true.
        if (isGetXpEnabled()) {
            adRequest = new AdRequest.Builder().build();
        }
        setDismissView(main_holder);
    }

    //========================================LIFECYCLE RELATED=============================================

    @Override
    public final void onDestroy() {
        // Ad views are destroyed, the grid adapter is detached, and the countdown is cancelled and
        // nulled so none of them keeps running against a destroyed activity.
        super.onDestroy();
        MyTargetView banner = myTargetBanner;
        if (banner != null) {
            banner.destroy();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (weaponGrid != null) {
            weaponGrid.setAdapter(null);
        }
        weaponGrid = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        // Sound resources are released here as well as in onStop.
        SoundManager.getInstance().release();
    }

    @Override
    public final void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Clearing paused here lets unlockAchievement play drop sounds again.
        paused = false;

        //Overrides the color for the recent apps bar
        setTaskDescription(new ActivityManager.TaskDescription(
                (String) getString(R.string.app_name),
                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher),
                (int) getResources().getColor(R.color.recent_apps_color_bar)
        ));

        SoundManager soundManager = SoundManager.getInstance();
        soundManager.handler = new Handler();
        // The tick sound is rebuilt on every resume because onStop releases the sound manager. The
        // tick plays the scroll sound on the secondary SoundPool at full left and right volume,
        // priority 0, no loop, normal rate.
        soundManager.tickRunnable = (Runnable) () -> ((SoundPool) soundManager.secondary).play(SoundManager.crateItemScrollSound, 1, 1, 0, 0, 1);
        AppUtils.startSoundService(context, "PLAY");

    }

    @Override
    public final void onStop() {
        // Releasing before super.onStop() means no sound from this screen keeps playing once it is
        // hidden.
        SoundManager.getInstance().release();
        super.onStop();

    }

    //========================================UI RELATED===================================================

    @Override
    public final void showMoneyChange(final double moneyDiff, final boolean adding) { //fades away in 2s but with money value
        FragmentActivity.playMoneySound();
        CustomFont customFont = new CustomFont(getApplicationContext());
        customFont.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (adding) {
            customFont.setText("+$" + java.lang.String.format(Locale.CANADA, "%.2f", moneyDiff));
            customFont.setTextColor(getColor(R.color.menu_money_added_textview_color));
        } else {
            customFont.setText("-$" + java.lang.String.format(Locale.CANADA, "%.2f", moneyDiff));
            customFont.setTextColor(getColor(R.color.menu_money_removed_textview_color));
        }
        customFont.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        customFont.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        moneyAnimLayout2.addView(customFont);
        AnimationSet moneyFade = new AnimationSet(true);
        moneyFade.setInterpolator(new LinearInterpolator());
        moneyFade.setFillEnabled(true);
        moneyFade.setFillAfter(true);
        final Animation fade = new AlphaAnimation(1, 0);
        fade.setInterpolator(new LinearInterpolator());
        fade.setFillEnabled(true);
        fade.setFillAfter(true);
        fade.setDuration(1500);
        final Animation translate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -0.5f);
        translate.setInterpolator(new LinearInterpolator());
        translate.setFillEnabled(true);
        translate.setFillAfter(true);
        translate.setDuration(1500);
        moneyFade.addAnimation(fade);
        moneyFade.addAnimation(translate);
        customFont.startAnimation(moneyFade);
        // The 500ms gap after the 1.5s animation ends makes sure the removal never cuts the fade
        // short.
        new Handler().postDelayed(() -> moneyAnimLayout2.removeView(customFont), 2000);
    }

    @Override
    public final void setQualityBackground(final int rarity, final View v) {
        if (rarity == GameData.getInstance().rankGray) {
            v.setBackgroundColor(getColor(R.color.weapon_gray_gradient_start));
        } else if (rarity == GameData.getInstance().rankLightBlue) {
            v.setBackgroundColor(getColor(R.color.weapon_lightblue_gradient_start));
        } else if (rarity == GameData.getInstance().rankBlue) {
            v.setBackgroundColor(getColor(R.color.weapon_blue_gradient_start));
        } else if (rarity == GameData.getInstance().rankPurple) {
            v.setBackgroundColor(getColor(R.color.weapon_purple_gradient_start));
        } else if (rarity == GameData.getInstance().rankPink) {
            v.setBackgroundColor(getColor(R.color.weapon_pink_gradient_start));
        } else if (rarity == GameData.getInstance().rankRed) {
            v.setBackgroundColor(getColor(R.color.weapon_red_gradient_start));
        } else if (rarity == GameData.getInstance().rankYellow) {
            v.setBackgroundColor(getColor(R.color.weapon_yellow_gradient_start));
        }
    }

    @Override
    public final Drawable getDrawableById(final int id) {
        // Uses no theme, so theme attributes inside the drawable are not resolved.
        return ResourcesCompat.getDrawable(resources2, id, null);
    }

  /**
   * Returns 0–4 from a 0–99 roll: 0 for 30%, 1 for 20%, 2 for 25%, 3 for 15% and 4 for 10%.
   */
  public final int pickRarityTier() {
    int roll = this.random.nextInt(100);
    if (roll < 30) {
      return 0;
    }
    if (roll < 50) {
      return 1;
    }
    if (roll < 75) {
      return 2;
    }
    if (roll < 90) {
      return 3;
    }
    return 4;
  }

  /**
   * Souvenir packages arrive with caseIndex raised by 100, so 103 maps to index 3 of the souvenir
   * arrays; regular cases are used as they are.
   */
  public final int getAdjustedCaseIndex() {
    if (this.isSouvenir) {
      return this.caseIndex - 100;
    }
    return this.caseIndex;
  }

  /**
   * Stops every deferred source of work before finishing: the timer, all handler messages and the
   * spin animator. Listeners are removed before cancel(), because cancel() otherwise calls their
   * cancel and end callbacks. The handler field is nulled, so the screen is not meant to be used
   * after this.
   */
  public final void releaseAndFinish() {
    Timer gunTimer = this.timer;
    if (gunTimer != null) {
      try {
        gunTimer.cancel();
        this.timer = null;
      } catch (NullPointerException e) {
        e.printStackTrace();
      }
    }
    Handler h = this.handler;
    if (h != null) {
      h.removeCallbacksAndMessages(null);
    }
    this.handler = null;
    ObjectAnimator anim = this.spinAnimator;
    if (anim != null) {
      try {
        anim.removeAllListeners();
        this.spinAnimator.cancel();
        this.spinAnimator = null;
      } catch (NullPointerException e) {
        e.printStackTrace();
      }
    }
    finish();
    // Replaces the default exit transition with no enter animation and a short fade-out for this
    // screen.
    overridePendingTransition(0, R.anim.fade_out_short_swipe);
  }

  /**
   * Staggers a fade-plus-scale entrance over the grid cells, 30ms apart, after an initial delay of
   * start. With start 100, cell 5 begins at 250ms. Each part lasts 850ms, and the scale overshoots
   * slightly before settling.
   */
  public final void animateGridItems(int start) {
    for (int index = 0; index < this.weaponGrid.getAdapter().getCount(); index++) {
      AnimationSet s = new AnimationSet(false);
      Animation alpha = new AlphaAnimation(0.0f, 1.0f);
      alpha.setInterpolator(new DecelerateInterpolator());
      alpha.setStartOffset((index * 30) + start);
      alpha.setDuration(850);
      alpha.setFillEnabled(true);
      alpha.setFillAfter(true);
      Animation scale = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, 1, 0.5f, 1, 0.5f);
      scale.setDuration(850);
      scale.setStartOffset((index * 30) + start);
      scale.setInterpolator(new OvershootInterpolator(1.0f));
      scale.setFillEnabled(true);
      scale.setFillAfter(true);
      s.addAnimation(alpha);
      s.addAnimation(scale);
      ViewGroup gridView = this.weaponGrid;
      // Only cells that currently exist as child views are animated; adapter positions without a
      // view are skipped.
      if (gridView != null && gridView.getChildAt(index) != null) {
        this.weaponGrid.getChildAt(index).startAnimation(s);
      }
    }
  }

  /**
   * Plays a drop sound by rank: gray, light blue and blue share one sound, pink and red share
   * another, purple and yellow each have their own. Nothing plays while sound is off or the screen
   * is paused.
   */
  public final void unlockAchievement(int idx) {
    if (!FragmentActivity.soundEnabled || paused) {
      return;
    }
    if (idx == GameData.rankBlue) {
      FragmentActivity.playItemDrop1Sound();
      return;
    }
    if (idx == GameData.rankLightBlue) {
      FragmentActivity.playItemDrop1Sound();
      return;
    }
    if (idx == GameData.rankGray) {
      FragmentActivity.playItemDrop1Sound();
      return;
    }
    if (idx == GameData.rankPurple) {
      FragmentActivity.playItemDrop2Sound();
      return;
    }
    if (idx == GameData.rankPink) {
      FragmentActivity.playItemDrop4Sound();
      return;
    }
    if (idx == GameData.rankRed) {
      FragmentActivity.playItemDrop4Sound();
      return;
    }
    if (idx == GameData.rankYellow) {
      FragmentActivity.playItemDrop5Sound();
    }
  }

  public final void animateBounceIn(View v) {
    AnimationSet s = new AnimationSet(false);
    // Pivot type 1 means relative to the view itself, so the view grows from 30% to full size
    // around a point at 60% across and 40% down, in 220ms.
    Animation scaleAnim = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f, 1, 0.6f, 1, 0.4f);
    scaleAnim.setDuration(220);
    scaleAnim.setInterpolator(new LinearInterpolator());
    scaleAnim.setFillEnabled(true);
    scaleAnim.setFillAfter(true);
    s.addAnimation(scaleAnim);
    v.startAnimation(s);
  }

  /**
   * Scales the view up from nothing over 700ms while it turns one full circle every 40 seconds;
   * repeat count −1 keeps the rotation going until the view's animation is replaced.
   */
  public final void animateSpinIn(View v) {
    AnimationSet s = new AnimationSet(false);
    Animation scaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1, 0.5f);
    scaleAnim.setFillEnabled(true);
    scaleAnim.setFillAfter(true);
    scaleAnim.setDuration(700);
    scaleAnim.setInterpolator(new DecelerateInterpolator());
    Animation rotateAnim = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
    rotateAnim.setDuration(40000);
    rotateAnim.setRepeatCount(-1);
    rotateAnim.setInterpolator(new LinearInterpolator());
    s.addAnimation(scaleAnim);
    s.addAnimation(rotateAnim);
    v.startAnimation(s);
  }

  /**
   * Grows the view from its centre over 500ms, starting slowly and speeding up, and holds the
   * final size afterwards.
   */
  public final void animateScaleIn(View v) {
    Animation scaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1, 0.5f);
    scaleAnim.setFillEnabled(true);
    scaleAnim.setFillAfter(true);
    scaleAnim.setDuration(500);
    scaleAnim.setInterpolator(new AccelerateInterpolator());
    v.startAnimation(scaleAnim);
  }

  /**
   * Tries the first interstitial, then the second network's loaded one, and finishes directly only
   * when neither is available. Background sound is paused before an ad is shown. The ad callbacks
   * are handed this activity so the exit can continue once the ad closes.
   */
  public final void showAdThenExit() {
    if (this.isGetXpEnabled() && interstitialAd != null) {
      AppUtils.startSoundService(this, "PAUSE");
      interstitialAd.setFullScreenContentCallback(new ActivityAdCallback(this, 0));
      interstitialAd.show(this);
    } else if (this.isGetXpEnabled() && this.myTargetAdLoaded) {
      AppUtils.startSoundService(this, "PAUSE");
      this.myTargetInterstitial.show();
    } else {
      releaseAndFinish();
    }
  }

  /**
   * Leave runs selector 1 of the dialog listener and cancel runs selector 0. Any null view or
   * window, or a BadTokenException from a window that is no longer valid, is caught and printed,
   * so no dialog appears in that case.
   */
  public final void showLeaveDialog() {
    try {
      AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialogTheme);
      builder.setTitle("Leave case opening?");
      builder.setMessage("Any potential rewards will be lost!");
      builder.setPositiveButton("Leave", new CaseDialogClickListener(this, 1));
      builder.setNegativeButton(android.R.string.cancel, new CaseDialogClickListener(this, 0));
      builder.setIcon(android.R.drawable.ic_dialog_alert);
      AlertDialog d = builder.create();
      if (d.getWindow() != null) {
        // Flag value 8 is FLAG_NOT_FOCUSABLE. The dialog is shown without focus, takes the
        // activity's system-UI visibility flags, and only then becomes focusable again, so showing
        // it does not bring the system bars back.
        d.getWindow().setFlags(8, 8);
      }
      if (!isFinishing()) {
        d.show();
      }
      d.getWindow().getDecorView().
              setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
      d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
      ((TextView) d.findViewById(android.R.id.message)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.context.getResources().getDimensionPixelSize(R.dimen.smaller_textsize));
    } catch (NullPointerException e) {
      e.printStackTrace();
    } catch (WindowManager.BadTokenException e) {
      e.printStackTrace();
    }
  }

  /**
   * Balances of 10000 or more are shown without cents (12345.67 shows "$12346"), smaller ones with
   * two decimals. Only the leading "$" is coloured green. Span flag 18 is
   * SPAN_INCLUSIVE_INCLUSIVE.
   */
  public final void updateMoneyText2() {
    SpannableStringBuilder builder;
    if (getMoneyRounded() >= 10000) {
      builder = new SpannableStringBuilder("$" + java.lang.String.format(Locale.CANADA, "%.0f", getMoneyRounded()));
    } else {
      builder = new SpannableStringBuilder("$" + java.lang.String.format(Locale.CANADA, "%.2f", getMoneyRounded()));
    }
    int green = getColor(R.color.green);
    builder.setSpan(new ForegroundColorSpan(green), 0, 1, 18);
    this.moneyText.setText(builder);
  }

  /**
   * Packs the drop into one long: wear × 1e9 plus 1e13 sets the high part, then (rank, plus 10000
   * for souvenirs) × 100, statTrak × 10 and tier fill the low digits. For example, wear 0.5, rank
   * 3, statTrak 1, tier 2 gives 10000500000312. Only regular cases are submitted, because the
   * check reads the field isSouvenir rather than the parameter.
   */
  public final void submitLeaderboardScore(int weaponRank, double wearValue, int statTrak, int tier, boolean isSouvenir) {
    long score = (long) (wearValue * 100.0 * 1.0E7 + 10000000000000L) + (weaponRank + (isSouvenir ? 10000 : 0)) * 100 + statTrak * 10 + tier;
    if (!this.isSouvenir) {
      String caseName = GameData.getInstance().caseNames[getAdjustedCaseIndex()];
      // A case name that is null or not in the list below keeps the tag "-1".
      String scoreTag = "-1";
      if (caseName != null) {
        switch (caseName) {
          case "Dead Hand Terminal":
            scoreTag = "43";
            break;
          case "Spectrum":
            scoreTag = "31";
            break;
          case "Prisma":
            scoreTag = "22";
            break;
          case "Recoil":
            scoreTag = "24";
            break;
          case "Shadow":
            scoreTag = "28";
            break;
          case "Weapon":
            scoreTag = "34";
            break;
          case "Winter":
            scoreTag = "38";
            break;
          case "Fracture":
            scoreTag = "11";
            break;
          case "Horizon":
            scoreTag = "15";
            break;
          case "Riptide":
            scoreTag = "27";
            break;
          case "Vanguard":
            scoreTag = "33";
            break;
          case "Genesis Terminal":
            scoreTag = "42";
            break;
          case "Wildfire":
            scoreTag = "37";
            break;
          case "Prisma 2":
            scoreTag = "23";
            break;
          case "Weapon 2":
            scoreTag = "35";
            break;
          case "Weapon 3":
            scoreTag = "36";
            break;
          case "Kilowatt":
            scoreTag = "39";
            break;
          case "Revolver":
            scoreTag = "26";
            break;
          case "Shattered Web":
            scoreTag = "29";
            break;
          case "CS20":
            scoreTag = "4";
            break;
          case "Bravo":
            scoreTag = "0";
            break;
          case "Fever":
            scoreTag = "41";
            break;
          case "Gamma":
            scoreTag = "12";
            break;
          case "Glove":
            scoreTag = "14";
            break;
          case "Hydra":
            scoreTag = "17";
            break;
          case "Breakout":
            scoreTag = "1";
            break;
          case "Dreams & Nightmares":
            scoreTag = "6";
            break;
          case "Huntsman":
            scoreTag = "16";
            break;
          case "Falchion":
            scoreTag = "10";
            break;
          case "eSports Winter":
            scoreTag = "8";
            break;
          case "Phoenix":
            scoreTag = "21";
            break;
          case "Danger Zone":
            scoreTag = "5";
            break;
          case "Spectrum 2":
            scoreTag = "32";
            break;
          case "Revolution":
            scoreTag = "25";
            break;
          case "Gallery":
            scoreTag = "40";
            break;
          case "Gamma 2":
            scoreTag = "13";
            break;
          case "Chroma 2":
            scoreTag = "19";
            break;
          case "Chroma 3":
            scoreTag = "20";
            break;
          case "Chroma":
            scoreTag = "18";
            break;
          case "Clutch":
            scoreTag = "3";
            break;
          case "eSports 2013":
            scoreTag = "7";
            break;
          case "eSports 2014":
            scoreTag = "9";
            break;
          case "Snakebite":
            scoreTag = "30";
            break;
          case "Broken Fang":
            scoreTag = "2";
            break;
          default:
            break;
        }
      }
      // The score goes to the Google Play Games leaderboard named by the top-drops string
      // resource, with the case's tag attached.
      com.google.android.gms.games.LeaderboardsClient leaderboards = com.google.android.gms.games.PlayGames.getLeaderboardsClient(this);
      String leaderboardId = getResources().getString(R.string.leaderboard_top_drops);
      leaderboards.submitScore(leaderboardId, score, scoreTag);
    }
  }

  /**
   * Sets three rank-specific backgrounds together: a bottom shadow gradient, a radial fade and a
   * flat colour line. A rarity matching none of the seven ranks leaves all three views unchanged.
   */
  public final void applyRarityBackground(int rarity, final View bgGunFade, final View halftGradient,
      final View colorLine) {
    if (rarity == GameData.getInstance().rankGray) {
      bgGunFade.setBackground(getDrawableById(R.drawable.gradient_shadow_gray_bottom));
      halftGradient.setBackground(getDrawableById(R.drawable.radial_gray_fade));
      colorLine.setBackgroundColor(getColor(R.color.weapon_gray_gradient_start));
    } else if (rarity == GameData.getInstance().rankLightBlue) {
      bgGunFade.setBackground(getDrawableById(R.drawable.gradient_shadow_light_blue_bottom));
      halftGradient.setBackground(getDrawableById(R.drawable.radial_lightblue_fade));
      colorLine.setBackgroundColor(getColor(R.color.weapon_lightblue_gradient_start));
    } else if (rarity == GameData.getInstance().rankBlue) {
      bgGunFade.setBackground(getDrawableById(R.drawable.gradient_shadow_blue_bottom));
      halftGradient.setBackground(getDrawableById(R.drawable.radial_blue_fade));
      colorLine.setBackgroundColor(getColor(R.color.weapon_blue_gradient_start));
    } else if (rarity == GameData.getInstance().rankPurple) {
      bgGunFade.setBackground(getDrawableById(R.drawable.gradient_shadow_purple_bottom));
      halftGradient.setBackground(getDrawableById(R.drawable.radial_purple_fade));
      colorLine.setBackgroundColor(getColor(R.color.weapon_purple_gradient_start));
    } else if (rarity == GameData.getInstance().rankPink) {
      bgGunFade.setBackground(getDrawableById(R.drawable.gradient_shadow_pink_bottom));
      halftGradient.setBackground(getDrawableById(R.drawable.radial_pink_fade));
      colorLine.setBackgroundColor(getColor(R.color.weapon_pink_gradient_start));
    } else if (rarity == GameData.getInstance().rankRed) {
      bgGunFade.setBackground(getDrawableById(R.drawable.gradient_shadow_red_bottom));
      halftGradient.setBackground(getDrawableById(R.drawable.radial_red_fade));
      colorLine.setBackgroundColor(getColor(R.color.weapon_red_gradient_start));
    } else if (rarity == GameData.getInstance().rankYellow) {
      bgGunFade.setBackground(getDrawableById(R.drawable.gradient_shadow_yellow_bottom));
      halftGradient.setBackground(getDrawableById(R.drawable.radial_yellow_fade));
      colorLine.setBackgroundColor(getColor(R.color.weapon_yellow_gradient_start));
    }
  }

}
