/*
 * Runs the paid case-opening screen for the case whose index arrives as the "casepos" intent
 * extra. onCreate takes that index and picks the case image, name, price and one row of the
 * parallel tables caseItemIds and caseItemWeights. It then calls populateRoulette, which fills a
 * horizontal reel with 33 weighted random draws from that row and records the draw at slot 25, 26
 * or 27 in winningItemIndex. Money and sound settings are read from static fields on
 * FragmentActivity. Leaving by swipe either asks for confirmation, when isOpening is set, or goes
 * through showAdOrExit, which shows a ready interstitial or ends in releaseAndFinish.
 */
package welrarix.casesimulatorultimate;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import android.media.SoundPool;
import com.my.target.ads.InterstitialAd;
import com.my.target.ads.MyTargetView;
import com.squareup.picasso.Picasso;

import app.ui.LayoutCallback;
import app.ui.BackPressedHandler;
import app.ui.InventoryFragment;
import app.ui.Skin;
import app.ui.GunItem;
import app.ui.GameData;
import app.ui.PaidOpeningClickHandler;
import app.ui.PaidOpeningDialogListener;
import app.ui.BonusTotals;
import app.ui.AppUtils;
import app.ui.WeaponGridAdapter;
import app.ui.ActivityAdCallback;
import app.ui.BannerAdListener;
import app.ui.SwipeDismissActivity;

import androidx.appcompat.app.AlertDialog;

import java.util.Locale;
import java.util.Random;
import java.util.Timer;

import welrarix.casesimulatorultimate.adapters.ExpandableHeightGridView;
import welrarix.casesimulatorultimate.adapters.HorizontalScrollViewRoulette;
import welrarix.casesimulatorultimate.typefaces.CustomFont;
import welrarix.casesimulatorultimate.typefaces.CustomFontWelrarix;

/**
 * Swipe-to-dismiss screen whose dismissal is routed through onSwipeDismissed, and whose lifecycle
 * callbacks release the ad views, timers and shared SoundManager.
 */
public class PaidOpeningActivity extends SwipeDismissActivity {

    public AdRequest adRequest;
    public AdSize adSize;

    public TextView moneyTextView;
    public ObjectAnimator scrollAnimator;

    public TextView caseTextView;

    public Handler handler;

    /**
     * One row per case, indexed by casePosition. An id of 10000 or more refers to
     * GameData.gunItems at id - 10000, and a lower id refers to GameData.skins at that index. Each
     * row must be as long as the row at the same index in caseItemWeights, because
     * populateRoulette walks both with the same index.
     */
    public static final int[][] caseItemIds = {{31, 436, 318, 7, 79, 101, 187, 69, 390, 513, 497},
            {192, 47, 166, 37, 186, 234, 254, 269, 332, 13, 70, 86, 122, 156, 290, 308, 323, 377, 583},
            {464, 97, 198, 12, 38, 50, 67, 287, 389, 511, 87, 175, 189, 237, 334, 584, 481},
            {10173, 10057, 10178, 10055, 10038, 10153, 10015, 10198, 10010, 10036, 10105, 10151, 10080, 10100, 10226,
            10224, 10125, 10078, 10130},
            {497, 13, 481, 531, 10177, 10169, 10194, 10203, 480, 516, 10099, 10208, 10015, 530, 10020, 10193, 272},
            {122, 347, 39, 234, 101, 389, 27, 206, 710, 512, 10185, 10210},
            {3, 20, 54, 107, 217, 341, 356, 465, 517, 137, 221, 269, 332, 104, 105, 156, 237, 10034, 10053},
            {10278, 10242, 10236, 10243, 10237, 10068, 10241, 10240, 10239, 10025, 10214, 10070, 10238, 10069, 10067,
            205, 289, 287, 306}, {481, 497, 10177, 10189, 531, 13, 10055, 516, 480},
            {542, 175, 156, 334, 347, 390, 522, 541, 529, 479, 525, 309, 10157, 10160, 10108, 10091, 10050, 10064,
            10183, 10176}, {312, 216, 173, 13, 140, 224, 324, 10296},
            {111, 125, 148, 179, 211, 536, 100, 131, 251, 437, 438, 533, 171, 238, 309},
            {481, 10176, 10266, 10252, 531, 10013, 10202, 10103, 10258, 10015, 10055, 516, 10272, 480},
            {291, 586, 548, 136, 273, 465, 77, 56, 6, 475, 155, 233, 352, 587, 362},
            {10220, 10074, 10169, 10121, 10194, 10096, 10032, 10051, 10147, 332, 10006, 341},
            {290, 408, 531, 95, 86, 287, 532, 25, 542, 157, 133, 28, 13, 588, 589, 162, 234, 377, 525, 187},
            {10279, 10242, 10208, 10172, 10204, 10210, 10055, 497, 10195, 10062, 10057, 10203, 10173, 10194, 10017, 531,
            10054}, {10014, 10104, 10129, 10177, 481, 10202},
            {10052, 10053, 10064, 10057, 10054, 10250, 10251, 10252, 531, 497, 481},
            {630, 474, 422, 401, 439, 209, 449, 34, 35, 669, 602, 604, 347, 323, 10132, 10107, 10365, 10371},
            {524, 546, 451, 479, 526, 623, 670, 684, 234, 70, 10004, 10146, 10289, 10415},
            {534, 616, 212, 296, 297, 527, 535, 9, 60, 62, 265, 528, 529, 689, 51, 11, 562, 530, 606, 531},
            {10268, 10201, 10176, 10013, 10263, 10251, 10266, 10269, 10245, 10270, 10264, 10252, 10423, 10418, 10431,
            10392, 10202},
            {634, 296, 445, 552, 650, 63, 115, 316, 370, 505, 516, 526, 623, 692, 27, 523, 728, 104, 713},
            {467, 454, 453, 423, 468, 780, 771, 761, 762, 772}};
    /**
     * Weights are compared cumulatively against a roll from 0 to 9999, so a row summing to about
     * 10000 gives each entry roughly weight/10000 odds. Row 0 sums to 9999, so the roll 9999 still
     * matches its last entry. Both tables have 25 rows.
     */
    public static final int[][] caseItemWeights = {{3379, 720, 1350, 1760, 1450, 310, 750, 200, 50, 20, 10},
            {4770, 1320, 1950, 220, 1080, 170, 120, 110, 60, 10, 20, 20, 30, 20, 30, 10, 20, 20, 20},
            {1125, 1748, 1862, 150, 110, 919, 1374, 380, 680, 150, 90, 100, 1080, 120, 80, 20, 10},
            {224, 224, 214, 196, 361, 250, 224, 241, 480, 333, 543, 476, 472, 964, 1254, 1264, 661, 482, 1134},
            {10, 471, 10, 143, 102, 286, 780, 143, 285, 143, 930, 310, 143, 857, 457, 2512, 2418},
            {281, 1351, 598, 865, 981, 1285, 1695, 1872, 200, 852, 10, 10},
            {721, 652, 641, 751, 662, 885, 765, 642, 525, 552, 625, 524, 442, 312, 532, 412, 337, 10, 10},
            {10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 91, 91, 91, 811, 2767, 3090, 2938},
            {310, 320, 310, 320, 310, 1075, 1513, 2984, 2858},
            {80, 520, 490, 1230, 1540, 1050, 420, 240, 1180, 1220, 260, 1510, 190, 10, 10, 10, 10, 10, 10, 10},
            {4260, 2790, 1380, 10, 610, 200, 740, 10},
            {980, 1080, 960, 880, 1210, 310, 700, 960, 780, 160, 160, 770, 409, 520, 120},
            {50, 50, 100, 100, 100, 500, 500, 300, 500, 700, 1200, 1300, 1400, 3200},
            {24, 3500, 28, 100, 23, 25, 2000, 500, 305, 500, 111, 480, 3, 2000, 400},
            {500, 500, 25, 400, 300, 400, 300, 300, 750, 1000, 300, 5225},
            {150, 1000, 5, 1300, 100, 500, 1550, 300, 5, 200, 100, 300, 50, 1490, 1600, 80, 500, 200, 70, 500},
            {50, 50, 600, 850, 400, 500, 400, 50, 50, 800, 50, 400, 50, 2950, 2700, 50, 50},
            {3000, 1500, 1500, 1500, 1000, 1500}, {1000, 1200, 1200, 1200, 1200, 800, 600, 700, 1000, 600, 500},
            {500, 600, 600, 600, 600, 700, 700, 800, 800, 800, 800, 800, 900, 400, 200, 100, 50, 50},
            {1800, 200, 1700, 500, 1700, 1200, 1200, 400, 600, 500, 30, 50, 70, 50},
            {800, 700, 600, 700, 700, 800, 800, 600, 700, 700, 400, 400, 300, 400, 500, 400, 400, 30, 65, 5},
            {600, 600, 600, 600, 600, 600, 600, 600, 600, 600, 600, 600, 600, 600, 600, 500, 500},
            {600, 580, 700, 700, 1000, 400, 600, 700, 400, 1000, 20, 500, 600, 100, 700, 500, 300, 500, 100},
            {1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000}};

    /**
     * Filled once in onCreate from PerkManager using the player's level index.
     */
    public BonusTotals caseOdds;

    public ImageView caseImageView;
    public ImageView smallCaseImageView;

    /**
     * The row of caseItemIds chosen in onCreate; it is also handed to the grid adapter, so reel
     * and grid show the same contents.
     */
    public int[] caseItemIdsForCase;
    public int[] caseItemWeightsForCase;
    /**
     * Cancelled and cleared in releaseAndFinish when set.
     */
    public Timer pauseTimer;

    public Context appContext;

    public RelativeLayout smallCaseLayout;
    public LinearLayout reelContainer;
    public View caseRelativeView;
    public View scrollViewRelativeView;
    public RelativeLayout openCaseButtonLayout;
    public RelativeLayout wholeLayout;
    public RelativeLayout moneyAnimLayout;

    public HorizontalScrollViewRoulette reelScroll;
    public Skin wonSkin;


    public int nextTickPosition;
    /**
     * Index into caseItemIdsForCase of the item drawn for reel slot winningPosition.
     */
    public int winningItemIndex;
    public Skin selectedWeapon;
    public boolean customGunOpened;

    /**
     * True between onPause and onResume; while true, unlockAchievement stays silent.
     */
    public boolean isPaused = false;
    /**
     * Chooses, on swipe dismissal, between the leave-confirmation dialog and showAdOrExit.
     */
    public boolean isOpening = false;
    public boolean adLoadStarted = false;
    /**
     * Loaded from the "PO_VALS" preference, default false; drives the info icon and the grid
     * adapter.
     */
    public boolean showValues;

    public RelativeLayout itemView;
    public LinearLayout fadeThemeLayout;
    public LinearLayout colorLineLayout;
    public CustomFontWelrarix itemNameText;
    /**
     * Price rounded to cents in onCreate, so it compares directly with getMoneyRounded().
     */
    public double casePrice;
    public Random random;
    public int casePosition;
    public GunItem unusedSkinGun;
    public int itemWidth;
    public ExpandableHeightGridView itemGridView;
    public Resources resources;
    public String caseName;
    public Button openButton;
    public ProgressBar progressBar;
    public CountDownTimer countDownTimer;
    /**
     * Checked by showAdOrExit before showing myTargetInterstitialAd.
     */
    public boolean myTargetReady = false;
    public AdView bannerAdView;
    public MyTargetView myTargetBannerView;
    public GunItem wonCustomGun;
    public InterstitialAd myTargetInterstitialAd;

    public LinearLayout resultContainer;
    public LinearLayout secondaryLayout;
    public com.google.android.gms.ads.interstitial.InterstitialAd fullScreenInterstitialAd;
    public ScrollView caseContentsScrollView;
    public TextView loadingText;
    public TextView openingContainerStaticText;

    public ImageView backButton;
    public ImageView infoButton;

    /**
     * Reel slot, 25 to 27, whose draw becomes winningItemIndex.
     */
    public int winningPosition;

    /**
     * Keeps names of up to 33 characters and cuts longer ones to 31 characters plus "..". A
     * 40-character name therefore becomes 33 characters. populateRoulette passes item names here,
     * so caseName ends up holding the last item name shown.
     */
    public final void setCaseName(String name, CustomFontWelrarix view) {
        caseName = name;
        if (caseName.length() > 33) {
            caseName = caseName.substring(0, 31) + "..";
        }
        view.setText(caseName);
    }

    /**
     * Formatting with Locale.CANADA gives a '.' decimal separator that Double.valueOf can parse
     * back. The value is rounded to two decimals, so a balance of 7.499 reads as 7.50.
     */
    @Override
    public final double getMoneyRounded() {
        return Double.valueOf(String.format(
                Locale.CANADA,
                "%.2f",
                FragmentActivity.userMoney));
    }

    /**
     * Returns a tier from 0 to 4 from a roll of 0 to 99 against ascending thresholds. For example,
     * a roll of 49 gives 1 and a roll of 50 gives 2.
     */
    public final int pickRarityTier() {
        int rarityRoll = random.nextInt(100);
        if (rarityRoll < 30) { // 30% chance
            return 0;
        } else {
            if (rarityRoll < 50) { // 20% chance
                return 1;
            } else {
                if (rarityRoll < 75) { // 25% chance
                    return 2;
                } else {
                    if (rarityRoll < 90) { // 15% chance
                        return 3;
                    } else {
                        return 4; // 10% chance
                    }
                }
            }
        }
    }

    /**
     * Stops pending work before closing: the pause timer, every queued handler callback and the
     * scroll animator. The handler is left null, so code that posts to it afterwards has to check
     * for null.
     */
    public final void releaseAndFinish() {
        if (pauseTimer != null) {
            try {
                pauseTimer.cancel();
                pauseTimer = null;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;

        if (scrollAnimator != null) {
            try {
                // Removing listeners before cancel means cancel() reaches no listener, so no end
                // or cancel callback runs for the reel animation.
                scrollAnimator.removeAllListeners();
                scrollAnimator.cancel();
                scrollAnimator = null;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }


        finish();
        // Replaces the default exit transition with a short fade-out.
        overridePendingTransition(0, R.anim.fade_out_short_swipe);
    }

    /**
     * Keeps the enabled state, background drawable and text color in step, so a disabled button
     * also looks disabled.
     */
    public final void setOpenButtonEnabled(boolean enabled) {
        if (enabled) {
            openButton.setEnabled(true);
            openButton.setBackground(getDrawableCompat(R.drawable.button_green_selector));
            openButton.setTextColor(getColor(R.color.white));
        } else {
            openButton.setEnabled(false);
            openButton.setBackground(getDrawableCompat(R.drawable.button_green_disabled));
            openButton.setTextColor(getColor(R.color.green_button_gray_text));
        }
    }

    /**
     * Animates all grid items with a staggered delay in the grid.
     *
     * @param delay the delay in ms
     */
    public final void animateGridItems(int delay) {
        // One fade-and-scale set per adapter item, each starting 30 ms after the previous one.
        // With delay 100, item 4 starts at 220 ms.
        for (int c = 0; c < itemGridView.getAdapter().getCount(); c++) {
            // false lets each child animation keep its own interpolator, decelerate for alpha and
            // overshoot for scale.
            AnimationSet aSet = new AnimationSet(false);

            Animation aAnimation = new AlphaAnimation(0f, 1f);
            aAnimation.setInterpolator(new DecelerateInterpolator());
            aAnimation.setStartOffset(delay + (c * 30));
            aAnimation.setDuration(850);
            aAnimation.setFillEnabled(true);
            aAnimation.setFillAfter(true);

            // Scales from 10% to full size around the view's centre; the overshoot briefly passes
            // full size before settling.
            ScaleAnimation a = new ScaleAnimation(0.1f, 1f, 0.1f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            a.setDuration(850);
            a.setStartOffset(delay + (c * 30));
            a.setInterpolator(new OvershootInterpolator(1.0f));
            a.setFillEnabled(true);
            a.setFillAfter(true);

            aSet.addAnimation(aAnimation);
            aSet.addAnimation(a);

            // Only positions with a child view at index c are animated; the others are skipped.
            if (itemGridView != null && itemGridView.getChildAt(c) != null) {
                itemGridView.getChildAt(c).startAnimation(aSet);
            }
        }
    }

    /**
     * Maps the value to a drop sound: 1 to 3 play sound 1, 4 plays sound 2, 5 and 6 both play
     * sound 4, and 7 plays sound 5. Any other value, disabled sound or a paused screen plays
     * nothing.
     */
    public final void unlockAchievement(int function) {
        {
            if (FragmentActivity.soundEnabled && !isPaused) {
                if (function == 3 || function == 2 || function == 1) {
                    FragmentActivity.playItemDrop1Sound();
                } else {
                    if (function == 4) {
                        FragmentActivity.playItemDrop2Sound();
                    } else {
                        if (function == 5) {
                            FragmentActivity.playItemDrop4Sound();
                        } else {
                            if (function == 6) {
                                FragmentActivity.playItemDrop4Sound();
                            } else {
                                if (function == 7)
                                    FragmentActivity.playItemDrop5Sound();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets the screen to its ready state and builds the reel. Uses casePrice,
     * caseItemIdsForCase, caseItemWeightsForCase, itemWidth, random and the views bound in
     * onCreate, so it can only run after those are set.
     */
    public final void populateRoulette() {

        // Both sides are rounded to cents, so a balance of exactly the price enables the button.
        if (getMoneyRounded() >= casePrice) {
            setOpenButtonEnabled(true);
        } else {
            setOpenButtonEnabled(false);
        }

        // Hide progressbar
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
            progressBar.setProgress(0);
        }

        // Show other layouts
        openCaseButtonLayout.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        infoButton.setVisibility(View.VISIBLE);
        moneyTextView.setVisibility(View.VISIBLE);

        smallCaseImageView.setVisibility(View.INVISIBLE);
        // Returns the contents list to its top before a new reel is shown.
        caseContentsScrollView.fullScroll(ScrollView.FOCUS_UP);
        itemGridView.setFocusable(false);

        // 25-27 - move the winning item a bit
        winningPosition = 25 + random.nextInt(3);

        int paddingSize = getResources().getDimensionPixelSize(R.dimen.caseopening_scrollview_item_paddingleftright);

        // Each of the 33 slots is drawn independently, so the same item can appear in several
        // slots.
        for (int y = 0; y < 33; y++) {

            // Walks the cumulative weights until the roll fits. In row 0, rolls 0 to 3379 give
            // index 0 and rolls 3380 to 4099 give index 1, since 3379 + 720 = 4099.
            int randomNumber = random.nextInt(10000);
            int tempKod = -1;
            int sumPressed = 0;

            for (int i = 0; i < caseItemIdsForCase.length; i++) {
                if (randomNumber <= caseItemWeightsForCase[i] + sumPressed) {
                    tempKod = i;
                    break;
                }
                sumPressed += caseItemWeightsForCase[i];
            }

            // If the weights sum to less than the roll, no entry matches and the last entry is
            // used.
            if (tempKod == -1) {
                tempKod = caseItemIdsForCase.length - 1;
            }

            // Ids of 10000 and up index gunItems at id - 10000 and fill wonCustomGun. Lower ids
            // index skins directly and fill wonSkin. Every later branch in this loop must
            // use the same split.
            if (caseItemIdsForCase[tempKod] >= 10000) {
                // wonCustomGun and wonSkin are overwritten for every slot. After the loop they describe
                // the last slot built, not the winner; only winningItemIndex identifies the
                // winning entry.
                wonCustomGun = new GunItem(GameData.getInstance().gunItems.get(caseItemIdsForCase[tempKod] - 10000).parts,
                        GameData.getInstance().gunItems.get(caseItemIdsForCase[tempKod] - 10000).name,
                        GameData.getInstance().gunItems.get(caseItemIdsForCase[tempKod] - 10000).id,
                        GameData.getInstance().gunItems.get(caseItemIdsForCase[tempKod] - 10000).priceForWear(GameData.getInstance().gunItems.get(caseItemIdsForCase[tempKod] - 10000).wear),
                        GameData.getInstance().gunItems.get(caseItemIdsForCase[tempKod] - 10000).imageRes);
            } else {

                wonSkin = new Skin(GameData.getInstance().skins.get(caseItemIdsForCase[tempKod]).priceAtWear(GameData.getInstance().skins.get(caseItemIdsForCase[tempKod]).wear),
                        GameData.getInstance().skins.get(caseItemIdsForCase[tempKod]).id,
                        GameData.getInstance().skins.get(caseItemIdsForCase[tempKod]).rank,
                        GameData.getInstance().skins.get(caseItemIdsForCase[tempKod]).tier,
                        GameData.getInstance().skins.get(caseItemIdsForCase[tempKod]).name);
            }
            // Inflated without a parent, so the layout params are set explicitly before the view
            // is added to the reel.
            itemView = (RelativeLayout) LayoutInflater.from(appContext).inflate(
                    R.layout.ruleta_weapon_item, null, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    itemWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = paddingSize;
            params.rightMargin = paddingSize;
            itemView.setLayoutParams(params);

            ImageView weaponImage = (ImageView) itemView.findViewById(R.id.pictureWpn);

            // Skins use the value in their tier field as the drawable resource for the slot image.
            if (caseItemIdsForCase[tempKod] >= 10000)
                weaponImage.setBackgroundResource(wonCustomGun.imageRes);
            else
                weaponImage.setBackgroundResource(wonSkin.tier);

            fadeThemeLayout = (LinearLayout) itemView.findViewById(R.id.fade_theme);
            colorLineLayout = (LinearLayout) itemView.findViewById(R.id.color_line);

            itemNameText = (CustomFontWelrarix) itemView.findViewById(R.id.textWpn);
            if (caseItemIdsForCase[tempKod] >= 10000) {
                setCaseName(wonCustomGun.name, itemNameText);
            } else {
                setCaseName(wonSkin.name, itemNameText);
            }

            // Values outside 1 to 7 leave the inflated line and fade backgrounds unchanged.
            if (caseItemIdsForCase[tempKod] >= 10000) {
                applyRarityColors(wonCustomGun.id, colorLineLayout, fadeThemeLayout);
            } else {
                applyRarityColors(wonSkin.rank, colorLineLayout, fadeThemeLayout);
            }

            // Value 7 only chooses the yellow name background below; the fade and line colors
            // above still follow wonCustomGun.id.
            int tempcolorpomocna;
            if (caseItemIdsForCase[tempKod] >= 10000) {
                // Gun items always use the yellow rarity background
                tempcolorpomocna = 7;
            } else {
                tempcolorpomocna = wonSkin.rank;
            }

            View textView = itemNameText;

            // The ranks 1 to 7 map to gray, light blue, blue, purple, pink, red and yellow; any
            // other rank keeps the layout's own background.
            if (tempcolorpomocna == 1) {
                textView.setBackground(getDrawableCompat(R.drawable.weapon_gradient_gray));
            } else if (tempcolorpomocna == 2) {
                textView.setBackground(getDrawableCompat(R.drawable.weapon_gradient_lightblue));
            } else if (tempcolorpomocna == 3) {
                textView.setBackground(getDrawableCompat(R.drawable.weapon_gradient_blue));
            } else if (tempcolorpomocna == 4) {
                textView.setBackground(getDrawableCompat(R.drawable.weapon_gradient_purple));
            } else if (tempcolorpomocna == 5) {
                textView.setBackground(getDrawableCompat(R.drawable.weapon_gradient_pink));
            } else if (tempcolorpomocna == 6) {
                textView.setBackground(getDrawableCompat(R.drawable.weapon_gradient_red));
            } else if (tempcolorpomocna == 7) {
                textView.setBackground(getDrawableCompat(R.drawable.weapon_gradient_yellow));
            }

            // Keeps the name label drawn above the image and fade layers inside the slot.
            itemNameText.bringToFront();
            // Slots are appended in draw order, so slot y is child y of reelContainer. Each call
            // appends 33 more views, and nothing here removes earlier ones.
            reelContainer.addView(itemView);

            // Remember the winning item
            if (y == winningPosition) {
                winningItemIndex = tempKod;
            }
        }
    }

    /**
     * Sets the rarity line color and the matching fade drawable for ranks 1 to 7; any other value
     * changes nothing.
     */
    public final void applyRarityColors(int rarity, LinearLayout line, LinearLayout layout) {
        if (rarity == 1) {
            line.setBackgroundColor(getColor(R.color.weapon_gray_gradient_start));
            layout.setBackground(getDrawableCompat(R.drawable.opening_gray_fade_theme));
        } else if (rarity == 2) {
            line.setBackgroundColor(getColor(R.color.weapon_lightblue_gradient_start));
            layout.setBackground(getDrawableCompat(R.drawable.opening_lightblue_fade_theme));
        } else if (rarity == 3) {
            line.setBackgroundColor(getColor(R.color.weapon_blue_gradient_start));
            layout.setBackground(getDrawableCompat(R.drawable.opening_blue_fade_theme));
        } else if (rarity == 4) {
            line.setBackgroundColor(getColor(R.color.weapon_purple_gradient_start));
            layout.setBackground(getDrawableCompat(R.drawable.opening_purple_fade_theme));
        } else if (rarity == 5) {
            line.setBackgroundColor(getColor(R.color.weapon_pink_gradient_start));
            layout.setBackground(getDrawableCompat(R.drawable.opening_pink_fade_theme));
        } else if (rarity == 6) {
            line.setBackgroundColor(getColor(R.color.weapon_red_gradient_start));
            layout.setBackground(getDrawableCompat(R.drawable.opening_red_fade_theme));
        } else if (rarity == 7) {
            line.setBackgroundColor(getColor(R.color.weapon_yellow_gradient_start));
            layout.setBackground(getDrawableCompat(R.drawable.opening_yellow_fade_theme));
        }
    }

    /**
     * While a case is opening, leaving needs confirmation; otherwise the exit goes through the ad
     * path.
     */
    @Override
    public final void onSwipeDismissed() {
        if (isOpening)
            showLeaveDialog();
        else
            showAdOrExit();
    }

    /**
     * Applies the same 1-to-7 color scheme as applyRarityColors to a shadow, a radial glow and a
     * line; other values leave all three untouched.
     */
    public final void applyRarityBackground(int rarity, View shadow, View radial, View line) {
        if (rarity == 1) {
            shadow.setBackground(getDrawableCompat(R.drawable.gradient_shadow_gray_bottom));
            radial.setBackground(getDrawableCompat(R.drawable.radial_gray_fade));
            line.setBackgroundColor(getColor(R.color.weapon_gray_gradient_start));
        } else if (rarity == 2) {
            shadow.setBackground(getDrawableCompat(R.drawable.gradient_shadow_light_blue_bottom));
            radial.setBackground(getDrawableCompat(R.drawable.radial_lightblue_fade));
            line.setBackgroundColor(getColor(R.color.weapon_lightblue_gradient_start));
        } else if (rarity == 3) {
            shadow.setBackground(getDrawableCompat(R.drawable.gradient_shadow_blue_bottom));
            radial.setBackground(getDrawableCompat(R.drawable.radial_blue_fade));
            line.setBackgroundColor(getColor(R.color.weapon_blue_gradient_start));
        } else if (rarity == 4) {
            shadow.setBackground(getDrawableCompat(R.drawable.gradient_shadow_purple_bottom));
            radial.setBackground(getDrawableCompat(R.drawable.radial_purple_fade));
            line.setBackgroundColor(getColor(R.color.weapon_purple_gradient_start));
        } else if (rarity == 5) {
            shadow.setBackground(getDrawableCompat(R.drawable.gradient_shadow_pink_bottom));
            radial.setBackground(getDrawableCompat(R.drawable.radial_pink_fade));
            line.setBackgroundColor(getColor(R.color.weapon_pink_gradient_start));
        } else if (rarity == 6) {
            shadow.setBackground(getDrawableCompat(R.drawable.gradient_shadow_red_bottom));
            radial.setBackground(getDrawableCompat(R.drawable.radial_red_fade));
            line.setBackgroundColor(getColor(R.color.weapon_red_gradient_start));
        } else if (rarity == 7) {
            shadow.setBackground(getDrawableCompat(R.drawable.gradient_shadow_yellow_bottom));
            radial.setBackground(getDrawableCompat(R.drawable.radial_yellow_fade));
            line.setBackgroundColor(getColor(R.color.weapon_yellow_gradient_start));
        }
    }


    /**
     * Tries the Google interstitial first and the myTarget interstitial second, both only when
     * isGetXpEnabled() holds. The sound service is paused before either ad is shown. In both ad
     * branches this method does not finish the activity itself; only the last branch calls
     * releaseAndFinish.
     */
    public final void showAdOrExit() {
        if (isGetXpEnabled() && fullScreenInterstitialAd != null) {
            AppUtils.startSoundService(this, "PAUSE");
            fullScreenInterstitialAd.setFullScreenContentCallback(new ActivityAdCallback(this, 8));
            fullScreenInterstitialAd.show(this);
        } else if (isGetXpEnabled() && myTargetReady) {
            AppUtils.startSoundService(this, "PAUSE");
            myTargetInterstitialAd.show();
        } else {
            releaseAndFinish();
        }
    }

    /**
     * The positive button is wired with listener code 1 and cancel with code 0. A view that is
     * absent after building the dialog, or a window that can no longer be attached, is caught and
     * only logged.
     */
    public final void showLeaveDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialogTheme);
            builder.setTitle("Leave case opening?");
            builder.setMessage("Any potential rewards will be lost!");
            builder.setPositiveButton("Leave", new PaidOpeningDialogListener(this, 1));
            builder.setNegativeButton(android.R.string.cancel, new PaidOpeningDialogListener(this, 0));
            builder.setIcon(android.R.drawable.ic_dialog_alert);

            AlertDialog dialog = builder.create();
            // The window is kept non-focusable while it appears, and it takes the activity's
            // system UI visibility before focus is restored. This keeps the dialog from changing
            // the fullscreen look the activity set up.
            if (dialog.getWindow() != null)
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            // When the activity is finishing, the dialog is not shown; the calls below can then
            // fail, which the catch blocks absorb.
            if (!isFinishing())
                dialog.show();

            dialog.getWindow().getDecorView().setSystemUiVisibility(
                    getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            ((TextView) dialog.findViewById(android.R.id.message)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    appContext.getResources().getDimensionPixelSize(R.dimen.smaller_textsize));
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }


    /**
     * At 10000 or more, cents are dropped, so 12345.67 shows as "$12346" while 999.5 shows as
     * "$999.50". Only the first character, the "$", is colored green.
     */
    public final void updateMoneyText() {
        SpannableStringBuilder sb;
        if (getMoneyRounded() >= 10000) {
            String clovekGunManyU = "$".concat(String.format(Locale.CANADA, "%.0f", getMoneyRounded()));
            sb = new SpannableStringBuilder(clovekGunManyU);
        } else {
            String clovekGunManyU = "$".concat(String.format(Locale.CANADA, "%.2f", getMoneyRounded()));
            sb = new SpannableStringBuilder(clovekGunManyU);
        }
        int colorC = getColor(R.color.green);
        ForegroundColorSpan color = new ForegroundColorSpan(colorC);
        sb.setSpan(color, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        moneyTextView.setText(sb);
    }

    /**
     * Colors only the line for ranks 1 to 7; other values leave it unchanged.
     */
    @Override
    public final void setQualityBackground(int rarity, View line) {
        if (rarity == 1) {
            line.setBackgroundColor(getColor(R.color.weapon_gray_gradient_start));
        } else if (rarity == 2) {
            line.setBackgroundColor(getColor(R.color.weapon_lightblue_gradient_start));
        } else if (rarity == 3) {
            line.setBackgroundColor(getColor(R.color.weapon_blue_gradient_start));
        } else if (rarity == 4) {
            line.setBackgroundColor(getColor(R.color.weapon_purple_gradient_start));
        } else if (rarity == 5) {
            line.setBackgroundColor(getColor(R.color.weapon_pink_gradient_start));
        } else if (rarity == 6) {
            line.setBackgroundColor(getColor(R.color.weapon_red_gradient_start));
        } else if (rarity == 7) {
            line.setBackgroundColor(getColor(R.color.weapon_yellow_gradient_start));
        }
    }

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        appContext = getApplicationContext();
        setContentView(R.layout.paidopening_layout);


        final RelativeLayout rlfull = (RelativeLayout) findViewById(R.id.main_paidopening_holder);
        AppUtils.resetAnimatorDurationScale();
        AppUtils.makeFullscreen(getWindow(), rlfull);
        FragmentActivity.gameRunning = true;
        FragmentActivity.mainScreenVisible = false;
        InventoryFragment.isLoading = true;

        // Defaults to 0 when the extra is missing. The value indexes caseItemIds, caseItemWeights,
        // caseImages, caseNames and unitPrices, so it must be valid in all of them, 0 to 24 for
        // the two tables here.
        casePosition = getIntent().getIntExtra("casepos", 0);
        resources = getResources();
        random = new Random();

        caseOdds = PerkManager.getInstance().computeBonuses(getLevelIndex());
        // The handler that releaseAndFinish clears and nulls.
        handler = new Handler();

        isOpening = false;

        itemWidth = getResources().getDimensionPixelSize(
                R.dimen.caseopening_scrollview_item_width);

        Picasso.get().load(R.drawable.obr2).into(((ImageView) findViewById(R.id.paidopening_bg_imageview)));
        caseImageView = (ImageView) findViewById(R.id.caseImageView);
        caseTextView = (TextView) findViewById(R.id.caseTextView);
        openButton = (Button) findViewById(R.id.paidopening_open_button);
        reelContainer = (LinearLayout) findViewById(R.id.paidopening_scrollview_linearlayout);
        caseRelativeView = findViewById(R.id.paidopening_caseRelative);
        scrollViewRelativeView = findViewById(R.id.paidopening_scrollviewRelative);
        reelScroll = (HorizontalScrollViewRoulette) findViewById(R.id.paidopening_horizontalScrollView);
        wholeLayout = (RelativeLayout) findViewById(R.id.paidopening_whole_layout_linear);
        RelativeLayout testovaciLayout = (RelativeLayout) findViewById(R.id.paidopening_relativeProPridaniGunlayoutu);
        openCaseButtonLayout = (RelativeLayout) findViewById(R.id.paidopening_openCaseButtonRelative);
        loadingText = (TextView) findViewById(R.id.paidopening_opening_container_textview);
        openingContainerStaticText = (TextView) findViewById(R.id.paidopening_opening_container_textview_static);

        caseContentsScrollView = (ScrollView) findViewById(R.id.paidopening_scrollview_case_contents);

        resultContainer = (LinearLayout) findViewById(R.id.paidopening_openedGunLayout);

        moneyAnimLayout = (RelativeLayout) findViewById(R.id.paidopening_money_anim_layout);
        moneyTextView = (TextView) findViewById(R.id.paidopening_moneyTextView);
        backButton = (ImageView) findViewById(R.id.paidopening_back);
        smallCaseLayout = (RelativeLayout) findViewById(R.id.paidopening_small_case_layout);
        infoButton = (ImageView) findViewById(R.id.paidopening_values);

        // Progress bar
        progressBar = (ProgressBar) this.findViewById(R.id.paidopening_progressbar);
        // mutate() gives this bar its own drawable state, so the color filter does not spread to
        // other views sharing the same resource.
        Drawable progressDrawable = progressBar.getProgressDrawable().mutate();
        progressDrawable.setColorFilter(getColor(R.color.white_opacity30), PorterDuff.Mode.SRC_IN);
        progressBar.setProgressDrawable(progressDrawable);
        // Progress is counted on a 0 to 5950 scale; populateRoulette resets it to 0 and hides the
        // bar.
        progressBar.setMax(5950);

        // Add case image
        caseImageView.setImageBitmap(Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(resources, GameData.getInstance().caseImages[casePosition]),
                resources.getDimensionPixelSize(R.dimen.caseopening_case_wh),
                resources.getDimensionPixelSize(R.dimen.caseopening_case_wh),
                true));

        // Small case image
        smallCaseImageView = (ImageView) findViewById(R.id.paidopening_small_case);
        smallCaseImageView.setImageBitmap(Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(resources, GameData.getInstance().caseImages[casePosition]),
                resources.getDimensionPixelSize(R.dimen.caseopening_static_case_small_size),
                resources.getDimensionPixelSize(R.dimen.caseopening_static_case_small_size),
                true));
        caseTextView.setText(GameData.getInstance().caseNames[casePosition] + " case");
        caseImageView.invalidate();


        itemGridView = (ExpandableHeightGridView) findViewById(R.id.gridWeaponView);
        // Change column count
        int column_width = getResources().getDimensionPixelSize(
                R.dimen.caseopening_grid_column_width);
        // For example, a grid width of 900 px with 280 px columns gives 3 columns. If 3 × 280 =
        // 840 exceeds a screenWidth of 800, one column is dropped and the grid switches to
        // full-width layout params.
        int columnCount = getResources().getDimensionPixelSize(R.dimen.cases_grid_width) / column_width;
        if (column_width * columnCount > FragmentActivity.screenWidth) {
            columnCount -= 1;
            itemGridView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        itemGridView.setNumColumns(columnCount);

        // The price is rounded to cents to match getMoneyRounded(), so the affordability check compares
        // like values.
        casePrice = AppUtils.roundToCents(GameData.getInstance().unitPrices[casePosition]);

        // Both rows come from the same casePosition, which keeps ids and weights aligned for
        // populateRoulette and the grid adapter.
        caseItemIdsForCase = caseItemIds[casePosition];
        caseItemWeightsForCase = caseItemWeights[casePosition];

        // Appends the price with two decimals and a closing parenthesis to the resource text; a
        // price of 2.5 ends in "$2.50)".
        openButton.setText(getString(R.string.caseopening_open) + "$" + String.format(Locale.CANADA, "%.2f", casePrice) + ")");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        showValues = prefs.getBoolean("PO_VALS", false);
        // The adapter shows the same id and weight row the reel draws from.
        itemGridView.setAdapter(new WeaponGridAdapter(
                appContext, caseItemIdsForCase, caseItemWeightsForCase, showValues));
        itemGridView.setExpanded(true);

        infoButton.setBackgroundResource(showValues ? R.drawable.info_fill : R.drawable.info_default);
        infoButton.invalidate();

        adSize = AppUtils.getAdaptiveBannerSize(this);

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.paidopening_ad_bar);
        bannerAdView = new AdView(this);
        bannerAdView.setAdSize(adSize);
        bannerAdView.setAdUnitId(getString(R.string.admob_real_paidopening_banner_ad_unit_id));
        bannerAdView.setBackgroundColor(Color.TRANSPARENT);
        bannerAdView.setAdListener(new BannerAdListener(this, adContainer, 7));

        int handler_height = getResources().getDimensionPixelSize(R.dimen.swipe_bar_height);
        LinearLayout advLayout = (LinearLayout) findViewById(R.id.paidopening_ads_and_handle_layout);
        // Reserves height for the adaptive banner plus the swipe handle.
        advLayout.setMinimumHeight(adSize.getHeightInPixels(appContext) + handler_height);
        // Runs only after every field that populateRoulette reads has been set above.
        populateRoulette();


        View.OnClickListener oclbBtnConfirm = new PaidOpeningClickHandler(this, 0);
        openButton.setOnClickListener(oclbBtnConfirm);

        // Layout callback code 3 is attached to the grid's global layout pass.
        itemGridView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutCallback(
                this, 3));

        backButton.setOnClickListener(new PaidOpeningClickHandler(this, 1));
        BackPressedHandler callback2 = new BackPressedHandler(this, 8);
        getOnBackPressedDispatcher().addCallback(this, callback2);

        infoButton.setOnClickListener(new PaidOpeningClickHandler(this, 2));
        updateMoneyText();

        // adRequest is built only when isGetXpEnabled() holds, and stays null otherwise.
        if (isGetXpEnabled())
            adRequest = new AdRequest.Builder().build();
        // Registers the root layout as the view that the swipe-dismiss gesture acts on.
        setDismissView(rlfull);
    }

    /**
     * Frees the two banner views, detaches the grid adapter, cancels the countdown and releases
     * the shared SoundManager.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (myTargetBannerView != null) {
            myTargetBannerView.destroy();
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (itemGridView != null)
            itemGridView.setAdapter(null);
        itemGridView = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;

        SoundManager.getInstance().release();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // isPaused gates sound playback in unlockAchievement.
        isPaused = true;
    }

    /**
     * Every resume sets the recent-apps title, icon and color, and gives SoundManager a fresh
     * handler and tick runnable, since onStop has released it. The runnable plays the scroll tick
     * at full volume on both channels, priority 0, no loop and normal rate.
     */
    @Override
    public final void onResume() {
        super.onResume();
        isPaused = false;

        @SuppressWarnings("deprecation")
        android.app.ActivityManager.TaskDescription tdesc = new android.app.ActivityManager.TaskDescription(
                getString(R.string.app_name), BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher),
                getResources().getColor(R.color.recent_apps_color_bar));
        setTaskDescription(tdesc);

        SoundManager sm = SoundManager.getInstance();
        sm.handler = new Handler();
        sm.tickRunnable = (Runnable) () -> ((SoundPool) sm.secondary).play(SoundManager.crateItemScrollSound, 1, 1, 0, 0, 1);
        AppUtils.startSoundService(appContext, "PLAY");
    }

    /**
     * The shared SoundManager is released before the stop is passed to the superclass.
     */
    @Override
    public final void onStop() {
        SoundManager.getInstance().release();
        super.onStop();
    }

    /**
     * Shows a floating "+$" or "-$" label that fades out while rising half of the parent height
     * over 1500 ms. The sign comes from isAdded and the amount is formatted as given, so callers
     * pass the amount without its sign. Only additions play the money sound.
     */
    @Override
    public final void showMoneyChange(double amount, boolean isAdded) {
        if (isAdded) {
            FragmentActivity.playMoneySound();
        }

        CustomFont moneyTxv = new CustomFont(getApplicationContext());
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        moneyTxv.setLayoutParams(rl);

        if (isAdded) {
            moneyTxv.setText("+$" + String.format(Locale.CANADA, "%.2f", amount));
            moneyTxv.setTextColor(getColor(R.color.menu_money_added_textview_color));
        } else {
            moneyTxv.setText("-$" + String.format(Locale.CANADA, "%.2f", amount));
            moneyTxv.setTextColor(getColor(R.color.menu_money_removed_textview_color));
        }

        moneyTxv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        moneyTxv.setGravity(Gravity.BOTTOM | Gravity.RIGHT);

        moneyAnimLayout.addView(moneyTxv);

        AnimationSet s = new AnimationSet(true);
        s.setInterpolator(new LinearInterpolator());
        s.setFillEnabled(true);
        s.setFillAfter(true);

        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new LinearInterpolator());
        fadeOut.setFillEnabled(true);
        fadeOut.setFillAfter(true);
        fadeOut.setDuration(1500);

        // Offsets are fractions of the parent, so -0.5 moves the label up by half of
        // moneyAnimLayout's height.
        Animation moveUp = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -0.5f);
        moveUp.setInterpolator(new LinearInterpolator());
        moveUp.setFillEnabled(true);
        moveUp.setFillAfter(true);
        moveUp.setDuration(1500);

        s.addAnimation(fadeOut);
        s.addAnimation(moveUp);

        moneyTxv.startAnimation(s);

        // A new local Handler is used rather than the field, so releaseAndFinish does not cancel
        // this removal. The removal at 2000 ms comes after the 1500 ms animation has ended.
        Handler handler = new Handler();
        handler.postDelayed(() -> moneyAnimLayout.removeView(moneyTxv), 2000);
    }

    /**
     * Loads the drawable with no theme from the Resources stored in onCreate, so it can only be
     * called after onCreate has set that field.
     */
    public final Drawable getDrawableCompat(int id) {
        return resources.getDrawable(id, null);
    }
}
