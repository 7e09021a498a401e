/*
 * Runs a coin-flip betting screen. The player picks inventory entries from a paged grid into a
 * pot, chooses the T or CT side and plays, then the two centre coin faces take turns spinning
 * until one settles. Many public fields hold the round state, the view references and the spin
 * counters. Helper objects (click, dialog, animation, layout and timer listeners) receive this
 * activity plus a kind number and read or call into those fields. Prices always come from one
 * index mapping: an item id above 9999 points into gunItems at id minus 10000, and any other id
 * points into skins. finishCoinflip stops handlers, timers and coin animations and sets
 * selectedItems to null, and refreshPlayButton treats that null as a closed screen.
 */
package welrarix.casesimulatorultimate;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.my.target.ads.InterstitialAd;
import com.my.target.ads.MyTargetView;
import com.squareup.picasso.Picasso;

import app.achievement.AchievementHelper;
import app.ui.ActivityAdCallback;
import app.ui.AppInitializer;
import app.ui.AppUtils;
import app.ui.BackPressedHandler;
import app.ui.BannerAdListener;
import app.ui.BonusTotals;
import app.ui.CoinflipAnimationListener;
import app.ui.CoinflipClickListener;
import app.ui.CoinflipDialogListener;
import app.ui.CoinflipLayoutListener;
import app.ui.CoinflipTimerTask;
import app.ui.GameData;
import app.ui.GridItemAdapter;
import app.ui.GunItem;
import app.ui.InterstitialLoadCallback;
import app.ui.InventoryFragment;
import app.ui.MultiHolder;
import app.ui.SwipeDismissActivity;
import util.ArrayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;

import welrarix.casesimulatorultimate.adapters.ExpandableHeightGridView;

public class CoinflipActivity extends SwipeDismissActivity {

    /**
     * Static, so one value is shared by every instance of this screen; onCreate sets it back to 0
     * and selectPage updates it.
     */
    public static int currentPage;
    /**
     * Overwritten in onCreate with four rows' worth of grid columns, so 25 only holds before the
     * first onCreate.
     */
    public static int itemsPerPage = 25;

    public TextView moneyText;
    public TextView xpText;
    public Button playButton;
    public View onlineIndicator;
    public ImageView findingGameImage;

    public HorizontalScrollView pagingScroll;
    public ExpandableHeightGridView inventoryGrid;
    public ScrollView scrollView;
    public LinearLayout pageButtonsLayout;

    public LinearLayout playerWeaponHolder;
    public LinearLayout enemyWeaponHolder;
    public RelativeLayout enemyTextLayout;

    public TextView itemCountText;
    public TextView potValueText;
    public TextView enemyItemCountText;
    public TextView enemyPotText;
    public TextView opponentText;

    public int pageButtonCount;
    /**
     * Page indices that get a button, built by refreshPageButtons and holding at most nine
     * entries.
     */
    public ArrayList visiblePageIndices;
    public int pageCount;
    public int pageMargin;

    public Handler delayHandler;
    public Timer refreshTimer;
    public Timer clockTimer;

    public boolean gameInProgress = false;
    public boolean isPending = false;
    public boolean isLoading = false;

    /**
     * Compared against FragmentActivity.coinflipHighestWin on a win, and stored there when it is
     * larger.
     */
    public double maxWin;
    /**
     * Sum of the pot's prices rounded to cents, written by rebuildPotList; on a win resolveRound
     * uses it to pick the XP tier.
     */
    public double potValue;
    public int itemCount;
    /**
     * -1 until a side is picked; selectSide then stores 0 or 1, and refreshPlayButton keeps Play
     * disabled while the value is negative.
     */
    public int selectedSide = -1;
    /**
     * Indices into the AppInitializer item lists, not item ids; kept ascending by index and free
     * of duplicates by selectItem.
     */
    public ArrayList selectedItems;
    /**
     * The same indices as selectedItems, reordered by rebuildPotList for display; cleared and
     * refilled on every rebuild.
     */
    public ArrayList sortedSelectedItems;
    /**
     * Parallel to enemyItemWears and enemyItemStatTraks: entry i of all three describes one
     * opponent item, so the three lists must grow and shrink together.
     */
    public ArrayList enemyItemIds;
    public ArrayList enemyItemWears;
    public ArrayList enemyItemStatTraks;
    public ArrayList pendingList;

    /**
     * The label most recently built by rebuildPotList; applyRarityColor colours the end of this
     * object, so each caller assigns it before calling.
     */
    public SpannableString lastItemLabel;
    public int fnColor;
    public int mwColor;
    public int ftColor;
    public int wwColor;
    public int bsColor;
    public int nameColor;
    public int souvenirColor;

    /**
     * Parallel lists like the enemy ones; on a win resolveRound adds every entry back into the
     * inventory.
     */
    public ArrayList playerItemIds;
    public ArrayList playerItemWears;
    public ArrayList playerItemStatTraks;
    public boolean isFirstSelection;

    /**
     * Index-aligned with oddsItemIds and oddsItemTypes and kept sorted by onCreate, so one index
     * reads a price, its item id and its variant type together.
     */
    public final ArrayList oddsValues = new ArrayList();
    /**
     * Gun entries are stored as index plus 10000 and skin entries as the bare skins index, the
     * same split getItemPrice uses.
     */
    public final ArrayList oddsItemIds = new ArrayList();
    /**
     * 1 marks the entry priced at 1.7 times its base price, and 0 the plain entry.
     */
    public final ArrayList oddsItemTypes = new ArrayList();

    public int spinTicks = 0;
    public int roundTicks;
    /** Seconds left on a found game's countdown (TaskRunner kind 14). */
    public int pendingCount;
    /** Side label lit by the blink while no side is chosen: 0 the T label, 1 the CT label. */
    public int highlightedSide;

    public BonusTotals bonuses;

    public Handler uiHandler;

    public AdView bannerAdView;
    public AdRequest adRequest;
    public AdSize adSize;

    public ImageView leftCoinImage;
    public ImageView centerCtImage;
    public ImageView centerTImage;
    public ImageView rightCoinImage;
    public ImageView backImage;
    public ImageButton arrowsButton;
    public TextView tTextView;
    public TextView ctTextView;
    public Drawable whiteCircle;
    public Drawable grayCircle;

    public int ctLogoRes;
    public int ctLogoHighlightedRes;
    public int tLogoRes;
    public int tLogoHighlightedRes;

    public RelativeLayout wholeLayout;

    public boolean spinDirectionFlag = false;
    /**
     * Used as the duration in milliseconds of each half-turn, through Math.abs, so a larger value
     * makes the coin turn more slowly.
     */
    public int spinSpeed;
    /**
     * 180 ms. advanceSpin treats speeds from -180 up to just under 180 as the fast band, and jumps
     * out of it by twice this amount.
     */
    public final int spinSpeedThreshold = (60 * 3);
    /**
     * Counted down by advanceSpin while the speed is inside the fast band; the speed only jumps
     * out once this reaches 0.
     */
    public int spinSlowdownTicks;
    /**
     * When spinSlowdownTicks equals this value, or is 0, advanceSpin adds 20 ms to the speed.
     */
    public int spinCounterLimit;
    /**
     * Sets the stop point: the spin ends once spinSpeed exceeds the absolute value of spinTarget
     * minus 300.
     */
    public int spinTarget;
    /**
     * Set by advanceSpin when the last, decelerating half-turn starts; selectSide refuses changes
     * from then on.
     */
    public boolean isSpinEnded = false;
    public int idleTicks = 0;
    public Handler roundDelayHandler;

    public LinearLayout spinnerBackground;
    public boolean ready = true;
    public Random random;

    public Context appContext;
    /**
     * Stops rebuildPotList from starting a second AdMob interstitial load and banner load while
     * one is already started.
     */
    public boolean isInterstitialLoading = false;

    public MyTargetView myTargetBanner;
    public boolean myTargetInterstitialReady = false;
    public InterstitialAd myTargetInterstitial;
    public com.google.android.gms.ads.interstitial.InterstitialAd androidInterstitial;

    /**
     * Looks up the price of the inventory entry at index n from its id, wear and StatTrak flag.
     * For example, id 10003 reads gunItems.get(3).priceFor(wear, flag), while id 42 reads
     * skins.get(42).priceAtWearFlagged(wear, flag). Throws if n is outside the AppInitializer
     * lists.
     */
    public static double getItemPrice(int n) {
        if ((int) AppInitializer.getInstance().itemIds.get(n) > 9999) {
            return (((GunItem) GameData.getInstance().gunItems.get(AppInitializer.getInstance().itemIds.get(n) - 10000)).priceFor(AppInitializer.getInstance().wears.get(n), AppInitializer.getInstance().statTraks.get(n)));
        }
        return (GameData.getInstance().skins.get(AppInitializer.getInstance().itemIds.get(n)).priceAtWearFlagged(AppInitializer.getInstance().wears.get(n), AppInitializer.getInstance().statTraks.get(n)));
    }

    @Override
    public final void onSwipeDismissed() {
        // During a round, leaving goes through the confirmation dialog; otherwise it goes straight
        // to the ad-or-exit path.
        if (gameInProgress) {
            showLeaveDialog();
        } else {
            showInterstitialOrExit();
        }
    }

    public final void refreshPlayButton() {
        // A null selection list means finishCoinflip has already run, so the screen is closed
        // again instead of touching the button.
        if (selectedItems != null) {
            if ((selectedItems.size() <= 0 || selectedSide < 0)) {
                setPlayEnabled(false);
            } else {
                setPlayEnabled(true);
            }
        } else {
            finishCoinflip();
        }
    }

    @Override
    public final double getMoneyRounded() {
        // Locale.CANADA formats with a period as the decimal mark, so Double.valueOf can always
        // parse the text back. For example, 12.3456 becomes "12.35" and then 12.35.
        return Double.valueOf(String.format(Locale.CANADA, "%.2f", FragmentActivity.userMoney));
    }

    public final void animateCenterCtFlip() {
        // Turns the CT face from edge-on at -90 to edge-on at 90, a half-turn during which the
        // face is visible. Math.abs keeps the duration non-negative even when spinSpeed is below
        // zero, because ViewPropertyAnimator rejects negative durations.
        FragmentActivity.playCoinFlipSound();
        centerCtImage.setRotationY(-90f);
        centerCtImage.setVisibility(View.VISIBLE);
        centerCtImage.animate()
                .rotationY(90f)
                .setDuration(Math.abs(spinSpeed))
                .setInterpolator(new LinearInterpolator())
                .setListener(new CoinflipAnimationListener(CoinflipActivity.this, 3));
    }

    /**
     * Settles a finished flip: resultSide is compared with selectedSide, win or loss counters are
     * updated, and on a win XP is awarded and both sides' items move into the inventory. On a win
     * or a loss it then checks the achievements, saves statistics, re-enables Play and rebuilds
     * the paging.
     */
    public final void resolveRound(int resultSide) {
        // Counter 12 is incremented on every resolved round; counter 13 is incremented only on
        // wins.
        MultiHolder.getInstance().incrementCounter(12);
        if (this.selectedSide != resultSide) {
            FragmentActivity.coinflipGamesLost++;
        } else {
            FragmentActivity.playItemDrop2Sound();
            FragmentActivity.coinflipsWon++;
            MultiHolder.getInstance().incrementCounter(13);
            if (this.maxWin > FragmentActivity.coinflipHighestWin) {
                FragmentActivity.coinflipHighestWin = this.maxWin;
            }

            // The XP tier comes from the pot value with strict upper bounds. For example, a pot of
            // 7.50 fails the tests below 1 and below 5, passes the test below 10 and gets 80,
            // while exactly 10.00 falls into the 120 tier.
            int baseXp;
            if (this.potValue < 1.0) {
                baseXp = 20;
            } else if (this.potValue < 5.0) {
                baseXp = 40;
            } else if (this.potValue < 10.0) {
                baseXp = 80;
            } else if (this.potValue < 20.0) {
                baseXp = 120;
            } else if (this.potValue < 50.0) {
                baseXp = 150;
            } else if (this.potValue < 100.0) {
                baseXp = 200;
            } else if (this.potValue < 200.0) {
                baseXp = 300;
            } else if (this.potValue < 400.0) {
                baseXp = 500;
            } else {
                baseXp = 750;
            }

            // The upgrade bonuses do not stack beyond the listed cases: both upgrades give +15%,
            // the 10% upgrade alone gives +10% and the 5% upgrade alone gives +5%. With a base of
            // 80 these yield 92, 88 and 84, truncated by the int cast.
            int actualXpGain;
            if (UpgradeTree.getInstance().isUnlocked(appContext, TechTree.Upgrades.GAMES10PRCNT) && UpgradeTree.getInstance().isUnlocked(appContext, TechTree.Upgrades.GAMES5PRCNT)) {
                actualXpGain = (int) (0.15 * (double) baseXp + (double) baseXp);
            } else if (UpgradeTree.getInstance().isUnlocked(appContext, TechTree.Upgrades.GAMES10PRCNT)) {
                actualXpGain = (int) (0.1 * (double) baseXp + (double) baseXp);
            } else if (UpgradeTree.getInstance().isUnlocked(appContext, TechTree.Upgrades.GAMES5PRCNT)) {
                actualXpGain = (int) (0.05 * (double) baseXp + (double) baseXp);
            } else {
                actualXpGain = baseXp;
            }
            FragmentActivity.userProgress += actualXpGain;
            // The XP is added to FragmentActivity.userProgress before this save.
            saveUserMoney();
            AppUtils.saveLastActionTime();
            // The gain is worked out again, with this activity as the context, for the amount
            // shown to the player; the formula is the same as above.
            if (UpgradeTree.getInstance().isUnlocked(this, TechTree.Upgrades.GAMES10PRCNT) && UpgradeTree.getInstance().isUnlocked(this, TechTree.Upgrades.GAMES5PRCNT)) {
                actualXpGain = (int) (0.15 * (double) baseXp + (double) baseXp);
            } else if (UpgradeTree.getInstance().isUnlocked(this, TechTree.Upgrades.GAMES10PRCNT)) {
                actualXpGain = (int) (0.1 * (double) baseXp + (double) baseXp);
            } else if (UpgradeTree.getInstance().isUnlocked(this, TechTree.Upgrades.GAMES5PRCNT)) {
                actualXpGain = (int) (0.05 * (double) baseXp + (double) baseXp);
            } else {
                actualXpGain = baseXp;
            }
            AppUtils.showXpGain(appContext, actualXpGain, xpText);

            FragmentActivity.gameRunning = false;

            // The player's own stake goes back first and the opponent's items follow. Each list is
            // walked from its last entry to its first.
            for (int n6 = this.playerItemIds.size() - 1; n6 >= 0; --n6) {
                InventoryFragment.addItem((Integer) this.playerItemIds.get(n6), (Integer) this.playerItemWears.get(n6), (Integer) this.playerItemStatTraks.get(n6));
            }
            for (int n7 = this.enemyItemIds.size() - 1; n7 >= 0; --n7) {
                InventoryFragment.addItem((Integer) this.enemyItemIds.get(n7), (Integer) this.enemyItemWears.get(n7), (Integer) this.enemyItemStatTraks.get(n7));
            }
            // The inventory is saved only after both loops have added their items.
            saveInventoryStrings();
        }

        // These achievement checks run on losses as well as on wins.
        if (AchievementHelper.isConditionMet(Achievement.AchievementType.WINCOINFLIP1000X) && !AchievementHelper.isUnlocked(Achievement.AchievementType.WINCOINFLIP1000X)) {
            new AchievementHelper(appContext, wholeLayout, Achievement.AchievementType.WINCOINFLIP1000X);
        }
        if (AchievementHelper.isConditionMet(Achievement.AchievementType.WINCOINFLIP100X) && !AchievementHelper.isUnlocked(Achievement.AchievementType.WINCOINFLIP100X)) {
            new AchievementHelper(appContext, wholeLayout, Achievement.AchievementType.WINCOINFLIP100X);
        }
        if (AchievementHelper.isConditionMet(Achievement.AchievementType.WINCOINFLIP10X) && !AchievementHelper.isUnlocked(Achievement.AchievementType.WINCOINFLIP10X)) {
            new AchievementHelper(appContext, wholeLayout, Achievement.AchievementType.WINCOINFLIP10X);
        }
        if (AchievementHelper.isConditionMet(Achievement.AchievementType.WIN500DOLLARCOINFLIP) && !AchievementHelper.isUnlocked(Achievement.AchievementType.WIN500DOLLARCOINFLIP)) {
            new AchievementHelper(appContext, wholeLayout, Achievement.AchievementType.WIN500DOLLARCOINFLIP);
        }
        this.saveStatistics();
        // The Play button is relabelled and re-enabled here, since the round is over.
        this.playButton.setText(this.getString(R.string.daily_free_ok));
        this.gameInProgress = false;
        setPlayEnabled(true);
        computePageCount();
        computePageCount();
        refreshPageButtons();
        // Winning adds items and can change the page count, so the current page is pulled back one
        // step when it no longer exists. For example, with pageCount 3 and currentPage 3,
        // selectPage(2) runs and the following call selects page 2 again.
        if (CoinflipActivity.currentPage > 0 && CoinflipActivity.currentPage + 1 > this.pageCount) {
            selectPage(CoinflipActivity.currentPage - 1);
        }
        selectPage(CoinflipActivity.currentPage);
        refreshPageButtons();
    }

    public final void animateCenterTFlip() {
        // Same half-turn as animateCenterCtFlip, but on the T face and with listener kind 2.
        FragmentActivity.playCoinFlipSound();
        centerTImage.setRotationY(-90f);
        centerTImage.setVisibility(View.VISIBLE);
        centerTImage.animate()
                .rotationY(90f)
                .setDuration(Math.abs(spinSpeed))
                .setInterpolator(new LinearInterpolator())
                .setListener(new CoinflipAnimationListener(CoinflipActivity.this, 2));
    }

    /**
     * Prices opponent item n5 with the same id split as getItemPrice, but reads the enemy parallel
     * lists instead of the inventory.
     */
    public final double getEnemyItemValue(int n5) {
        if ((int) this.enemyItemIds.get(n5) > 9999) {
            return (((GunItem) GameData.getInstance().gunItems.get((Integer) this.enemyItemIds.get(n5) - 10000)).priceFor((Integer) this.enemyItemWears.get(n5), (Integer) this.enemyItemStatTraks.get(n5)));
        }
        return (GameData.getInstance().skins.get((Integer) this.enemyItemIds.get(n5)).priceAtWearFlagged((Integer) this.enemyItemWears.get(n5), (Integer) this.enemyItemStatTraks.get(n5)));
    }

    public final void finishCoinflip() {
        // Each handler is emptied and then set to null, so no runnable it has queued can run
        // against the closed screen.
        if (this.delayHandler != null) {
            this.delayHandler.removeCallbacksAndMessages((Object) null);
            this.delayHandler = null;
        }
        if (this.uiHandler != null) {
            this.uiHandler.removeCallbacksAndMessages((Object) null);
            this.uiHandler = null;
        }
        if (this.roundDelayHandler != null) {
            this.roundDelayHandler.removeCallbacksAndMessages((Object) null);
            this.roundDelayHandler = null;
        }
        // Both timers are cancelled so that their periodic tasks stop calling into this activity.
        if (this.refreshTimer != null) {
            try {
                this.refreshTimer.cancel();
                this.refreshTimer = null;
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }
        if (this.clockTimer != null) {
            try {
                this.clockTimer.cancel();
                this.clockTimer = null;
            } catch (NullPointerException ex2) {
                ex2.printStackTrace();
            }
        }
        if (this.selectedItems != null) {
            this.selectedItems.clear();
        }
        // Setting this to null is what refreshPlayButton checks to detect that the screen is
        // already closing.
        this.selectedItems = null;
        // A coin still turning is stopped without its end listeners, so a round left through the
        // leave dialog is not resolved (and paid) after the screen has closed.
        this.centerTImage.animate().setListener(null).cancel();
        this.centerCtImage.animate().setListener(null).cancel();
        this.finish();
        // No enter animation is used; the screen leaves with the short swipe fade-out.
        this.overridePendingTransition(0, R.anim.fade_out_short_swipe);
    }

    public final void cancelDelayHandler() {
        // Only the round delay handler is cleared here; delayHandler, uiHandler and both timers
        // keep running.
        if (roundDelayHandler != null) {
            roundDelayHandler.removeCallbacksAndMessages((Object) null);
            roundDelayHandler = null;
        }
    }

    public final void revealInventory() {
        // Scrolls back to the top before the inventory fades in.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        // Keeps the grid from taking focus, so focus does not move into it.
        inventoryGrid.setFocusable(false);
        AlphaAnimation scrollViewAppearAnim = new AlphaAnimation(0f, 1f);
        scrollViewAppearAnim.setInterpolator(new DecelerateInterpolator());
        scrollViewAppearAnim.setDuration(700);
        // Fill-after keeps the grid at full opacity once the 700 ms fade-in ends.
        scrollViewAppearAnim.setFillEnabled(true);
        scrollViewAppearAnim.setFillAfter(true);
        inventoryGrid.startAnimation(scrollViewAppearAnim);
    }

    /**
     * Called once per half-turn. Each call may lengthen the next half-turn, and either ends the
     * spin or keeps it going, then toggles which face plays next. For example, with spinTarget 900
     * and spinSpeed 100 with no ticks left: 100 plus 20 gives 120, which is inside the fast band,
     * so 360 is added to reach 480. After that each call adds 20 until the speed passes 600, which
     * starts the final half-turn.
     */
    public final void advanceSpin() {
        if (this.spinSlowdownTicks == this.spinCounterLimit || this.spinSlowdownTicks == 0) {
            this.spinSpeed += 20;
        }
        // The stop test is checked before the band tests, so a speed that passes the limit ends
        // the spin on this call.
        if (this.spinSpeed > Math.abs(this.spinTarget - 300)) {
            this.isSpinEnded = true;
            // The face chosen for the final half-turn is the one the toggled flag points at on
            // this call; it turns from -90 to 0 and eases out, so it comes to rest facing the
            // viewer.
            if (this.spinDirectionFlag) {
                FragmentActivity.playSoundFlipEnd();
                this.centerTImage.clearAnimation();
                this.centerTImage.setRotationY(-90f);
                this.centerTImage.setVisibility(View.VISIBLE);
                this.centerTImage.animate()
                        .rotationY(0f)
                        .setDuration(Math.abs(this.spinSpeed))
                        .setInterpolator(new DecelerateInterpolator())
                        .setListener(new CoinflipAnimationListener(CoinflipActivity.this, 4));
            } else {
                FragmentActivity.playSoundFlipEnd();
                this.centerCtImage.clearAnimation();
                this.centerCtImage.setRotationY(-90f);
                this.centerCtImage.setVisibility(View.VISIBLE);
                this.centerCtImage.animate()
                        .rotationY(0f)
                        .setDuration(Math.abs(this.spinSpeed))
                        .setInterpolator(new DecelerateInterpolator())
                        .setListener(new CoinflipAnimationListener(CoinflipActivity.this, 5));
            }
        } else if (this.spinSpeed >= -this.spinSpeedThreshold && this.spinSpeed < this.spinSpeedThreshold) {
            if (this.spinSlowdownTicks > 0) {
                --this.spinSlowdownTicks;
            } else {
                this.spinSpeed += this.spinSpeedThreshold * 2;
            }
        } else if (this.spinSpeed > this.spinTarget) {
            this.spinSpeed += 80;
        }
        // Toggled on every call, so the T and CT faces take turns half-turn by half-turn.
        this.spinDirectionFlag = !this.spinDirectionFlag;
    }

    /**
     * Adds inventory index n to the pot. Nothing happens during a round, while matchmaking is
     * pending or while loading, once 25 rows are in the pot, or if n is already selected.
     */
    public final void selectItem(final int n) {
        if (this.gameInProgress || this.isPending || this.isLoading) {
            return;
        }
        if (this.playerWeaponHolder.getChildCount() < 25) {
            if (this.selectedItems != null && !this.selectedItems.contains(n)) {
                FragmentActivity.playSoundPress();
                // The index is inserted at the front and the list is then sorted, so selectedItems
                // stays in ascending index order.
                this.selectedItems.add(0, Integer.valueOf(n));
                Collections.sort(this.selectedItems);
                // rebuildPotList must run before refreshPotGrid so that the grid adapter sees the
                // updated pot.
                this.rebuildPotList();
                this.refreshPotGrid();
            }
        }
    }

    public final void setPlayEnabled(boolean enabled) {
        // The enabled state and the background always change together, so a disabled button also
        // looks disabled.
        if (enabled) {
            this.playButton.setEnabled(true);
            this.playButton.setBackground(this.getDrawableById(R.drawable.button_green_selector));
        } else {
            this.playButton.setEnabled(false);
            this.playButton.setBackground(this.getDrawableById(R.drawable.button_green_disabled));
        }
    }

    public final void selectSide(final int n) {
        // The side is also locked once the final half-turn has started.
        if (gameInProgress || isPending || isLoading || isSpinEnded) {
            return;
        }
        this.isFirstSelection = false;
        // Only 0 selects T; any other value selects CT. The chosen side's logo is highlighted and
        // its label turned white, while the other label is greyed.
        if (n == 0) {
            this.selectedSide = 0;
            this.leftCoinImage.setImageResource(this.tLogoHighlightedRes);
            this.rightCoinImage.setImageResource(this.ctLogoRes);
            this.tTextView.setTextColor(Color.WHITE);
            this.ctTextView.setTextColor(this.getColor(R.color.darkerTextGrayColor));
        } else {
            this.selectedSide = 1;
            this.leftCoinImage.setImageResource(this.tLogoRes);
            this.rightCoinImage.setImageResource(this.ctLogoHighlightedRes);
            this.tTextView.setTextColor(this.getColor(R.color.darkerTextGrayColor));
            this.ctTextView.setTextColor(Color.WHITE);
        }
    }

    public final void showInterstitialOrExit() {
        // The AdMob interstitial is tried first whenever it has loaded, then the myTarget one when
        // its ready flag is set; with neither, the screen closes at once. The sound service is
        // paused before either ad is shown.
        if (CoinflipActivity.this.isGetXpEnabled() && androidInterstitial != null) {
            AppUtils.startSoundService(CoinflipActivity.this, "PAUSE");
            androidInterstitial.setFullScreenContentCallback(new ActivityAdCallback(CoinflipActivity.this, 1));
            androidInterstitial.show(CoinflipActivity.this);
        } else if (CoinflipActivity.this.isGetXpEnabled() && CoinflipActivity.this.myTargetInterstitialReady) {
            AppUtils.startSoundService(CoinflipActivity.this, "PAUSE");
            CoinflipActivity.this.myTargetInterstitial.show();
        } else {
            finishCoinflip();
        }
    }

    /**
     * Asks whether to leave a running round, with listener kind 1 on Leave and kind 0 on Stay.
     */
    public final void showLeaveDialog() {
        try {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(CoinflipActivity.this, R.style.dialogTheme);
            alertDialog.setTitle("Leave coinflip?");
            alertDialog.setMessage("Placed items and any potential winnings will be lost!");
            alertDialog.setPositiveButton("Leave", new CoinflipDialogListener(CoinflipActivity.this, 1));
            alertDialog.setNegativeButton("Stay", new CoinflipDialogListener(CoinflipActivity.this, 0));
            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            final AlertDialog create = alertDialog.create();
            if (create.getWindow() != null) {
                // The window is made non-focusable before show and cleared afterwards, once the
                // activity's system UI visibility has been copied onto it; this keeps the dialog
                // from bringing back the system bars on a fullscreen screen.
                create.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            // The dialog is not shown while the activity is finishing, and the
            // NullPointerException and BadTokenException handlers catch failures from the window
            // steps that follow.
            if (!this.isFinishing()) {
                create.show();
            }
            create.getWindow().getDecorView().setSystemUiVisibility(this.getWindow().getDecorView().getSystemUiVisibility());
            create.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            ((TextView) create.findViewById(android.R.id.message)).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.appContext.getResources().getDimensionPixelSize(R.dimen.smaller_textsize));
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        } catch (WindowManager.BadTokenException badTokenException) {
            badTokenException.printStackTrace();
        }
    }

    /**
     * Returns the screen to its pre-match layout: hides the opponent side, brings back the side
     * pickers and fades the grid and paging in again.
     */
    public final void resetRoundUi() {
        this.enemyWeaponHolder.setVisibility(View.GONE);
        this.enemyTextLayout.setVisibility(View.GONE);

        // One 700 ms fade-in instance is shared by the grid and the page strip, so both fade
        // together.
        final AlphaAnimation alphaAnim = new AlphaAnimation(0f, 1f);
        alphaAnim.setInterpolator(new DecelerateInterpolator());
        alphaAnim.setDuration(700);
        alphaAnim.setFillEnabled(true);
        alphaAnim.setFillAfter(true);

        this.findViewById(R.id.coinflip_you_textview).setVisibility(View.INVISIBLE);
        this.arrowsButton.setVisibility(View.VISIBLE);
        this.tTextView.setVisibility(View.VISIBLE);
        this.ctTextView.setVisibility(View.VISIBLE);
        // Any earlier animation is cleared before the views are made visible and the new fade
        // starts.
        this.inventoryGrid.clearAnimation();
        this.pagingScroll.clearAnimation();
        this.inventoryGrid.setVisibility(View.VISIBLE);
        this.pagingScroll.setVisibility(View.VISIBLE);
        this.inventoryGrid.startAnimation(alphaAnim);
        this.pagingScroll.startAnimation(alphaAnim);

        // The opponent rows and texts are cleared, so the next match starts with an empty opponent
        // side.
        this.enemyWeaponHolder.removeAllViews();
        this.enemyItemCountText.setText("");
        this.enemyPotText.setText("");
        this.enemyWeaponHolder.setBackgroundColor(this.getColor(R.color.transparent));
        this.opponentText.setText("");
    }

    /**
     * Colours the last two characters, read as a wear code, on lastItemLabel. FN, MW, FT, WW and
     * BS each map to their own colour field. Any other ending leaves the colour at -1, which as an
     * ARGB int is opaque white. The label must be at least two characters long, or subSequence
     * throws.
     */
    public final void applyRarityColor(final SpannableString s) {
        final CharSequence subSequence = s.subSequence(s.length() - 2, s.length());
        int n2 = 0;
        // The string is first mapped to a small code and the code then to a colour, so a new wear
        // code needs a case in both switches.
        switch (subSequence.toString()) {
            default: {
                n2 = -1;
                break;
            }
            case "FN": {
                n2 = 1;
                break;
            }
            case "MW": {
                n2 = 3;
                break;
            }
            case "WW": {
                n2 = 4;
                break;
            }
            case "FT": {
                n2 = 2;
                break;
            }
            case "BS": {
                n2 = 0;
                break;
            }
        }
        int n3 = -1;
        switch (n2) {
            case 0: {
                n3 = this.bsColor;
                break;
            }
            case 1: {
                n3 = this.fnColor;
                break;
            }
            case 2: {
                n3 = this.ftColor;
                break;
            }
            case 3: {
                n3 = this.mwColor;
                break;
            }
            case 4: {
                n3 = this.wwColor;
                break;
            }
        }
        this.lastItemLabel.setSpan(new ForegroundColorSpan(n3), s.length() - 2, s.length(), 18);
    }

    /**
     * Replaces the Play button with a spinner image that turns one full circle every 4 seconds and
     * repeats until hideFindingGame clears it.
     */
    public final void showFindingGame() {
        this.findingGameImage.setVisibility(View.VISIBLE);
        this.spinnerBackground.setVisibility(View.VISIBLE);
        this.playButton.setVisibility(View.INVISIBLE);
        final RotateAnimation rotateAnim = new RotateAnimation(360.0f, 0.0f, 1, 0.5f, 1, 0.5f);
        rotateAnim.setDuration(4000L);
        rotateAnim.setRepeatCount(-1);
        rotateAnim.setInterpolator(new LinearInterpolator());
        this.findingGameImage.startAnimation(rotateAnim);
    }

    /**
     * Undoes showFindingGame: stops the rotation and shows the Play button again.
     */
    public final void hideFindingGame() {
        this.findingGameImage.clearAnimation();
        this.playButton.setVisibility(View.VISIBLE);
        this.findingGameImage.setVisibility(View.INVISIBLE);
        this.spinnerBackground.setVisibility(View.INVISIBLE);
    }

    /**
     * A null grid means onDestroy has already run, so the screen closes instead of being redrawn.
     */
    public final void refreshPotGrid() {
        if (this.inventoryGrid == null) {
            this.finishCoinflip();
            return;
        }
        // The adapter is first set to null and a fresh GridItemAdapter is then attached, so the
        // grid rebuilds every cell from the activity's current state.
        this.inventoryGrid.setAdapter(null);
        final GridItemAdapter gridItemAdapter = new GridItemAdapter(this);
        this.inventoryGrid.setAdapter(gridItemAdapter);
        this.inventoryGrid.setExpanded(true);
    }

    public final void computePageCount() {
        // Rounds up so that a partly filled last page counts. For example, 53 items at 24 per page
        // gives 2.21, which becomes 3 pages, and 0 items gives 0 pages.
        this.pageCount = (int) Math.ceil(AppInitializer.getInstance().itemIds.size() / (double) CoinflipActivity.itemsPerPage);
    }

    /**
     * Rebuilds the pot panel from selectedItems: one row per item, shown in descending price, with
     * name, wear colour and price. It then totals the pot and updates the count, the value and the
     * Play button.
     */
    public final void rebuildPotList() {
        final CoinflipActivity coinflipActivity = this;
        // The ad loads start only when this gate passes and no load has started yet; adRequest is
        // only created in onCreate under the same gate.
        if (coinflipActivity.isGetXpEnabled() && !coinflipActivity.isInterstitialLoading) {
            coinflipActivity.isInterstitialLoading = true;
            com.google.android.gms.ads.interstitial.InterstitialAd.load(coinflipActivity, coinflipActivity.getResources().getString(R.string.admob_real_coinflip_interstitilal_ad_unit_id), coinflipActivity.adRequest, new InterstitialLoadCallback(coinflipActivity, 1));
            CoinflipActivity.this.bannerAdView.loadAd(CoinflipActivity.this.adRequest);
        }

        // The old rows lose their click listeners before removeAllViews drops them.
        for (int i = 0; i < this.playerWeaponHolder.getChildCount(); ++i) {
            this.playerWeaponHolder.getChildAt(i).setOnClickListener((View.OnClickListener) null);
        }
        // Sort the selected items by descending price.
        this.sortedSelectedItems.clear();
        for (int j = 0; j < this.selectedItems.size(); ++j) {
            // Each item is inserted before the first entry whose price is not higher than its own.
            // Ties therefore go ahead of earlier equal-priced entries, and since selectedItems is
            // in ascending index order, the higher index ends up first among equal prices.
            if (this.sortedSelectedItems.size() == 0) {
                this.sortedSelectedItems.add(this.selectedItems.get(j));
            } else {
                int k = 0;
                while (true) {
                    if (this.sortedSelectedItems.size() == k) {
                        this.sortedSelectedItems.add(k, this.selectedItems.get(j));
                        break;
                    }
                    if (getItemPrice((Integer) this.selectedItems.get(j)) < getItemPrice((Integer) this.sortedSelectedItems.get(k))) {
                        ++k;
                    } else {
                        this.sortedSelectedItems.add(k, this.selectedItems.get(j));
                        break;
                    }
                }
            }
        }
        final int dimensionPixelSize = this.getResources().getDimensionPixelSize(R.dimen.coinflip_item_row_height);
        this.playerWeaponHolder.removeAllViews();
        this.playerWeaponHolder.invalidate();
        double potSum = 0.0;
        for (int l = 0; l < this.selectedItems.size(); ++l) {
            final LayoutInflater from = LayoutInflater.from(this.appContext);
            final RelativeLayout obj;
            // Rows alternate between the light and dark row layouts, starting with light.
            if (l % 2 == 0) {
                obj = (RelativeLayout) from.inflate(R.layout.coinflip_item_line_inflater, (ViewGroup) null, false);
            } else {
                obj = (RelativeLayout) from.inflate(R.layout.coinflip_item_dark_line_inflater, (ViewGroup) null, false);
            }
            obj.setLayoutParams(new LinearLayout.LayoutParams(-1, dimensionPixelSize));
            this.playerWeaponHolder.addView(obj);
            // Row l shows sortedSelectedItems.get(l), so the most expensive item is on the top
            // row.
            final int n3 = (Integer) sortedSelectedItems.get(l);
            double itemValue;
            if ((int) AppInitializer.getInstance().itemIds.get(n3) > 9999) {
                setQualityBackground(((GunItem) GameData.getInstance().gunItems.get(AppInitializer.getInstance().itemIds.get(n3) - 10000)).id, obj.findViewById(R.id.coinflip_inflater_barva));
                if ((int) AppInitializer.getInstance().statTraks.get(n3) == 1) {
                    String itemName = ((GunItem) GameData.getInstance().gunItems.get(AppInitializer.getInstance().itemIds.get(n3) - 10000)).name;
                    // The prefix "StatTrak " is 9 characters long, and the span from 0 to 9 gives
                    // exactly that prefix the name colour.
                    this.lastItemLabel = new SpannableString("StatTrak " + itemName + " " + ((GunItem) GameData.getInstance().gunItems.get(AppInitializer.getInstance().itemIds.get(n3) - 10000)).getWearCode(AppInitializer.getInstance().wears.get(n3)));
                    this.lastItemLabel.setSpan(new ForegroundColorSpan(nameColor), 0, 9, 33);
                    applyRarityColor(this.lastItemLabel);
                    ((TextView) obj.findViewById(R.id.coinflip_inflater_gun_name)).setText(this.lastItemLabel);
                } else {
                    String itemName2 = ((GunItem) GameData.getInstance().gunItems.get(AppInitializer.getInstance().itemIds.get(n3) - 10000)).name;
                    this.lastItemLabel = new SpannableString(itemName2 + " " + ((GunItem) GameData.getInstance().gunItems.get(AppInitializer.getInstance().itemIds.get(n3) - 10000)).getWearCode(AppInitializer.getInstance().wears.get(n3)));
                    applyRarityColor(this.lastItemLabel);
                    ((TextView) obj.findViewById(R.id.coinflip_inflater_gun_name)).setText(this.lastItemLabel);
                }
                ((TextView) obj.findViewById(R.id.coinflip_inflater_gun_price)).setText("$" + String.format(Locale.CANADA, "%.2f", ((GunItem) GameData.getInstance().gunItems.get(AppInitializer.getInstance().itemIds.get(n3) - 10000)).priceFor(AppInitializer.getInstance().wears.get(n3), AppInitializer.getInstance().statTraks.get(n3))));
                itemValue = AppUtils.roundToCents(((GunItem) GameData.getInstance().gunItems.get(AppInitializer.getInstance().itemIds.get(n3) - 10000)).priceFor(AppInitializer.getInstance().wears.get(n3), AppInitializer.getInstance().statTraks.get(n3)));
            } else {
                final int rank = GameData.getInstance().skins.get((int) AppInitializer.getInstance().itemIds.get(n3)).rank;
                setQualityBackground(rank, obj.findViewById(R.id.coinflip_inflater_barva));
                if ((int) AppInitializer.getInstance().statTraks.get(n3) == 1) {
                    final StringBuilder sb = new StringBuilder();
                    String prefix = "StatTrak ";
                    // For souvenir skins the prefix is the inventory_souvenir string, and the
                    // colour span below takes that string's length and uses souvenirColor instead
                    // of nameColor.
                    if (ArrayUtils.contains(GameData.getInstance().skins.get((int) AppInitializer.getInstance().itemIds.get(n3)).id, GameData.getInstance().souvenirIds)) {
                        prefix = this.getString(R.string.inventory_souvenir);
                    }
                    this.lastItemLabel = new SpannableString(sb.append(prefix).append(GameData.getInstance().skins.get((int) AppInitializer.getInstance().itemIds.get(n3)).name).append(" ").append(GameData.getInstance().skins.get((int) AppInitializer.getInstance().itemIds.get(n3)).wearCode((int) AppInitializer.getInstance().wears.get(n3))).toString());
                    int n7;
                    if (ArrayUtils.contains(GameData.getInstance().skins.get((int) AppInitializer.getInstance().itemIds.get(n3)).id, GameData.getInstance().souvenirIds)) {
                        n7 = souvenirColor;
                    } else {
                        n7 = nameColor;
                    }
                    this.lastItemLabel.setSpan(new ForegroundColorSpan(n7), 0, this.getString(R.string.inventory_souvenir).length(), 33);
                    applyRarityColor(this.lastItemLabel);
                    ((TextView) obj.findViewById(R.id.coinflip_inflater_gun_name)).setText(this.lastItemLabel);
                } else {
                    this.lastItemLabel = new SpannableString(GameData.getInstance().skins.get((int) AppInitializer.getInstance().itemIds.get(n3)).name + " " + GameData.getInstance().skins.get((int) AppInitializer.getInstance().itemIds.get(n3)).wearCode((int) AppInitializer.getInstance().wears.get(n3)));
                    applyRarityColor(this.lastItemLabel);
                    ((TextView) obj.findViewById(R.id.coinflip_inflater_gun_name)).setText(this.lastItemLabel);
                }
                ((TextView) obj.findViewById(R.id.coinflip_inflater_gun_price)).setText("$" + String.format(Locale.CANADA, "%.2f", GameData.getInstance().skins.get((int) AppInitializer.getInstance().itemIds.get(n3)).priceAtWearFlagged((int) AppInitializer.getInstance().wears.get(n3), (int) AppInitializer.getInstance().statTraks.get(n3))));
                final int n8 = (int) AppInitializer.getInstance().itemIds.get(n3);
                final int n9 = (int) AppInitializer.getInstance().wears.get(n3);
                itemValue = AppUtils.roundToCents(GameData.getInstance().skins.get(n8).priceAtWearFlagged(n9, (int) AppInitializer.getInstance().statTraks.get(n3)));
            }
            // Each item is rounded to cents before it is added, and the sum is rounded again when
            // it is stored and shown.
            potSum = (itemValue + potSum);
        }
        // Only RelativeLayout children, which are the rows just inflated, get the kind 0 click
        // listener.
        for (int n10 = 0; n10 < this.playerWeaponHolder.getChildCount(); ++n10) {
            if (this.playerWeaponHolder.getChildAt(n10) instanceof RelativeLayout) {
                this.playerWeaponHolder.getChildAt(n10).setOnClickListener((View.OnClickListener) new CoinflipClickListener(CoinflipActivity.this, 0));
            }
        }
        // An empty pot gets a transparent background and blank count and value texts instead of a
        // zero.
        if (this.playerWeaponHolder.getChildCount() == 0) {
            this.playerWeaponHolder.setBackgroundColor(this.getColor(R.color.transparent));
        } else {
            this.playerWeaponHolder.setBackgroundColor(this.getColor(R.color.black_opacity9));
        }
        if (this.selectedItems.size() == 0) {
            this.itemCountText.setText((CharSequence) "");
        } else {
            this.itemCountText.setText((CharSequence) String.valueOf(this.selectedItems.size()));
        }
        if (AppUtils.roundToCents(potSum) == 0.0) {
            this.potValueText.setText("");
        } else {
            this.potValueText.setText("$" + String.format(Locale.CANADA, "%.2f", AppUtils.roundToCents(potSum)));
        }
        // itemCount and potValue are stored before refreshPlayButton runs; resolveRound later uses
        // potValue to pick the XP tier.
        this.itemCount = this.selectedItems.size();
        this.potValue = AppUtils.roundToCents(potSum);
        this.refreshPlayButton();
    }

    /**
     * Chooses at most nine page buttons around currentPage and then draws them in ascending page
     * order. The first loop takes pages from currentPage minus 4 onward; if fewer than nine are
     * taken, the second loop adds missing pages from the highest index downward. For example, with
     * 12 pages and currentPage 10, pages 6 to 11 are taken first and then 5, 4 and 3.
     */
    public final void refreshPageButtons() {
        this.pageButtonCount = 0;
        this.visiblePageIndices = new ArrayList();
        for (int i = 0; i < this.pageCount; ++i) {
            if (i >= CoinflipActivity.currentPage - 4) {
                this.visiblePageIndices.add(i);
                ++this.pageButtonCount;
            }
            if (this.pageButtonCount >= 9) {
                break;
            }
        }
        if (this.pageButtonCount < 9) {
            for (int j = this.pageCount - 1; j >= 0; --j) {
                if (!this.visiblePageIndices.contains(j)) {
                    this.visiblePageIndices.add(j);
                    ++this.pageButtonCount;
                }
                if (this.pageButtonCount >= 9) {
                    break;
                }
            }
        }
        this.pageButtonsLayout.removeAllViews();
        final LayoutInflater from = LayoutInflater.from(this.appContext);
        // The buttons are added in ascending page index no matter which loop chose them; each
        // shows its index plus 1 and gets click listener kind 1.
        for (int k = 0; k < this.pageCount; ++k) {
            if (this.visiblePageIndices.contains(k)) {
                final TextView textView = (TextView) from.inflate(R.layout.inventory_page_textview_inflater, (ViewGroup) null, false);
                this.pageButtonsLayout.addView((View) textView);
                textView.setText((CharSequence) String.valueOf(k + 1));
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                textView.setPadding(this.pageMargin, 0, this.pageMargin, 0);
                if (k == CoinflipActivity.currentPage) {
                    textView.setTextColor(this.getColor(R.color.white));
                }
                textView.setOnClickListener((View.OnClickListener) new CoinflipClickListener(CoinflipActivity.this, 1));
            }
        }
    }

    public final void selectPage(final int currentPage) {
        // Every button is greyed first, so at most one button ends up white.
        for (int i = 0; i < this.pageButtonsLayout.getChildCount(); ++i) {
            ((TextView) this.pageButtonsLayout.getChildAt(i)).setTextColor(this.getColor(R.color.darkerTextGrayColor));
        }
        if (this.pageButtonsLayout.getChildAt(currentPage) != null) {
            ((TextView) this.pageButtonsLayout.getChildAt(currentPage)).setTextColor(this.getColor(R.color.white));
        }
        // The static page is updated before refreshPotGrid, so the new adapter is built after the
        // page has changed.
        CoinflipActivity.currentPage = currentPage;
        this.refreshPotGrid();
    }

    @Override
    public final void onCreate(final Bundle onCreate) {
        super.onCreate(onCreate);
        // Prices kept in ascending order; the StatTrak variant is priced at 1.7x.
        for (int i = 0; i < GameData.getInstance().gunItems.size(); ++i) {
            for (int k = 0; k < 2; ++k) {
                double n;
                if (k == 0) {
                    if (GameData.getInstance().gunItems.get(i).parts == GameData.getInstance().knifeParts || GameData.getInstance().gunItems.get(i).parts == GameData.getInstance().gloveParts) {
                        continue;
                    }
                    n = GameData.getInstance().gunItems.get(i).priceForWear(GameData.getInstance().gunItems.get(i).wear) * 1.7;
                } else {
                    n = GameData.getInstance().gunItems.get(i).priceForWear(GameData.getInstance().gunItems.get(i).wear);
                }
                if (this.oddsValues.size() != 0) {
                    int n2 = 0;
                    while (true) {
                        if (this.oddsValues.size() == n2) {
                            this.oddsValues.add(n2, n);
                            this.oddsItemTypes.add(n2, 1 - k);
                            this.oddsItemIds.add(n2, i + 10000);
                            break;
                        }
                        if (!(n > (double) this.oddsValues.get(n2))) {
                            this.oddsValues.add(n2, n);
                            this.oddsItemTypes.add(n2, 1 - k);
                            this.oddsItemIds.add(n2, i + 10000);
                            break;
                        }
                        ++n2;
                    }
                } else {
                    this.oddsValues.add(n);
                    this.oddsItemTypes.add(1 - k);
                    this.oddsItemIds.add(i + 10000);
                }
            }
        }
        // Skins whose names contain "Rare Special Item" or the rare knife star symbol string get
        // no entries; every other skin adds both a 1.7x entry and a plain entry.
        for (int l = 0; l < GameData.getInstance().skins.size(); ++l) {
            if (!GameData.getInstance().skins.get(l).name.contains("Rare Special Item") && !GameData.getInstance().skins.get(l).name.contains(this.getResources().getString(R.string.rare_knife_star_symbol))) {
                for (int n4 = 0; n4 < 2; ++n4) {
                    double n3;
                    if (n4 == 0) {
                        n3 = GameData.getInstance().skins.get(l).priceAtWear(GameData.getInstance().skins.get(l).wear) * 1.7;
                    } else {
                        n3 = GameData.getInstance().skins.get(l).priceAtWear(GameData.getInstance().skins.get(l).wear);
                    }
                    if (this.oddsValues.size() != 0) {
                        int n5 = 0;
                        while (true) {
                            if (this.oddsValues.size() == n5) {
                                this.oddsValues.add(n5, n3);
                                this.oddsItemTypes.add(n5, 1 - n4);
                                this.oddsItemIds.add(n5, l);
                                break;
                            }
                            if (!(n3 > (double) this.oddsValues.get(n5))) {
                                this.oddsValues.add(n5, n3);
                                this.oddsItemTypes.add(n5, 1 - n4);
                                this.oddsItemIds.add(n5, l);
                                break;
                            }
                            ++n5;
                        }
                    } else {
                        this.oddsValues.add(n3);
                        this.oddsItemTypes.add(1 - n4);
                        this.oddsItemIds.add(l);
                    }
                }
            }
        }
        // The odds lists are filled before the layout is inflated, so they are complete before any
        // view is set up.
        this.setContentView(R.layout.coinflip_layout);
        Picasso.get().load(R.drawable.obr2).into((ImageView) this.findViewById(R.id.coinflip_bg_imageview));
        final LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.main_coinflip_holder);
        AppUtils.resetAnimatorDurationScale();
        AppUtils.makeFullscreen(this.getWindow(), linearLayout);
        FragmentActivity.mainScreenVisible = false;
        // FragmentActivity.gameRunning is set here when the screen opens; resolveRound clears it
        // only when a round is won.
        FragmentActivity.gameRunning = true;
        this.appContext = this.getApplicationContext();
        this.random = new Random();
        // Perk bonuses are computed once from the level index, when the screen opens.
        this.bonuses = PerkManager.getInstance().computeBonuses(this.getLevelIndex());
        CoinflipActivity.currentPage = 0;
        // Every working list is created here, before any listener that might read it is attached.
        this.selectedItems = new ArrayList();
        this.sortedSelectedItems = new ArrayList();
        this.enemyItemIds = new ArrayList();
        this.enemyItemWears = new ArrayList();
        this.enemyItemStatTraks = new ArrayList();
        this.playerItemIds = new ArrayList();
        this.playerItemWears = new ArrayList();
        this.playerItemStatTraks = new ArrayList();
        this.pendingList = new ArrayList();
        this.fnColor = this.getColor(R.color.stats_fn_color);
        this.mwColor = this.getColor(R.color.stats_mw_color);
        this.ftColor = this.getColor(R.color.stats_ft_color);
        this.wwColor = this.getColor(R.color.stats_ww_color);
        this.bsColor = this.getColor(R.color.stats_bs_color);
        this.wholeLayout = (RelativeLayout) this.findViewById(R.id.coinflip_whole_layout);
        this.leftCoinImage = (ImageView) this.findViewById(R.id.coinflip_levy_obrazek);
        this.centerCtImage = (ImageView) this.findViewById(R.id.coinflip_prostredni_obrazek_ct);
        this.centerTImage = (ImageView) this.findViewById(R.id.coinflip_prostredni_obrazek_t);
        this.rightCoinImage = (ImageView) this.findViewById(R.id.coinflip_pravy_obrazek);
        this.arrowsButton = (ImageButton) this.findViewById(R.id.coinflip_arrows_button);
        this.playerWeaponHolder = (LinearLayout) this.findViewById(R.id.coinflip_player_weapon_adder);
        this.itemCountText = (TextView) this.findViewById(R.id.coinflip_item_count);
        this.potValueText = (TextView) this.findViewById(R.id.coinflip_pot_value);
        this.spinnerBackground = (LinearLayout) this.findViewById(R.id.coinflip_fake_button_background);
        this.findingGameImage = (ImageView) this.findViewById(R.id.coinflip_finding_game_imageview);
        this.pagingScroll = (HorizontalScrollView) this.findViewById(R.id.coinflip_horizontalScrollviewPaging);
        this.enemyTextLayout = (RelativeLayout) this.findViewById(R.id.coinflip_enemy_textviews_relative);
        this.onlineIndicator = this.findViewById(R.id.coinflip_indikator_online);
        this.moneyText = (TextView) this.findViewById(R.id.coinflip_penize_player);
        this.xpText = (TextView) this.findViewById(R.id.coinflip_xp_player);
        this.enemyWeaponHolder = (LinearLayout) this.findViewById(R.id.coinflip_enemy_weapon_adder_enemy);
        this.enemyItemCountText = (TextView) this.findViewById(R.id.coinflip_item_count_enemy);
        this.enemyPotText = (TextView) this.findViewById(R.id.coinflip_pot_value_enemy);
        this.opponentText = (TextView) this.findViewById(R.id.coinflip_opponent_tv);
        this.backImage = (ImageView) this.findViewById(R.id.coinflip_back);
        this.ctLogoRes = R.drawable.ct_logo;
        this.ctLogoHighlightedRes = R.drawable.ct_logo_highlighted;
        this.tLogoRes = R.drawable.t_logo;
        this.tLogoHighlightedRes = R.drawable.t_logo_highlighted;
        this.tTextView = (TextView) this.findViewById(R.id.coinflip_t_tv);
        this.ctTextView = (TextView) this.findViewById(R.id.coinflip_ct_tv);
        this.whiteCircle = this.getDrawableById(R.drawable.rounded_circle_white);
        this.grayCircle = this.getDrawableById(R.drawable.rounded_circle_gray);
        this.souvenirColor = this.getColor(R.color.yelloworange);
        this.nameColor = this.getColor(R.color.startrak_color_more_yellow);
        this.inventoryGrid = (ExpandableHeightGridView) this.findViewById(R.id.coinflip_gridInventoryView);
        this.scrollView = (ScrollView) this.findViewById(R.id.coinflip_scrollView);
        this.pageButtonsLayout = (LinearLayout) this.findViewById(R.id.coinflip_pages_textview_linear);
        this.playButton = (Button) this.findViewById(R.id.coinflip_play_button);
        this.isFirstSelection = true;
        final View listsLayout = this.findViewById(R.id.coinflip_layout_listy);
        // The global layout listener receives the lists container, so it runs after that view has
        // been measured.
        listsLayout.getViewTreeObserver().addOnGlobalLayoutListener(new CoinflipLayoutListener(CoinflipActivity.this, listsLayout));
        // The column count is the screen width divided by the column width, with a minimum of 6.
        // Each page holds four rows. For example, a 1080 px screen with 150 px columns gives 7
        // columns and 28 items per page.
        int columnWidth = FragmentActivity.screenWidth / getResources().getDimensionPixelSize(R.dimen.coinflip_grid_column_width);
        if (columnWidth < 6) {
            columnWidth = 6;
        }
        this.inventoryGrid.setNumColumns(columnWidth);
        CoinflipActivity.itemsPerPage = columnWidth * 4;
        this.scrollView.fullScroll(View.FOCUS_UP);
        this.inventoryGrid.setFocusable(false);
        // The page count needs the new itemsPerPage, so it is computed only after that value is
        // set.
        this.computePageCount();
        this.pageMargin = this.getResources().getDimensionPixelSize(R.dimen.inventory_paging_margins_sides);
        // Play starts disabled, because no item or side has been chosen yet.
        this.setPlayEnabled(false);
        SpannableStringBuilder spannableStringBuilder;
        // Balances of 10000 or more are shown without cents, and the span from 0 to 1 colours only
        // the dollar sign green.
        if (this.getMoneyRounded() >= 10000.0) {
            spannableStringBuilder = new SpannableStringBuilder("$" + String.format(Locale.CANADA, "%.0f", this.getMoneyRounded()));
        } else {
            spannableStringBuilder = new SpannableStringBuilder("$" + String.format(Locale.CANADA, "%.2f", this.getMoneyRounded()));
        }
        final int n6 = this.getColor(R.color.green);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(n6), 0, 1, 18);
        this.moneyText.setText((CharSequence) spannableStringBuilder);
        // The banner uses an adaptive size, and its container is given a minimum height of the ad
        // height plus the swipe bar, so the layout keeps room for the ad before it loads.
        this.adSize = AppUtils.getAdaptiveBannerSize(this);
        final LinearLayout layout = (LinearLayout) this.findViewById(R.id.coinflip_ad_bar);
        this.bannerAdView = new AdView(this);
        this.bannerAdView.setAdSize(this.adSize);
        this.bannerAdView.setAdUnitId(this.getString(R.string.admob_real_coinflip_banner_ad_unit_id));
        this.bannerAdView.setBackgroundColor(0);
        this.bannerAdView.setAdListener(new BannerAdListener(CoinflipActivity.this, layout, 1));
        final int dimensionPixelSize = this.getResources().getDimensionPixelSize(R.dimen.swipe_bar_height);
        ((LinearLayout) this.findViewById(R.id.coinflip_ads_and_handle_layout)).setMinimumHeight(this.adSize.getHeightInPixels(this.appContext) + dimensionPixelSize);
        // Entry animation: the scroll area fades in from 0.4 opacity while the two side coins grow
        // from 0.7 scale and turn upright, the left one from 330 degrees and the right one from 30
        // degrees.
        final AlphaAnimation alphaAnim = new AlphaAnimation(0.4f, 1.0f);
        alphaAnim.setInterpolator(new DecelerateInterpolator());
        alphaAnim.setDuration(1000L);
        final AnimationSet leftAnimSet = new AnimationSet(false);
        final AnimationSet rightAnimSet = new AnimationSet(false);
        final ScaleAnimation scaleAnim = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setInterpolator(new DecelerateInterpolator());
        scaleAnim.setDuration(1200);
        scaleAnim.setFillAfter(true);
        final RotateAnimation leftRotateAnim = new RotateAnimation(330.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        leftRotateAnim.setDuration(1200);
        leftRotateAnim.setInterpolator(new DecelerateInterpolator());
        final RotateAnimation rightRotateAnim = new RotateAnimation(30.0f, 0.0f, 1, 0.5f, 1, 0.5f);
        rightRotateAnim.setDuration(1200);
        rightRotateAnim.setInterpolator(new DecelerateInterpolator());
        // Both animation sets share one ScaleAnimation instance, so the two coins scale in step.
        leftAnimSet.addAnimation(scaleAnim);
        leftAnimSet.addAnimation(leftRotateAnim);
        rightAnimSet.addAnimation(scaleAnim);
        rightAnimSet.addAnimation(rightRotateAnim);
        this.findViewById(R.id.coinflip_scrollView).startAnimation(alphaAnim);
        this.leftCoinImage.startAnimation(leftAnimSet);
        this.rightCoinImage.startAnimation(rightAnimSet);
        // Click listener kinds 2 to 8 cover the next and previous page buttons, the arrows button,
        // the two side coins, Play and the back image.
        this.findViewById(R.id.coinflip_button_next_page).setOnClickListener((View.OnClickListener) new CoinflipClickListener(CoinflipActivity.this, 2));
        this.findViewById(R.id.coinflip_button_previous_page).setOnClickListener((View.OnClickListener) new CoinflipClickListener(CoinflipActivity.this, 3));
        this.arrowsButton.setOnClickListener((View.OnClickListener) new CoinflipClickListener(CoinflipActivity.this, 4));
        this.leftCoinImage.setOnClickListener((View.OnClickListener) new CoinflipClickListener(CoinflipActivity.this, 5));
        this.rightCoinImage.setOnClickListener((View.OnClickListener) new CoinflipClickListener(CoinflipActivity.this, 6));
        this.playButton.setOnClickListener((View.OnClickListener) new CoinflipClickListener(CoinflipActivity.this, 7));
        this.backImage.setOnClickListener((View.OnClickListener) new CoinflipClickListener(CoinflipActivity.this, 8));
        final BackPressedHandler onBackPressedCallback = new BackPressedHandler(CoinflipActivity.this, 1);
        this.getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
        // Without this gate the request stays null; the ad code in rebuildPotList checks the same
        // gate before using it.
        if (this.isGetXpEnabled()) {
            this.adRequest = new AdRequest.Builder().build();
        }
        // The main holder is passed as the view the swipe-to-dismiss gesture moves.
        this.setDismissView(linearLayout);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Both banners are destroyed here, after super.onDestroy.
        if (this.myTargetBanner != null) {
            this.myTargetBanner.destroy();
        }
        if (this.bannerAdView != null) {
            this.bannerAdView.destroy();
        }
        if (this.inventoryGrid != null) {
            this.inventoryGrid.setAdapter(null);
        }
        // Setting the grid to null lets a later refreshPotGrid call detect the destroyed screen
        // and close it.
        this.inventoryGrid = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each timer is created only while its field is null, so a resume does not start a second
        // copy. Both first run at once and then repeat, kind 0 every second and kind 1 every 2.5
        // seconds.
        if (this.clockTimer == null) {
            (this.clockTimer = new Timer()).scheduleAtFixedRate(new CoinflipTimerTask(CoinflipActivity.this, 0), 0L, 1000L);
        }
        if (this.refreshTimer == null) {
            (this.refreshTimer = new Timer()).scheduleAtFixedRate(new CoinflipTimerTask(CoinflipActivity.this, 1), 0L, 2500L);
        }
        // Same page recount and clamping as at the end of resolveRound, so the paging matches the
        // inventory after returning to the screen.
        this.computePageCount();
        this.computePageCount();
        this.refreshPageButtons();
        if (CoinflipActivity.currentPage > 0 && CoinflipActivity.currentPage + 1 > this.pageCount) {
            this.selectPage(CoinflipActivity.currentPage - 1);
        }
        this.selectPage(CoinflipActivity.currentPage);
        this.refreshPageButtons();
        // Sets the recent-apps entry to the app name, launcher icon and bar colour.
        this.setTaskDescription(new ActivityManager.TaskDescription((String) this.getString(R.string.app_name), BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher), this.getResources().getColor(R.color.recent_apps_color_bar)));
        AppUtils.startSoundService(this.appContext, "PLAY");
    }

    @Override
    public final void onWindowFocusChanged(final boolean b) {
        super.onWindowFocusChanged(b);
        // The fixed system UI flag set is reapplied only when the window gains focus; losing focus
        // leaves the flags unchanged.
        if (b) {
            this.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

}
