/*
 * Builds and refreshes the main menu tab: game buttons that unlock by rank, plus panels for
 * statistics, achievements, daily missions, the shop, the upgrade tree, settings and a
 * time-limited offer. onCreateView finds the views, registers eight game buttons and 23 missions,
 * stores several views on the hosting activity and attaches listener objects told apart by integer
 * codes. The refresh methods read static state on the activity class and shared singletons, and
 * each returns early when a view it needs is missing. onResume and setUserVisibleHint rerun them
 * using the context onCreateView stored, so onCreateView must run first. Bundle purchases go
 * through a billing listener that initBilling creates once and onDestroy disconnects.
 */
package welrarix.casesimulatorultimate;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import app.achievement.AchievementHelper;
import billing.BillingSetupListener;
import app.ui.ActionClickListener;
import app.ui.AppInitializer;
import app.ui.AppUtils;
import app.ui.BillingPurchaseListener;
import app.ui.BonusTotals;
import app.ui.DismissDialogListener;
import app.ui.GameData;
import app.ui.GunItem;
import app.ui.ItemData;
import app.ui.ItemHolder;
import app.ui.LayoutCallback;
import app.ui.MenuClickListener;
import app.ui.MissionResetCountdown;
import game.MissionData;
import app.ui.MultiHolder;
import app.ui.ProductQueryTask;
import app.ui.RewardClaimListener;
import app.ui.ScrollOrCountdownTask;
import app.ui.Skin;
import app.ui.SkinTouchListener;
import app.ui.ViewTouchListener;
import inventory.InventoryRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class MenuFragment extends Fragment implements View.OnClickListener {

    /**
     * Registered in the constructor because the Activity Result API accepts registrations only
     * before the fragment is created. Its launch input is a permission name string, and the
     * callback ignores the boolean result.
     */
    public final ActivityResultLauncher<String> resultLauncher;

    public MenuFragment() {

        // Asks for the notification permission (daily reward reminder). The system dialog drops
        // the full-screen flags, which the answer puts back.
        this.resultLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                granted -> applyImmersiveUi());
        this.requestCounter = 0;
    }

    public Context context;
    public Resources resources;
    public Random random;
    public ScrollView menuScrollView;

    public Button crashButton;
    public Button rouletteButton;
    public Button upgraderButton;
    public Button coinflipButton;
    public Button contractButton;
    public Button floodButton;
    public Button pipesButton;
    public Button minesButton;
    public Button quizButton;
    public Button shopButton;
    public Button techTreeButton;
    public Button limitedOfferButton;
    public Button missionsButton;

    public ImageView achievementImage;
    public TextView achievementLabel;
    public CircularProgressBar achievementProgress;

    /**
     * Holds GameMenuItem entries in the order onCreateView adds them: roulette, coinflip,
     * upgrader, contract, mines, quiz, flood, pipes. The list is a raw type, so every reader casts
     * each element back to GameMenuItem.
     */
    public final ArrayList gameButtons = new ArrayList<>();
    /**
     * Catalogue of 23 MissionData entries built in onCreateView. updateMissions treats the ids
     * from MultiHolder as 1-based positions in it, so an id must lie between 1 and 23.
     */
    public ArrayList missionList;

    public LinearLayout menuLinear;
    public LinearLayout statsLayout;
    public LinearLayout shopLinear;
    public LinearLayout settingsLayout;
    public LinearLayout achievementsLayout;
    public LinearLayout missionsLayout;
    public LinearLayout techTreeLayout;

    public FrameLayout limitedOfferFrame;
    public RelativeLayout videoAdLayout;

    /**
     * Per-wear tallies filled by updateStats. Wear 0 goes to zeroRarityCount, 1 to oneRarityCount,
     * 2 to thirdRarityCount and 3 to secondRarityCount; any other wear value goes to
     * highRarityCount.
     */
    public int secondRarityCount, thirdRarityCount, oneRarityCount, zeroRarityCount,
            highRarityCount;
    public TextView redCasesText, purpleCasesText, blueCasesText, yellowCasesText, pinkCasesText,
            casesOpeningOneText, rankText;
    public TextView upgraderWonText, upgraderLostText, upgraderCashText;
    public TextView coinflipWonText, coinflipLostText, coinflipCashText;
    public TextView rouletteWonText, rouletteLostText, rouletteCashText;
    public TextView minesWonText, minesLostText, minesCashText;
    public TextView quizWonText, quizLostText, quizCashText, quizFourText;
    public TextView crashWonText, crashLostText, crashMultiplierText, crashCashText;
    public TextView inventoryValueText, inventoryCountText;
    public TextView inventoryCountThreeText, inventoryCountFourText, inventoryCountFiveText,
            inventoryCountSixText;
    public TextView missionsResetText;

    public View rootView;

    public View statsOffsetToggle;

    public Drawable questionIcon;
    public int textGrayColor;
    /**
     * Pixel height of the case-opening graph area, read once in onCreateView. updateStats shares
     * it among the five bars in proportion to each count.
     */
    public int graphMaxHeight;
    /**
     * totalCasesValue is the summed price of the inventory, rounded to cents. casesBarRatio is
     * pixels per opened case for the graph bars. updateStats recomputes both on every call.
     */
    public double totalCasesValue, casesBarRatio, statsBarScale, minesBarRatio;
    /**
     * Totals computed in updateStats. Each is raised to 1 when its counts sum to 0.
     */
    public int totalCasesOpened, crashGamesTotal, rouletteGamesTotal;
    public View casesGraphOne, casesGraphTwo, casesGraphThree, casesGraphFour,
            casesGraphFive;
    public View crashGraphOne, crashGraphTwo;
    public View rouletteGraphOne, rouletteGraphTwo;
    public View fullGraphWidthView;

    public RelativeLayout limitedOfferLayout;
    public Handler uiHandler, limitedOfferHandler, missionTimerHandler;
    /**
     * limitedExpiresTime is read from LIMITED_EXPIRES, with -100 marking a missing value.
     * missionsResetRemaining is the milliseconds left until the mission reset; updateMissions
     * recomputes it.
     */
    public long limitedExpiresTime, missionsResetRemaining, lastRewardOpenedMillis;
    public Button boostOneButton;
    public Drawable arrowDownIcon, arrowUpIcon;
    public Drawable shopIcon, statsIcon, missionsIcon, settingsIcon, achievementsIcon,
            treeIcon;
    public SpannableStringBuilder greenPrefixText;
    public RelativeLayout recoveryLayout;
    public TextView statsFirstToggleText, statsSecondToggleText, statsThirdToggleText,
            statsFourthToggleText;
    public int achievementsCount;
    public String achievementText;
    public SpannableStringBuilder achievementTitleText;

    public RelativeLayout missionsRowLayout;

    public TextView limitedOfferTimer;

    /**
     * Product id that purchaseBundle stores, together with bundlePurchaseWaiting, when the billing
     * listener reports a pendingIndex of -1 and the purchase cannot start yet.
     */
    public String pendingBundle = "";
    public int requestCounter;

    /**
     * Number of the four mission reward tiers recorded in the M_REW preference, from 0 to 4.
     * canClaimMissionReward is true when the current points reach a tier above that number.
     */
    public int lastMissionRewardLevel;
    /**
     * Mission points from 0 to 14. updateMissions resets this to 0 and adds 2 per finished
     * mission, so inside that method it only takes even values.
     */
    public int missionsCompleted;
    public boolean canClaimMissionReward;

    public Button statsButton;
    public Button settingsButton;
    public Button achievementsButton;
    public Button removeAdsButton, pendingBoostButton;

    public TextView savedGamesStatusText;
    public View savedGamesStatusBar;

    /**
     * Created lazily by initBilling and reused afterwards. purchaseBundle reads it without a null
     * check, so updateShopBundles, which calls initBilling, must have run before a bundle is
     * bought.
     */
    public BillingPurchaseListener billingManager;
    public boolean bundlePurchaseWaiting = false;

    public String lastPurchaseText, lastBundleText;

    public TextView savedGamesRecoveryText;

    /**
     * When set, the next onResume hides the activity's dark overlay and loading text, which
     * showLoadingState and purchaseBundle make visible.
     */
    public boolean overlayShown = false;
    public boolean shopReady = false;
    public boolean listenerSet = false;

    @Override
    public final void onDestroy() {

        // Only a client that reports ready is disconnected and then nulled. A client that is not
        // ready stays referenced by the billing listener.
        if (this.billingManager != null) {
            final BillingClient bc = this.billingManager.billingClient;
            if (bc != null) {
                if (bc.isReady()) {
                    bc.endConnection();
                    this.billingManager.billingClient = null;
                }
            }
        }

        super.onDestroy();
    }

    @Override
    public final void onResume() {

        super.onResume();

        shopReady = false;

        // Both views live on the activity, where onCreateView stores them, and each is
        // null-checked before it is hidden. The flag is cleared first, so the hiding happens once
        // per showing.
        if (this.overlayShown) {
            this.overlayShown = false;

            if (((FragmentActivity) this.context).tabOverlay != null) {
                ((FragmentActivity) this.context).tabOverlay.setVisibility(View.INVISIBLE);
            }
            if (((FragmentActivity) this.context).loadingSubtitle != null) {
                ((FragmentActivity) this.context).loadingSubtitle.setVisibility(View.INVISIBLE);
            }
        }

        ((FragmentActivity) this.context).updateMenuIndicators();

        // Statistics and achievements check their own panel visibility. The shop's visibility is
        // checked here instead, and false asks for a full rebuild of labels, listeners and boost
        // rows rather than prices alone.
        updateStats();
        updateAchievements();
        updateMissions();
        if (this.shopLinear != null && this.shopLinear.getVisibility() == View.VISIBLE) {
            updateShopBundles(false);
        }

        // When MultiHolder's seen flag is set and the missions panel is open, the flag is cleared,
        // the notification is rescheduled and the indicators are redrawn. The panel is visible
        // inside this branch, so the ternary always resolves to the up arrow.
        if (MultiHolder.getInstance().isSeen()) {
            if (this.missionsLayout != null && this.missionsLayout.getVisibility() == View.VISIBLE) {
                MultiHolder.getInstance().setSeen(false);
                ((FragmentActivity) context).scheduleNotification();
                missionsButton.setCompoundDrawablesWithIntrinsicBounds(missionsButton.getCompoundDrawables()[0],
                        null, getDrawableById(this.missionsLayout.getVisibility() == View.VISIBLE ?
                                R.drawable.icon_arrowup : R.drawable.icon_arrowdown), null);
                ((FragmentActivity) context).updateMenuIndicators();
            }
        }

        // Runs last, so any game whose unlock rank has now been reached is switched on with the
        // new-game indicator.
        unlockReachedGames();
    }

    /**
     * Called with true when this tab becomes the visible page. It repeats the refreshes from
     * onResume. It also applies the remove-ads and limited-offer visibility rules and refreshes
     * the tech tree and saved-games status, which onResume does not.
     */
    @Override
    public final void setUserVisibleHint(final boolean v) {

        super.setUserVisibleHint(v);

        if (v) {

            // Same rule as in onCreateView: when the GetXp option is off, the remove-ads button is
            // hidden.
            if (!((FragmentActivity) this.context).isGetXpEnabled()) {
                if (this.removeAdsButton != null) {
                    this.removeAdsButton.setVisibility(View.GONE);
                }
            }

            // Once isCaseOpened reports true, the limited offer button and its frame are hidden.
            // This matches the branch in onCreateView that hides the frame in the same case.
            if (((FragmentActivity) this.context).isCaseOpened()) {
                if (this.limitedOfferButton != null) {
                    this.limitedOfferButton.setVisibility(View.GONE);
                    if (this.limitedOfferFrame != null) {
                        this.limitedOfferFrame.setVisibility(View.GONE);
                    }
                }
            }

            updateStats();
            updateAchievements();
            updateMissions();
            if (this.shopLinear != null && this.shopLinear.getVisibility() == View.VISIBLE) {
                updateShopBundles(false);
            }

            if (MultiHolder.getInstance().isSeen()) {
                if (this.missionsLayout != null && this.missionsLayout.getVisibility() == View.VISIBLE) {
                    MultiHolder.getInstance().setSeen(false);
                    ((FragmentActivity) context).scheduleNotification();
                    missionsButton.setCompoundDrawablesWithIntrinsicBounds(missionsButton.getCompoundDrawables()[0],
                            null, getDrawableById(this.missionsLayout.getVisibility() == View.VISIBLE ?
                                    R.drawable.icon_arrowup : R.drawable.icon_arrowdown), null);
                    ((FragmentActivity) context).updateMenuIndicators();
                }
            }

            // The tech tree is refreshed only on this path, and only while its panel is open.
            if (this.techTreeLayout != null && this.techTreeLayout.getVisibility() == View.VISIBLE) {
                updateTechTree();
            }

            updateSavedGamesStatus();
        }
    }

    /**
     * Schedules a one-shot broadcast to NotificationPublisher 28,800,000 ms (8 hours) from now,
     * using RTC_WAKEUP so it can wake the device. Every call uses the same request code and
     * target, so the same PendingIntent comes back and AlarmManager.set replaces the earlier alarm
     * instead of adding a second one. If the alarm service is missing, nothing is scheduled.
     */
    public final void scheduleBonusNotification() {

        final long futureInMillis = System.currentTimeMillis() + 28800000L;

        final Intent notificationIntent = new Intent(this.context, NotificationPublisher.class);
        notificationIntent.putExtra("notification-id", 1);
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, 1, notificationIntent, 201326592);

        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);
        }
    }

    /**
     * Adds to the static userProgress, saves it through saveUserMoney and records the last action
     * time. displayedXp is not touched here; it catches up when showLoadingState copies
     * userProgress into it. A negative amount lowers progress, and nothing clamps the sum.
     */
    public final void addExperience(final int amount) {

        FragmentActivity.userProgress = FragmentActivity.userProgress + amount;
        ((FragmentActivity) context).saveUserMoney();

        AppUtils.saveLastActionTime();
    }

    /**
     * A GameMenuItem whose enabled flag is true was locked the last time updateGameButton drew it.
     * Each such item whose unlock rank is now reached is redrawn with unlockNew true, which adds
     * the indicator and marks it available. Example: a game unlocking at rank 4, drawn locked at
     * rank 3, is redrawn once getRankIndex returns 4. Items already drawn unlocked are skipped, so
     * they are not redrawn.
     */
    public final void unlockReachedGames() {

        if (this.gameButtons != null) {
            for (int i = 0; i < this.gameButtons.size(); i++) {
                if (((GameMenuItem) this.gameButtons.get(i)).enabled) {
                    if (getRankIndex() >= GameMenuItem.getGameIndex(((GameMenuItem) this.gameButtons.get(i)).game)) {
                        updateGameButton((GameMenuItem) this.gameButtons.get(i), true);
                    }
                }
            }
        }
    }

    /**
     * Colours only the first character green; in "$12.50", only the dollar sign changes colour.
     * The builder is also stored in greenPrefixText, and each call overwrites it. The text must
     * not be empty, because the span covers index 0 to 1.
     */
    public final SpannableStringBuilder createGreenPrefixText(final String text) {

        this.greenPrefixText = new SpannableStringBuilder(text);
        final ForegroundColorSpan span = new ForegroundColorSpan(context.getColor(R.color.green));
        this.greenPrefixText.setSpan(span, 0, 1, 18);

        return this.greenPrefixText;
    }

    /**
     * Loads the drawable without a theme. Each call returns a new Drawable object.
     */
    public final Drawable getDrawableById(final int id) {

        return this.resources.getDrawable(id, null);
    }

    // Rank is the number of XP thresholds already reached, capped at 17.
    public final int getRankIndex() {

        // Counts thresholds until the first one above displayedXp. Example: with displayedXp 250
        // and thresholds starting 100, 300, index 0 passes and index 1 breaks, giving 1. Passing
        // all 17 gives 17, so callers that index rankThresholds use entry 16 in that case, and
        // rankDrawables must hold 18 entries. The rank follows displayedXp, not userProgress, so
        // it lags until the two are synced.
        int i;
        for (i = 0; i < 17; i++) {
            if (FragmentActivity.displayedXp < FragmentActivity.rankThresholds[i]) {
                break;
            }
        }
        return i;
    }

    /**
     * Applies a fixed set of system UI flags to the activity's decor view. If the fragment is
     * detached, getActivity returns null; the resulting NullPointerException is caught and only
     * logged.
     */
    public final void applyImmersiveUi() {

        try {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(5894);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the paint to stroke-only drawing with the outline width dimension, so the text view
     * draws glyph outlines instead of filled letters. It is applied to the five bundle outline
     * labels.
     */
    public final void applyOutlineStyle(final TextView tv) {

        tv.getPaint().setStrokeWidth(this.resources.getDimensionPixelSize(R.dimen.limited_outline_stroke));
        tv.getPaint().setStyle(Paint.Style.STROKE);
    }

    /**
     * Shows the activity's dark overlay with the loading string, the label and "...", and sets the
     * static loadingShown flag. The XP text and rank image are written from displayedXp before it
     * is synced. The denominator is the next rank's threshold, or the last threshold at rank 17;
     * for example, displayedXp 250 at rank 1 shows "250/" followed by rankThresholds[1].
     * Afterwards displayedXp takes userProgress and the activity's three timer references are
     * cleared.
     */
    public final void showLoadingState(final String label) {

        ((FragmentActivity) this.context).tabOverlay.setVisibility(View.VISIBLE);
        ((FragmentActivity) this.context).loadingSubtitle.setVisibility(View.VISIBLE);
        ((FragmentActivity) this.context).loadingSubtitle.setText(this.context.getString(R.string.menu_loading) + " " + label + "...");

        FragmentActivity.loadingShown = true;
        ((FragmentActivity) this.context).xpTextView.setText(AppUtils.formatNumber(FragmentActivity.displayedXp) + "/" +
                (getRankIndex() >= 17 ?
                        AppUtils.formatNumber(FragmentActivity.rankThresholds[16]) :
                        AppUtils.formatNumber(FragmentActivity.rankThresholds[getRankIndex()])));
        ((FragmentActivity) this.context).xpTextView.invalidate();
        ((FragmentActivity) this.context).rankImageView.setImageResource(((FragmentActivity) this.context).rankDrawables[getRankIndex()]);
        ((FragmentActivity) this.context).rankImageView.invalidate();

        FragmentActivity.displayedXp = FragmentActivity.userProgress;
        ((FragmentActivity) this.context).timerMain = null;
        ((FragmentActivity) this.context).timerAnim = null;
        ((FragmentActivity) this.context).timerXp = null;
    }

    /**
     * Colours the two settings toggle pairs: the chosen option blue, the other dark gray.
     * soundEnabled true highlights the first text of its pair and false the second; checkUpdates
     * does the same for the third and fourth.
     */
    public final void updateToggleColors() {

        if (FragmentActivity.soundEnabled) {
            this.statsFirstToggleText.setTextColor(this.context.getColor(R.color.blue));
            this.statsSecondToggleText.setTextColor(this.context.getColor(R.color.evenDarkerTextGrayColor));
        } else {
            this.statsFirstToggleText.setTextColor(this.context.getColor(R.color.evenDarkerTextGrayColor));
            this.statsSecondToggleText.setTextColor(this.context.getColor(R.color.blue));
        }
        this.statsFirstToggleText.invalidate();
        this.statsSecondToggleText.invalidate();

        if (FragmentActivity.checkUpdates) {
            this.statsThirdToggleText.setTextColor(this.context.getColor(R.color.blue));
            this.statsFourthToggleText.setTextColor(this.context.getColor(R.color.evenDarkerTextGrayColor));
        } else {
            this.statsThirdToggleText.setTextColor(this.context.getColor(R.color.evenDarkerTextGrayColor));
            this.statsFourthToggleText.setTextColor(this.context.getColor(R.color.blue));
        }
        this.statsThirdToggleText.invalidate();
        this.statsFourthToggleText.invalidate();
    }

    /**
     * Tries the store app's details scheme for the package first. If no installed activity handles
     * it, startActivity throws ActivityNotFoundException and the web details page is opened
     * instead.
     */
    public final void openPlayStore(final String packageName) {

        final Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("market://details?id=".concat(packageName)));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=".concat(packageName))));
        }
    }

    /**
     * Decodes reward codes made of a letter and digits. Each code is classed by the first of M, X,
     * W, A, D it contains, checked in that order. M, X and D values overwrite earlier ones instead
     * of adding to them. W codes have the form W<id>S<seed> and append to two parallel lists. A
     * writes false to SHARED_GET_XP. Example: {"M500","W12S3","D20"} returns [[12],[3],500,0,20].
     * Digits that fail to parse throw NumberFormatException.
     */
    public final Object[] parseRewardCodes(final String[] codes) {

        int skinId;
        int coinCount = 0;
        int crateCount = 0;
        int diamondCount = 0;
        final ArrayList weaponIds = new ArrayList<>();
        final ArrayList weaponSeeds = new ArrayList<>();

        for (final String code : codes) {
            if (code.contains("M")) {
                skinId = Integer.valueOf(code.substring(1, code.length()));
                coinCount = skinId;
            } else if (code.contains("X")) {
                skinId = Integer.valueOf(code.substring(1, code.length()));
                crateCount = skinId;
            } else if (code.contains("W")) {
                // For "W12S3", indexOf("S") is 3, so the id is substring(1, 3), "12". The seed is
                // everything after the S, "3".
                skinId = Integer.valueOf(code.substring(1, code.indexOf("S")));
                weaponIds.add(skinId);
                weaponSeeds.add(Integer.valueOf(code.substring(code.indexOf("S") + 1, code.length())));
            } else if (code.contains("A")) {
                // The preference change is saved with apply, which writes to disk asynchronously
                // after updating memory.
                final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(((FragmentActivity) context)
                        .getApplicationContext()).edit();
                editor.putBoolean("SHARED_GET_XP", false);
                editor.apply();
            } else if (code.contains("D")) {
                skinId = Integer.valueOf(code.substring(1, code.length()));
                diamondCount = skinId;
            }
        }

        return new Object[]{weaponIds, weaponSeeds, coinCount, crateCount, diamondCount};
    }

    /**
     * Redraws achievements only while their panel exists and is open. Once the rank reaches the
     * achievement's threshold, its row shows the title with a bold first line; before that it
     * shows "-". Completed rows get a finished icon and white text; the others get gray text and a
     * circular progress bar. The method also writes the completed count and an overall progress
     * percentage into two summary text views.
     */
    public final void updateAchievements() {

        if (this.achievementsLayout == null) {
            return;
        }

        if (this.achievementsLayout.getVisibility() != View.VISIBLE) {
            return;
        }

        // The row count equals the length of GameData's title id array. The thresholds table and
        // the AchievementType enum must have at least that many entries.
        this.achievementsCount = GameData.getInstance().achievementTitleIds.length;
        boolean addingViews = false;
        LayoutInflater inflater = null;
        context.getPackageName();

        // First child is the header; one row per achievement is inflated the first time.
        if (this.achievementsLayout.getChildCount() == 1) {
            // Rows are added only when the header is the sole child, so later calls reuse the
            // existing rows by position. This relies on achievementsCount not changing between
            // calls.
            inflater = LayoutInflater.from(this.context);
            addingViews = true;
            for (int i = 0; i < this.achievementsCount; i++) {
                final RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.achievement_item_inflater,
                        this.achievementsLayout, false);
                this.achievementsLayout.addView(layout);
            }
        }

        // The fade-in is started only on the call that inflated the rows, so refreshes of existing
        // rows are not animated.
        final Animation showAnimation = new AlphaAnimation(0.0f, 1.0f);
        showAnimation.setInterpolator(new DecelerateInterpolator());
        showAnimation.setDuration(800L);

        // Rank needed before each achievement's text is shown.
        final int[] thresholds = new int[47];
        // Index i is the achievement's ordinal. A 0 means visible from the start; other entries
        // are the rank at which a particular game unlocks, taken from the same getGameIndex that
        // locks the game buttons. The array has 47 entries, so achievementsCount must not exceed
        // 47.
        thresholds[0] = thresholds[1] = thresholds[2] = thresholds[3] = 0;
        thresholds[4] = GameMenuItem.getGameIndex(MenuItemLockable.GAME.UPGRADER);
        thresholds[5] = GameMenuItem.getGameIndex(MenuItemLockable.GAME.UPGRADER);
        thresholds[6] = GameMenuItem.getGameIndex(MenuItemLockable.GAME.UPGRADER);
        thresholds[7] = GameMenuItem.getGameIndex(MenuItemLockable.GAME.COINFLIP);
        thresholds[8] = GameMenuItem.getGameIndex(MenuItemLockable.GAME.COINFLIP);
        thresholds[9] = GameMenuItem.getGameIndex(MenuItemLockable.GAME.COINFLIP);
        thresholds[10] = GameMenuItem.getGameIndex(MenuItemLockable.GAME.CONTRACT);
        thresholds[11] = GameMenuItem.getGameIndex(MenuItemLockable.GAME.CONTRACT);
        thresholds[12] = GameMenuItem.getGameIndex(MenuItemLockable.GAME.CONTRACT);
        thresholds[13] = thresholds[14] = thresholds[15] = 0;
        thresholds[16] = GameMenuItem.getGameIndex(MenuItemLockable.GAME.ROULETTE);
        thresholds[17] = GameMenuItem.getGameIndex(MenuItemLockable.GAME.ROULETTE);
        thresholds[18] = GameMenuItem.getGameIndex(MenuItemLockable.GAME.ROULETTE);
        thresholds[19] = thresholds[20] = thresholds[21] = thresholds[22] = 0;
        thresholds[23] = GameMenuItem.getGameIndex(MenuItemLockable.GAME.UPGRADER);
        thresholds[24] = GameMenuItem.getGameIndex(MenuItemLockable.GAME.COINFLIP);
        thresholds[25] = GameMenuItem.getGameIndex(MenuItemLockable.GAME.CONTRACT);
        thresholds[26] = GameMenuItem.getGameIndex(MenuItemLockable.GAME.ROULETTE);
        thresholds[27] = thresholds[28] = thresholds[29] = 0;
        thresholds[30] = GameMenuItem.getGameIndex(MenuItemLockable.GAME.UPGRADER);
        thresholds[31] = GameMenuItem.getGameIndex(MenuItemLockable.GAME.UPGRADER);
        thresholds[32] = thresholds[33] = thresholds[34] = thresholds[35] = thresholds[36] = thresholds[37] =
                thresholds[38] = thresholds[39] = thresholds[40] = thresholds[41] = 0;
        thresholds[42] = GameMenuItem.getGameIndex(MenuItemLockable.GAME.MINES);
        thresholds[43] = GameMenuItem.getGameIndex(MenuItemLockable.GAME.MINES);
        thresholds[44] = GameMenuItem.getGameIndex(MenuItemLockable.GAME.QUIZ);
        thresholds[45] = GameMenuItem.getGameIndex(MenuItemLockable.GAME.QUIZ);
        thresholds[46] = GameMenuItem.getGameIndex(MenuItemLockable.GAME.QUIZ);

        final int userLevel = getRankIndex();
        final Achievement.AchievementType[] achTypes = Achievement.AchievementType.values();

        double totalProgress = 0.0;
        double maxProgress = 0.0;
        int completedAchievements = 0;

        for (int i = 0; i < this.achievementsCount; i++) {
            // Child 0 is the header, so row i is child i + 1.
            final View child = this.achievementsLayout.getChildAt(i + 1);
            // The achievementImage, achievementLabel and achievementProgress fields are
            // overwritten for each row. After the loop they point at the last row's views.
            this.achievementImage = child.findViewById(R.id.ach_imageview);
            this.achievementLabel = child.findViewById(R.id.ach_textview);
            this.achievementProgress = child.findViewById(R.id.ach_progressbar);

            // An achievement counts as completed when its condition is met now or
            // AchievementHelper already records it as unlocked.
            final boolean completed = AchievementHelper.isConditionMet(achTypes[i]) ||
                    AchievementHelper.isUnlocked(achTypes[i]);
            final ImageView imgView = this.achievementImage;

            final TextView lblView = this.achievementLabel;

            final CircularProgressBar circProgress = this.achievementProgress;
            final boolean availableAtLevel = userLevel >= thresholds[i];

            if (availableAtLevel) {
                // The text of the title resource up to its first newline is made bold. Each title
                // string must therefore contain a newline; without one, indexOf returns -1 and
                // setSpan throws.
                this.achievementText = this.context.getString(GameData.getInstance().achievementTitleIds[achTypes[i].ordinal()]);
                this.achievementTitleText = new SpannableStringBuilder(this.achievementText);
                this.achievementTitleText.setSpan(new StyleSpan(Typeface.BOLD), 0,
                        this.achievementText.indexOf("\n"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                lblView.setText(this.achievementTitleText);
            } else {
                this.achievementText = "-";
                lblView.setText(this.achievementText);
            }

            // Icon entry 1 means completed and visible, entry 0 means unfinished and visible, and
            // entry 3 is used whenever the rank is too low. A completed achievement with a hidden
            // title still shows entry 3.
            if (completed) {
                imgView.setImageResource(availableAtLevel ? GameData.getInstance().achievementIcons[1] :
                        GameData.getInstance().achievementIcons[3]);
                lblView.setTextColor(Color.WHITE);
                circProgress.setVisibility(View.GONE);
            } else {
                imgView.setImageResource(availableAtLevel ? GameData.getInstance().achievementIcons[0] :
                        GameData.getInstance().achievementIcons[3]);
                lblView.setTextColor(this.textGrayColor);
                // Progress is current divided by target, with the bar's maximum set to 1. For
                // example, 3 of 10 sets 0.3, a 30% arc.
                final double[] progressData = AchievementHelper.getProgressAndTarget(achTypes[i]);
                circProgress.setProgressMax(1.0f);
                circProgress.setProgress((float) progressData[0] / (float) progressData[1]);
                circProgress.setVisibility(View.VISIBLE);
            }

            if (addingViews) {
                child.startAnimation(showAnimation);
            }

            child.setVisibility(View.VISIBLE);

            if (completed) {
                completedAchievements++;
            }

            // Sums for the overall percentage. A completed achievement counts its full target even
            // if its recorded progress is lower. Example: one completed with target 10 and one at
            // 4 of 20 give 14 of 30.
            final double[] pData = AchievementHelper.getProgressAndTarget(achTypes[i]);
            totalProgress += completed ? pData[1] : pData[0];
            maxProgress += pData[1];

        }

        ((TextView) this.achievementsLayout.findViewById(R.id.menu_achievements_count_tv))
                .setText(completedAchievements + "/" + this.achievementsCount);

        // The fraction is forced to 1 when progress reaches the maximum or every achievement is
        // complete; otherwise it is total divided by maximum. It is shown times 100 with two
        // decimals, and Locale.CANADA gives a dot separator, so 14 of 30 prints "46.67".
        final double progressPercent = (totalProgress >= maxProgress || completedAchievements == this.achievementsCount) ?
                maxProgress / maxProgress : totalProgress / maxProgress;

        ((TextView) this.achievementsLayout.findViewById(R.id.menu_achievements_total_progress_tv))
                .setText(String.format(Locale.CANADA, "%.2f", 100 * progressPercent));
    }


    /**
     * Draws one game button for the current rank. A reached game gets an enabled button with its
     * original icon and text and a click listener with code 0. The right-hand indicator and the
     * available flag are added only when unlockNew is true. An unreached game gets a disabled,
     * textless gray button, with a question mark on the left and the required rank's badge on the
     * right. item.enabled ends false for reached games and true for locked ones;
     * unlockReachedGames uses it to find games still waiting to unlock.
     */
    public final void updateGameButton(final GameMenuItem item, final boolean unlockNew) {

        final boolean reached = getRankIndex() >= GameMenuItem.getGameIndex(item.game);
        final Button btn = item.button;

        if (reached) {
            item.enabled = false;
            btn.setEnabled(true);
            btn.setCompoundDrawablesWithIntrinsicBounds(item.icon, null,
                    unlockNew ? getDrawableById(R.drawable.icon_indicator) : null, null);
            btn.setText(item.text);
            btn.setTextColor(Color.WHITE);
            btn.invalidate();
            if (unlockNew) {
                item.available = true;
            }
            // Each redraw of a reached game attaches a new listener, replacing the previous one.
            btn.setOnClickListener(new welrarix.casesimulatorultimate.MenuClickListener(this, item, btn, 0));
        } else {
            item.enabled = true;
            item.available = false;
            btn.setEnabled(false);
            btn.setCompoundDrawablesWithIntrinsicBounds(questionIcon, null,
                    getDrawableById(((FragmentActivity) this.context).rankDrawables[GameMenuItem.getGameIndex(item.game)]), null);
            btn.setText("");
            btn.setTextColor(this.context.getColor(R.color.darkerTextGrayColor));
            btn.invalidate();
        }
    }

    /**
     * Rebuilds the daily missions panel: reward amounts, reset countdown, one row and bar per
     * mission, total points out of 14, the four reward tier markers, and the claim and
     * rewarded-video controls. The reset text view is the only guard. The rest assumes that the
     * missions panel, the reward layout and the video ad view exist.
     */
    public final void updateMissions() {

        this.missionsResetText = this.rootView.findViewById(R.id.missions_reset_tv);
        if (this.missionsResetText == null) {
            return;
        }

        // The perk bonuses for the current rank choose the reward amounts. With
        // doubleMissionRewards, labels 1 to 4 become 600, 10, 1,200 and 4. Otherwise only labels 1
        // and 3 are set, to 300 and 600, and labels 2 and 4 keep their current text.
        final BonusTotals bonus = PerkManager.getInstance()
                .computeBonuses(getRankIndex());
        final LinearLayout rewardLayout = this.rootView.findViewById(R.id.menu_missions_reward_layout);

        if (bonus.doubleMissionRewards) {

            ((TextView) rewardLayout.findViewById(R.id.menu_missions_reward_1))
                    .setText(AppUtils.formatNumber(600));
            ((TextView) rewardLayout.findViewById(R.id.menu_missions_reward_2))
                    .setText(String.valueOf(10));
            ((TextView) rewardLayout.findViewById(R.id.menu_missions_reward_3))
                    .setText(AppUtils.formatNumber(1200));
            ((TextView) rewardLayout.findViewById(R.id.menu_missions_reward_4))
                    .setText(String.valueOf(4));
        } else {

            ((TextView) rewardLayout.findViewById(R.id.menu_missions_reward_1))
                    .setText(AppUtils.formatNumber(300));
            ((TextView) rewardLayout.findViewById(R.id.menu_missions_reward_3))
                    .setText(AppUtils.formatNumber(600));
        }

        // The remaining time is split into hours, minutes within the hour and seconds within the
        // minute. Example: 3,725,000 ms gives 1 hour, 62 − 60 = 2 minutes and 3,725 − 3,720 = 5
        // seconds, shown as "01:02:05". Hours are not wrapped at 24, so 30 hours prints as 30.
        this.missionsResetRemaining = MultiHolder.getInstance().getResetTime() - System.currentTimeMillis();
        this.missionsResetText.setText(this.context.getString(R.string.missions_reset) + String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(this.missionsResetRemaining),
                TimeUnit.MILLISECONDS.toMinutes(this.missionsResetRemaining) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(this.missionsResetRemaining)),
                TimeUnit.MILLISECONDS.toSeconds(this.missionsResetRemaining) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(this.missionsResetRemaining))));

        final Button claimBtn = this.missionsLayout.findViewById(R.id.missions_claim_rewards);
        final LinearLayout container = this.missionsLayout.findViewById(R.id.missions_tasks_inflater_layout);
        // Rows are rebuilt from scratch on each call; without this clear, every refresh would
        // append another seven rows and bars.
        container.removeAllViews();

        final int margin = this.resources.getDimensionPixelSize(R.dimen.missions_topMargin);
        final int smallMargin = this.resources.getDimensionPixelSize(R.dimen.missions_topMarginLess);
        final int barHeight = this.resources.getDimensionPixelSize(R.dimen.missions_progress_height);
        final LayoutInflater inflater = LayoutInflater.from(this.context);
        this.missionsCompleted = 0;
        final int[] ids = MultiHolder.getInstance().getIds();
        final int[] counters = MultiHolder.getInstance().loadCounters();

        // Seven daily missions; each finished one is worth 2 of the 14 progress points.
        for (int i = 0; i < 7; i++) {
            // The row is inflated without a parent, so the layout file's params are not applied.
            // The wrap-content params with the mission margins are set here instead.
            final RelativeLayout row = (RelativeLayout) inflater.inflate(R.layout.missions_mission_inflater, null, false);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = margin;
            lp.bottomMargin = smallMargin;
            row.setLayoutParams(lp);
            // Each row is added before its icon and text are filled. MultiHolder's ids are 1-based
            // positions in missionList, so id 1 is the first mission.
            container.addView(row);

            ((ImageView) row.findViewById(R.id.missions_inflater_game_icon))
                    .setImageResource(((MissionData) this.missionList.get(ids[i] - 1)).iconRes);
            ((TextView) row.findViewById(R.id.missions_inflater_text))
                    .setText(((MissionData) this.missionList.get(ids[i] - 1)).text);

            // -1 is MATCH_PARENT, so each bar spans the container at the progress height.
            final LinearLayout barLayout = (LinearLayout) inflater.inflate(R.layout.missions_progress_inflater, null, false);
            barLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, barHeight));
            container.addView(barLayout);

            // Counters above the target are clamped. Each finished mission adds 2 points and dims
            // its row and bar to 40%. Example: target 3 with counter 5 shows progress 3 and adds
            // 2.
            final int target = ((MissionData) this.missionList.get(ids[i] - 1)).target;
            int progress = counters[i];
            if (progress >= target) {
                progress = target;
                this.missionsCompleted += 2;
                row.setAlpha(0.4f);
                barLayout.setAlpha(0.4f);
            } else {
                row.setAlpha(1.0f);
                barLayout.setAlpha(1.0f);
            }
            // The bar is drawn with layout weights: the weight sum is the target, the fill gets
            // the progress and the rest gets the remainder. Example: target 20 and progress 5 give
            // weights 5 and 15, a quarter-filled bar.
            LinearLayout summary = barLayout.findViewById(R.id.progress_inflater_sum);
            summary.setWeightSum(target);
            LinearLayout pct = barLayout.findViewById(R.id.progress_inflater_fill);
            ((LinearLayout.LayoutParams) pct.getLayoutParams()).weight = progress;
            LinearLayout rest = barLayout.findViewById(R.id.progress_inflater_rest);
            ((LinearLayout.LayoutParams) rest.getLayoutParams()).weight = target - progress;
            barLayout.requestLayout();
            barLayout.invalidate();
        }

        final int white = context.getColor(R.color.white);
        final int green = context.getColor(R.color.green);
        final int dimGreen = context.getColor(R.color.greenOpacity60);
        // Tiers open at 4, 7, 11 and 14 points, and tier n is claimable while M_REW holds less
        // than n. Points are even here, so 7 and 11 in practice mean 8 and 12. Example: 8 points
        // with M_REW 1 passes the second test, so a claim is open. The result is also stored under
        // M_CAN_CLAIM with apply.
        this.lastMissionRewardLevel = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                .getInt("M_REW", 0);
        this.canClaimMissionReward = (this.missionsCompleted >= 4 && this.lastMissionRewardLevel < 1) ||
                (this.missionsCompleted >= 7 && this.lastMissionRewardLevel < 2) ||
                (this.missionsCompleted >= 11 && this.lastMissionRewardLevel < 3) ||
                (this.missionsCompleted >= 14 && this.lastMissionRewardLevel < 4);
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).edit();
        editor.putBoolean("M_CAN_CLAIM", this.canClaimMissionReward);
        editor.apply();

        final TextView totalText = this.missionsLayout.findViewById(R.id.missions_progress_gem_count);
        totalText.setText(this.missionsCompleted + " /14");
        totalText.requestLayout();

        // The filled and empty parts share 14 weight units. The fill turns dim green only when all
        // 14 points are earned and no tier is left to claim; otherwise it stays white.
        final LinearLayout fillBar = this.missionsLayout.findViewById(R.id.missions_progress_fill_part_linear);
        final LinearLayout emptyBar = this.missionsLayout.findViewById(R.id.missions_progress_empty_part_linear);
        ((LinearLayout.LayoutParams) fillBar.getLayoutParams()).weight = this.missionsCompleted;
        ((LinearLayout.LayoutParams) emptyBar.getLayoutParams()).weight = 14 - this.missionsCompleted;
        if (this.missionsCompleted == 14 && !this.canClaimMissionReward) {
            fillBar.setBackgroundColor(dimGreen);
        } else {
            fillBar.setBackgroundColor(white);
        }
        fillBar.requestLayout();
        emptyBar.requestLayout();

        final LinearLayout r1 = this.missionsLayout.findViewById(R.id.missions_reward_layout_1);
        final LinearLayout r2 = this.missionsLayout.findViewById(R.id.missions_reward_layout_2);
        final LinearLayout r3 = this.missionsLayout.findViewById(R.id.missions_reward_layout_3);
        final LinearLayout r4 = this.missionsLayout.findViewById(R.id.missions_reward_layout_4);
        final View line1 = this.missionsLayout.findViewById(R.id.missions_reward_line_1);
        final View line2 = this.missionsLayout.findViewById(R.id.missions_reward_line_2);
        final View line3 = this.missionsLayout.findViewById(R.id.missions_reward_line_3);
        final View line4 = this.missionsLayout.findViewById(R.id.missions_reward_line_4);
        final int dimWhite = context.getColor(R.color.white_opacity20);

        // Each tier line is dim until the points reach its quarter of 14 (3.5, 7, 10.5, 14), white
        // when reached but unclaimed, and green once claimed. With even points, 3.5 and 10.5 agree
        // with the claim limits 4 and 11: each pair lights at 4 and 12 points.
        line1.setBackgroundColor(this.missionsCompleted < 3.5 ? dimWhite : (this.lastMissionRewardLevel < 1 ? white : green));
        line2.setBackgroundColor(this.missionsCompleted < 7 ? dimWhite : (this.lastMissionRewardLevel < 2 ? white : green));
        line3.setBackgroundColor(this.missionsCompleted < 10.5 ? dimWhite : (this.lastMissionRewardLevel < 3 ? white : green));
        line4.setBackgroundColor(this.missionsCompleted < 14 ? dimWhite : (this.lastMissionRewardLevel < 4 ? white : green));

        // The reward group of a claimed tier fades to 60%.
        r1.setAlpha(this.lastMissionRewardLevel < 1 ? 1.0f : 0.6f);
        r2.setAlpha(this.lastMissionRewardLevel < 2 ? 1.0f : 0.6f);
        r3.setAlpha(this.lastMissionRewardLevel < 3 ? 1.0f : 0.6f);
        r4.setAlpha(this.lastMissionRewardLevel < 4 ? 1.0f : 0.6f);

        ((FragmentActivity) this.context).updateMenuIndicators();

        // Only the claim button's opacity changes; it stays clickable. RewardClaimListener
        // receives the bonus and the views and colours used above.
        if (this.canClaimMissionReward) {
            claimBtn.setAlpha(1.0f);
        } else {
            claimBtn.setAlpha(0.4f);
        }

        // Rewarded video watches are read from M_REW_AD and shown out of 2. At 2 the ad area is
        // dimmed, but the click listener set in onCreateView stays attached.
        final TextView adCountText = this.missionsLayout.findViewById(R.id.missions_rewarded_ad_watchcount);
        final int adWatched = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                .getInt("M_REW_AD", 0);
        adCountText.setText("(" + adWatched + "/2)");
        if (adWatched < 2) {
            this.videoAdLayout.setAlpha(1.0f);
        } else {
            this.videoAdLayout.setAlpha(0.4f);
        }

        // New touch and click listeners replace the previous ones on every refresh, so the claim
        // handler always holds the bonus computed on this call.
        claimBtn.setOnTouchListener(new ViewTouchListener(6, this, claimBtn));
        claimBtn.setOnClickListener(new RewardClaimListener(this, bonus, claimBtn, line1,
                dimWhite, white, green, line2, line3, line4,
                r1, r2, r3, r4, fillBar, dimGreen));
    }

    /**
     * Fills the statistics panel while it is open: coloured case bars, total crates and rank name,
     * per-game wins, losses and best results, the inventory's value and wear tallies, and which
     * game sections are shown at the current rank. Every view is looked up again on each call.
     */
    public final void updateStats() {

        if (this.statsLayout == null) {
            return;
        }

        if (this.statsLayout.getVisibility() != View.VISIBLE) {
            return;
        }

        // The first graph view also serves as a check that the statistics content exists in the
        // inflated layout.
        this.casesGraphOne = this.rootView.findViewById(R.id.menu_stats_graph1);
        if (this.casesGraphOne == null) {
            return;
        }

        this.casesGraphTwo = this.rootView.findViewById(R.id.menu_stats_graph2);
        this.casesGraphThree = this.rootView.findViewById(R.id.menu_stats_graph3);
        this.casesGraphFour = this.rootView.findViewById(R.id.menu_stats_graph4);
        this.casesGraphFive = this.rootView.findViewById(R.id.menu_stats_graph5);
        this.blueCasesText = this.rootView.findViewById(R.id.menu_stats_cases_opened_blue);
        this.purpleCasesText = this.rootView.findViewById(R.id.menu_stats_cases_opened_purple);
        this.pinkCasesText = this.rootView.findViewById(R.id.menu_stats_cases_opened_pink);
        this.redCasesText = this.rootView.findViewById(R.id.menu_stats_cases_opened_red);
        this.yellowCasesText = this.rootView.findViewById(R.id.menu_stats_cases_opened_yellow);
        this.casesOpeningOneText = this.rootView.findViewById(R.id.menu_stats_caseopening_1);
        this.rankText = this.rootView.findViewById(R.id.menu_stats_caseopening_2);

        // Only the five coloured case tiers, counters 3 to 7, feed the bars.
        this.blueCasesText.setText(String.valueOf(FragmentActivity.casesOpened3));
        this.purpleCasesText.setText(String.valueOf(FragmentActivity.casesOpened4));
        this.pinkCasesText.setText(String.valueOf(FragmentActivity.casesOpened5));
        this.redCasesText.setText(String.valueOf(FragmentActivity.casesOpened6));
        this.yellowCasesText.setText(String.valueOf(FragmentActivity.casesOpened7));

        // The tier sum is raised to 1 when it is empty, so the ratio never divides by zero. Each
        // bar is ceil(ratio × count) pixels. Example: height 200 with counts 30, 10, 0, 0, 0 gives
        // a ratio of 5 and bars of 150, 50, 0, 0 and 0. Ceil keeps a tier with even one case at
        // least one pixel tall.
        this.totalCasesOpened = FragmentActivity.casesOpened3 + FragmentActivity.casesOpened4 + FragmentActivity.casesOpened5 +
                FragmentActivity.casesOpened6 + FragmentActivity.casesOpened7;
        if (this.totalCasesOpened == 0) {
            this.totalCasesOpened = 1;
        }

        this.casesBarRatio = (double) this.graphMaxHeight / this.totalCasesOpened;
        this.casesGraphOne.getLayoutParams().height = (int) Math.ceil(this.casesBarRatio * FragmentActivity.casesOpened3);
        this.casesGraphTwo.getLayoutParams().height = (int) Math.ceil(this.casesBarRatio * FragmentActivity.casesOpened4);
        this.casesGraphThree.getLayoutParams().height = (int) Math.ceil(this.casesBarRatio * FragmentActivity.casesOpened5);
        this.casesGraphFour.getLayoutParams().height = (int) Math.ceil(this.casesBarRatio * FragmentActivity.casesOpened6);
        this.casesGraphFive.getLayoutParams().height = (int) Math.ceil(this.casesBarRatio * FragmentActivity.casesOpened7);
        this.casesGraphOne.requestLayout();
        this.casesGraphTwo.requestLayout();
        this.casesGraphThree.requestLayout();
        this.casesGraphFour.requestLayout();
        this.casesGraphFive.requestLayout();

        // The total label also adds counters 1 and 2, so it can exceed the sum the bars are scaled
        // by.
        this.casesOpeningOneText.setText(this.context.getString(R.string.stats_total_crates) +
                (FragmentActivity.casesOpened1 + FragmentActivity.casesOpened2 + FragmentActivity.casesOpened3 +
                        FragmentActivity.casesOpened4 + FragmentActivity.casesOpened5 + FragmentActivity.casesOpened6 +
                        FragmentActivity.casesOpened7));

        String rankName;
        // getRankIndex returns 0 to 17, so the default case is reached only at 17, the top rank.
        switch (getRankIndex()) {
            case 0:
                rankName = "Silver I";
                break;
            case 1:
                rankName = "Silver II";
                break;
            case 2:
                rankName = "Silver III";
                break;
            case 3:
                rankName = "Silver IV";
                break;
            case 4:
                rankName = "Silver Elite";
                break;
            case 5:
                rankName = "Silver Elite Master";
                break;
            case 6:
                rankName = "Gold Nova I";
                break;
            case 7:
                rankName = "Gold Nova II";
                break;
            case 8:
                rankName = "Gold Nova III";
                break;
            case 9:
                rankName = "Gold Nova Master";
                break;
            case 10:
                rankName = "Master Guardian I";
                break;
            case 11:
                rankName = "Master Guardian II";
                break;
            case 12:
                rankName = "Master Guardian Elite";
                break;
            case 13:
                rankName = "Distinguished Master Guardian";
                break;
            case 14:
                rankName = "Legendary Eagle";
                break;
            case 15:
                rankName = "Legendary Eagle Master";
                break;
            case 16:
                rankName = "Supreme Master First Class";
                break;
            default:
                rankName = "The Global Elite";
                break;
        }

        this.rankText.setText(this.context.getString(R.string.stats_rank) + rankName);

        this.crashGraphOne = this.rootView.findViewById(R.id.menu_stats_crashgraph1);
        this.crashGraphTwo = this.rootView.findViewById(R.id.menu_stats_crashgraph2);
        this.crashWonText = this.rootView.findViewById(R.id.menu_stats_crash_1);
        this.crashLostText = this.rootView.findViewById(R.id.menu_stats_crash_2);
        this.crashMultiplierText = this.rootView.findViewById(R.id.menu_stats_crash_3);
        this.crashCashText = this.rootView.findViewById(R.id.menu_stats_crash_4);

        // Like the case total, the crash game total is raised to 1 when no games have been played.
        this.crashGamesTotal = FragmentActivity.crashGamesWon + FragmentActivity.crashGamesLost;
        if (this.crashGamesTotal == 0) {
            this.crashGamesTotal = 1;
        }

        this.crashWonText.setText(this.context.getString(R.string.menu_games_won) + FragmentActivity.crashGamesWon);
        this.crashLostText.setText(this.context.getString(R.string.menu_games_lost) + FragmentActivity.crashGamesLost);
        // Two decimals with the dot separator of Locale.CANADA, so 2.5 prints "2.50x". Money
        // values use the same format after a green dollar sign.
        this.crashMultiplierText.setText(String.format(Locale.CANADA, "%.2f", FragmentActivity.crashHighestMultiplier) + "x");
        this.crashCashText.setText(createGreenPrefixText("$" + String.format(Locale.CANADA, "%.2f",
                FragmentActivity.crashHighestWin)));

        this.rouletteGraphOne = this.rootView.findViewById(R.id.menu_stats_roulettegraph1);
        this.rouletteGraphTwo = this.rootView.findViewById(R.id.menu_stats_roulettegraph2);
        this.rouletteWonText = this.rootView.findViewById(R.id.menu_stats_roulette_1);
        this.rouletteLostText = this.rootView.findViewById(R.id.menu_stats_roulette_2);
        this.rouletteCashText = this.rootView.findViewById(R.id.menu_stats_roulette_3);

        this.rouletteGamesTotal = FragmentActivity.rouletteWins + FragmentActivity.rouletteGamesLost;
        if (this.rouletteGamesTotal == 0) {
            this.rouletteGamesTotal = 1;
        }

        this.rouletteWonText.setText(this.context.getString(R.string.menu_games_won) + FragmentActivity.rouletteWins);
        this.rouletteLostText.setText(this.context.getString(R.string.menu_games_lost) + FragmentActivity.rouletteGamesLost);
        this.rouletteCashText.setText(createGreenPrefixText("$" + String.format(Locale.CANADA, "%.2f",
                FragmentActivity.rouletteHighestMoneyWin)));

        this.fullGraphWidthView = this.rootView.findViewById(R.id.menu_stats_full_graph_width);
        // Work that needs the graph's measured width goes to LayoutCallback with code 2, which is
        // notified after layout passes. Each call to this method adds a new listener.
        this.fullGraphWidthView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutCallback(this, 2));

        this.upgraderWonText = this.rootView.findViewById(R.id.menu_stats_upgrader_1_right);
        this.upgraderLostText = this.rootView.findViewById(R.id.menu_stats_upgrader_2_right);
        this.upgraderCashText = this.rootView.findViewById(R.id.menu_stats_upgrader_3_right);

        this.upgraderWonText.setText(String.valueOf(FragmentActivity.upgradesWon));
        this.upgraderLostText.setText(String.valueOf(FragmentActivity.upgraderGamesLost));
        this.upgraderCashText.setText(createGreenPrefixText("$" + String.format(Locale.CANADA, "%.2f",
                FragmentActivity.upgraderHighestProfit)));

        this.coinflipWonText = this.rootView.findViewById(R.id.menu_stats_coinflip_1_right);
        this.coinflipLostText = this.rootView.findViewById(R.id.menu_stats_coinflip_2_right);
        this.coinflipCashText = this.rootView.findViewById(R.id.menu_stats_coinflip_3_right);

        this.coinflipWonText.setText(String.valueOf(FragmentActivity.coinflipsWon));
        this.coinflipLostText.setText(String.valueOf(FragmentActivity.coinflipGamesLost));
        this.coinflipCashText.setText(createGreenPrefixText("$" + String.format(Locale.CANADA, "%.2f",
                FragmentActivity.coinflipHighestWin)));
        this.minesWonText = this.rootView.findViewById(R.id.menu_stats_mines_1_right);
        this.minesLostText = this.rootView.findViewById(R.id.menu_stats_mines_2_right);
        this.minesCashText = this.rootView.findViewById(R.id.menu_stats_mines_3_right);

        this.minesWonText.setText(String.valueOf(FragmentActivity.minesGamesWon));
        this.minesLostText.setText(String.valueOf(FragmentActivity.minesGamesLost));
        this.minesCashText.setText(createGreenPrefixText("$" + String.format(Locale.CANADA, "%.2f",
                FragmentActivity.minesHighestWin)));

        this.quizWonText = this.rootView.findViewById(R.id.menu_stats_quiz_1_right);
        this.quizLostText = this.rootView.findViewById(R.id.menu_stats_quiz_2_right);
        this.quizCashText = this.rootView.findViewById(R.id.menu_stats_quiz_3_right);
        this.quizFourText = this.rootView.findViewById(R.id.menu_stats_quiz_4_right);

        this.quizWonText.setText(String.valueOf(FragmentActivity.quizWins));
        this.quizLostText.setText(String.valueOf(FragmentActivity.quizGamesCompleted));
        this.quizCashText.setText(String.valueOf(FragmentActivity.quizHighestStage) + this.context.getString(R.string.diamond_symbol));
        this.quizFourText.setText(createGreenPrefixText("$" + String.format(Locale.CANADA, "%.2f",
                FragmentActivity.quizHighestWin)));

        this.inventoryValueText = this.rootView.findViewById(R.id.menu_stats_inventory_1_right);
        this.inventoryCountText = this.rootView.findViewById(R.id.menu_stats_inventory_2);
        this.inventoryCountThreeText = this.rootView.findViewById(R.id.menu_stats_inventory_3);
        this.inventoryCountFourText = this.rootView.findViewById(R.id.menu_stats_inventory_4);
        this.inventoryCountFiveText = this.rootView.findViewById(R.id.menu_stats_inventory_5);
        this.inventoryCountSixText = this.rootView.findViewById(R.id.menu_stats_inventory_6);

        // All tallies are reset first, so repeated refreshes do not add to the previous result.
        this.totalCasesValue = 0;
        this.highRarityCount = this.secondRarityCount = this.thirdRarityCount =
                this.oneRarityCount = this.zeroRarityCount = 0;

        // Ids from 10000 up are gun items, lower ids are skins.
        for (int i = 0; i < AppInitializer.getInstance().itemIds.size(); i++) {
            final int itemWear = AppInitializer.getInstance().wears.get(i);
            final int statTrakFlag = AppInitializer.getInstance().statTraks.get(i);
            // Gun items are indexed by id minus 10000, so id 10003 reads gunItems entry 3; skins
            // use the id directly. Both are priced by wear and the statTrak flag.
            if (AppInitializer.getInstance().itemIds.get(i) >= 10000) {
                this.totalCasesValue = this.totalCasesValue +
                        ((GunItem) GameData.getInstance().gunItems.get(AppInitializer.getInstance().itemIds.get(i)
                                - 10000))
                                .priceFor(itemWear, statTrakFlag);
            } else {
                this.totalCasesValue = this.totalCasesValue +
                        ((Skin) GameData.getInstance().skins.get((Integer) ((ArrayList) AppInitializer.getInstance()
                                        .itemIds).get(i)))
                                .priceAtWearFlagged(itemWear, statTrakFlag);
            }

            // Wear values 0 to 3 each have their own counter; any other value goes to
            // highRarityCount.
            if (itemWear == 0) {
                this.zeroRarityCount++;
            } else if (itemWear == 1) {
                this.oneRarityCount++;
            } else if (itemWear == 2) {
                this.thirdRarityCount++;
            } else if (itemWear == 3) {
                this.secondRarityCount++;
            } else {
                this.highRarityCount++;
            }

        }

        // The sum is rounded to cents before formatting, so the label matches the stored value.
        this.totalCasesValue = AppUtils.roundToCents(this.totalCasesValue);
        this.inventoryValueText.setText(createGreenPrefixText("$" + String.format(Locale.CANADA,
                "%.2f", this.totalCasesValue)));
        // From the second label down, the order is the other-wear count, then wear 3, 2, 1 and 0.
        this.inventoryCountText.setText("" + this.highRarityCount);
        this.inventoryCountThreeText.setText("" + this.secondRarityCount);
        this.inventoryCountFourText.setText("" + this.thirdRarityCount);
        this.inventoryCountFiveText.setText("" + this.oneRarityCount);
        this.inventoryCountSixText.setText("" + this.zeroRarityCount);

        this.inventoryValueText.requestLayout();
        this.inventoryCountText.requestLayout();
        this.inventoryCountThreeText.requestLayout();
        this.inventoryCountFourText.requestLayout();
        this.inventoryCountFiveText.requestLayout();
        this.inventoryCountSixText.requestLayout();

        // Each game's stats section is shown only once the rank reaches that game's unlock index.
        // The quiz test is written inverted but gives the same result.
        final int userLevel = getRankIndex();

        this.rootView.findViewById(R.id.menu_stats_roulette_holder)
                .setVisibility(userLevel >= GameMenuItem.getGameIndex(MenuItemLockable.GAME.ROULETTE) ? View.VISIBLE : View.GONE);
        this.rootView.findViewById(R.id.menu_stats_upgrader_holder)
                .setVisibility(userLevel >= GameMenuItem.getGameIndex(MenuItemLockable.GAME.UPGRADER) ? View.VISIBLE : View.GONE);
        this.rootView.findViewById(R.id.menu_stats_coinflip_holder)
                .setVisibility(userLevel >= GameMenuItem.getGameIndex(MenuItemLockable.GAME.COINFLIP) ? View.VISIBLE : View.GONE);
        this.rootView.findViewById(R.id.menu_stats_mines_holder)
                .setVisibility(userLevel >= GameMenuItem.getGameIndex(MenuItemLockable.GAME.MINES) ? View.VISIBLE : View.GONE);
        this.rootView.findViewById(R.id.menu_stats_quiz_holder)
                .setVisibility(userLevel < GameMenuItem.getGameIndex(MenuItemLockable.GAME.QUIZ) ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows an OK-only dialog saying the shop is unavailable. Window flags are set before show,
     * the activity's system UI visibility is copied to the dialog's decor view afterwards, and
     * FLAG_NOT_FOCUSABLE is then cleared so the dialog accepts input. The message size is set in
     * pixels from a dimension. A finishing activity skips show, but the later lines still run.
     * Null windows or views and a dead window token are caught and logged.
     */
    public final void showShopUnavailableDialog() {

        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.context, R.style.dialogTheme);
            builder.setTitle("");
            builder.setMessage(this.context.getString(R.string.shop_not_available));
            builder.setPositiveButton("Ok", new DismissDialogListener(0));
            final AlertDialog dialog = builder.create();
            if (dialog.getWindow() != null) {
                dialog.getWindow().setFlags(8, 8);
            }

            if (!((FragmentActivity) this.context).isFinishing()) {
                dialog.show();
            }

            dialog.getWindow().getDecorView().setSystemUiVisibility(getActivity().getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            final TextView tv = dialog.findViewById(android.R.id.message);
            tv.setTextSize(0, this.context.getResources().getDimensionPixelSize(R.dimen.smaller_textsize));
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (WindowManager.BadTokenException e2) {
            e2.printStackTrace();
        }
    }

    public final void initBilling() {

        // The billing manager is created once and reused by later shop refreshes and by
        // purchaseBundle.
        if (this.billingManager != null) {
            return;
        }
        this.billingManager = new BillingPurchaseListener((FragmentActivity) this.context, new ItemHolder(this));
    }

    /**
     * Starts the countdown for the mission reset. Callbacks on any earlier handler are removed
     * first, so two countdowns never run at once. Handler() binds to the calling thread's looper,
     * which is the main thread when onCreateView calls this.
     */
    public final void startMissionTimer() {

        final long futureInMillis = MultiHolder.getInstance().getResetTime();

        if (this.missionTimerHandler != null) {
            this.missionTimerHandler.removeCallbacksAndMessages(null);
        }
        this.missionTimerHandler = new Handler();
        this.missionTimerHandler.post(new MissionResetCountdown(this, futureInMillis));
    }

    /**
     * The offset spacer is visible only while statistics are open and settings are collapsed. Both
     * layouts are read without null checks.
     */
    public final void updateStatsToggle() {

        if (this.statsLayout.getVisibility() == View.VISIBLE && this.settingsLayout.getVisibility() == View.GONE) {
            this.statsOffsetToggle.setVisibility(View.VISIBLE);
        } else {
            this.statsOffsetToggle.setVisibility(View.GONE);
        }
    }

    /**
     * Colours the saved-games bar. It is red when GAMES_SGN is false or no save is recorded (-1),
     * orange when the last successful save is more than 24 whole hours old, and green otherwise.
     * toHours truncates, so 24 hours 59 minutes still counts as 24 and shows green.
     */
    public final void updateSavedGamesStatus() {

        if (this.savedGamesStatusBar == null || this.savedGamesStatusText == null) {
            return;
        }

        final long lastSavedTime = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                .getLong("LAST_SUCCESS_SAVE", -1);
        final long elapsed = System.currentTimeMillis() - lastSavedTime;

        if (PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
                .getBoolean("GAMES_SGN", true) && lastSavedTime != -1) {

            if (TimeUnit.MILLISECONDS.toHours(elapsed) > 24) {

                ViewCompat.setBackgroundTintList(this.savedGamesStatusBar, ContextCompat.getColorStateList(this.context, R.color.orange));
                this.savedGamesStatusText.setText(this.context.getString(R.string.saved_games_status_orange));
            } else {

                ViewCompat.setBackgroundTintList(this.savedGamesStatusBar, ContextCompat.getColorStateList(this.context, R.color.green));
                this.savedGamesStatusText.setText(this.context.getString(R.string.saved_games_status_green));
            }
        } else {

            ViewCompat.setBackgroundTintList(this.savedGamesStatusBar, ContextCompat.getColorStateList(this.context, R.color.red));
            this.savedGamesStatusText.setText(this.context.getString(R.string.saved_games_status_red));
        }
    }

    /**
     * Play answered the shop's product query and the prices are stored: an open shop shows them
     * on its bundle buttons.
     */
    public final void onPricesLoaded(final boolean loaded) {

        // Passing true rewrites only the five price labels and leaves the boost rows and listeners
        // from the last full build in place.
        if (loaded && this.shopLinear != null && this.shopLinear.getVisibility() == View.VISIBLE) {
            updateShopBundles(true);
        }
    }

    /**
     * Refreshes the shop. Price labels always come from stored prices. With skipLabels false, it
     * also reloads boost labels, shrinks the bundle layout on narrow screens, attaches listeners
     * and rebuilds the active and buyable boost lists. initBilling runs first, so a billing
     * listener exists before any bundle button can start a purchase.
     */
    public final void updateShopBundles(final boolean skipLabels) {

        if (this.rootView.findViewById(R.id.shop_bundle_button_1) == null) {
            return;
        }

        initBilling();

        final Button b1 = this.shopLinear.findViewById(R.id.shop_bundle_button_1);
        final Button b2 = this.shopLinear.findViewById(R.id.shop_bundle_button_2);
        final Button b3 = this.shopLinear.findViewById(R.id.shop_bundle_button_3);
        final Button b4 = this.shopLinear.findViewById(R.id.shop_bundle_button_4);
        final Button b5 = this.shopLinear.findViewById(R.id.shop_bundle_button_5);

        // Each button shows the stored price of the first-tier product id, even when
        // purchaseBundle would buy a later tier.
        b1.setText(AppUtils.getStoredPrice("starter_bundle"));
        b2.setText(AppUtils.getStoredPrice("huge_bundle"));
        b3.setText(AppUtils.getStoredPrice("epic_bundle"));
        b4.setText(AppUtils.getStoredPrice("master_bundle"));
        b5.setText(AppUtils.getStoredPrice("prime_bundle"));

        if (!skipLabels) {

            final InventoryRegistry registry = InventoryRegistry.getInstance();
            final ArrayList registryItems = (ArrayList) registry.items;
            // Labels come from registry.labelIds by position, so that array needs an entry for
            // every registry item.
            for (int i = 0; i < registryItems.size(); i++) {
                ((ItemData) registryItems.get(i)).label = this.context.getString(((int[]) registry.labelIds)[i]);
            }

            final TextView outlineB1 = this.shopLinear.findViewById(R.id.shop_bundle_1_tv_outline);
            final TextView outlineB2 = this.shopLinear.findViewById(R.id.shop_bundle_2_tv_outline);
            final TextView outlineB3 = this.shopLinear.findViewById(R.id.shop_bundle_3_tv_outline);
            final TextView outlineB4 = this.shopLinear.findViewById(R.id.shop_bundle_4_tv_outline);
            final TextView outlineB5 = this.shopLinear.findViewById(R.id.shop_bundle_5_tv_outline);

            // Calling getResources on a fragment that is not attached throws, so the layout work
            // is skipped in that case. The price labels above use the resources cached in
            // onCreateView.
            if (this.isAdded()) {
                final int colWidth = this.getResources().getDimensionPixelSize(R.dimen.caseopening_grid_column_width);
                // The usable width is the grid width rounded down to whole columns. Example: a
                // 1000 px grid with 120 px columns gives 8 × 120 = 960. If the screen is narrower
                // and its width is known (above 0), texts drop to 80% and the buttons get a fixed
                // smaller size.
                final int availWidth = this.getResources().getDimensionPixelSize(R.dimen.cases_grid_width) / colWidth * colWidth;

                // Shrink the bundle texts and buttons on screens narrower than the grid.
                if (availWidth > FragmentActivity.screenWidth && FragmentActivity.screenWidth > 0) {
                    final int scaledSize = (int) ((float) this.resources.getDimensionPixelSize(R.dimen.green_button_text_size) * 0.8f);

                    outlineB1.setTextSize(0, scaledSize);
                    outlineB2.setTextSize(0, scaledSize);
                    outlineB3.setTextSize(0, scaledSize);
                    outlineB4.setTextSize(0, scaledSize);
                    outlineB5.setTextSize(0, scaledSize);

                    final TextView title1 = this.shopLinear.findViewById(R.id.shop_bundle_1_tv);
                    final TextView title2 = this.shopLinear.findViewById(R.id.shop_bundle_2_tv);
                    final TextView title3 = this.shopLinear.findViewById(R.id.shop_bundle_3_tv);
                    final TextView title4 = this.shopLinear.findViewById(R.id.shop_bundle_4_tv);
                    final TextView title5 = this.shopLinear.findViewById(R.id.shop_bundle_5_tv);

                    title1.setTextSize(0, scaledSize);
                    title2.setTextSize(0, scaledSize);
                    title3.setTextSize(0, scaledSize);
                    title4.setTextSize(0, scaledSize);
                    title5.setTextSize(0, scaledSize);

                    // Size unit code 1 is used for the button text size of 9 and for the 70 by 30
                    // button size, which is converted to pixels with the display metrics. One
                    // LayoutParams object is shared by all five buttons.
                    b1.setTextSize(1, 9);
                    b2.setTextSize(1, 9);
                    b3.setTextSize(1, 9);
                    b4.setTextSize(1, 9);
                    b5.setTextSize(1, 9);

                    final int btnWidth = (int) TypedValue.applyDimension(1, 70.0f, this.resources.getDisplayMetrics());
                    final int btnHeight = (int) TypedValue.applyDimension(1, 30.0f, this.resources.getDisplayMetrics());
                    final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(btnWidth, btnHeight);
                    b1.setLayoutParams(lp);
                    b2.setLayoutParams(lp);
                    b3.setLayoutParams(lp);
                    b4.setLayoutParams(lp);
                    b5.setLayoutParams(lp);
                }

                // One listener with code 2 is shared by all five bundle buttons; the buyable boost
                // rows share another with code 3.
                final MenuClickListener bundleListener = new MenuClickListener(this, 2);
                b1.setOnClickListener(bundleListener);
                b2.setOnClickListener(bundleListener);
                b3.setOnClickListener(bundleListener);
                b4.setOnClickListener(bundleListener);
                b5.setOnClickListener(bundleListener);

                this.applyOutlineStyle(outlineB1);
                this.applyOutlineStyle(outlineB2);
                this.applyOutlineStyle(outlineB3);
                this.applyOutlineStyle(outlineB4);
                this.applyOutlineStyle(outlineB5);

                final String titleText = this.context.getString(R.string.menu_available_boosts);
                final SpannableString spannable = new SpannableString(titleText);
                // The title gets two colour spans, split at the first character with code 40: the
                // first colour before it and gray from it to the end. The string must contain that
                // character; otherwise indexOf returns -1 and setSpan throws.
                spannable.setSpan(new ForegroundColorSpan(-1), 0, titleText.indexOf(40), 17);
                final int grayColor = this.context.getColor(R.color.about200TextGrayColor);
                spannable.setSpan(new ForegroundColorSpan(grayColor), titleText.indexOf(40),
                        spannable.length(), 17);

                final TextView availableTitle = this.shopLinear.findViewById(R.id.shop_boosts_available_tv);
                availableTitle.setText(spannable, TextView.BufferType.SPANNABLE);

                final MenuClickListener boostListener = new MenuClickListener(this, 3);
                final LinearLayout buyLayout = this.shopLinear.findViewById(R.id.shop_boosts_available_linear);
                final LayoutInflater inflater = LayoutInflater.from(this.context);
                // Both lists are emptied before rows are added, so a rebuild does not duplicate
                // boosts.
                buyLayout.removeAllViews();
                buyLayout.requestLayout();

                final LinearLayout activeLayout = this.shopLinear.findViewById(R.id.shop_boosts_active_linear);
                activeLayout.removeAllViews();
                activeLayout.requestLayout();

                // mutate detaches each icon's state before its bounds are set. One ImageSpan per
                // icon is then reused for every row.
                final int xpIconHeight = this.resources.getDimensionPixelSize(R.dimen.shop_boosts_layout_diamond_height);
                final Drawable diamondIcon = this.getDrawableById(R.drawable.icon_diamond);
                diamondIcon.mutate();
                diamondIcon.setBounds(0, 0, xpIconHeight, xpIconHeight);
                final ImageSpan diamondSpan = new ImageSpan(diamondIcon);
                final int descIconHeight = this.resources.getDimensionPixelSize(R.dimen.shop_boosts_layout_xpheight);
                final Drawable descIcon = this.getDrawableById(R.drawable.xp_icon);
                descIcon.mutate();
                descIcon.setBounds(0, 0, descIconHeight, descIconHeight);
                final ImageSpan descSpan = new ImageSpan(descIcon);
                final View activeTitle = this.shopLinear.findViewById(R.id.shop_boosts_active_tv);

                // The active title appears only when at least one boost is active. The buyable
                // title appears only when at least one boost is not.
                final ArrayList activeCandidates = (ArrayList) InventoryRegistry.getInstance().items;
                boolean hasActiveItems = false;
                for (int i = 0; i < activeCandidates.size(); i++) {
                    if (InventoryRegistry.getInstance().isActive((ItemData) activeCandidates.get(i))) {
                        hasActiveItems = true;
                        break;
                    }
                }
                activeTitle.setVisibility(hasActiveItems ? View.VISIBLE : View.GONE);

                final ArrayList buyCandidates = (ArrayList) InventoryRegistry.getInstance().items;
                boolean hasBuyableItems = false;
                for (int i = 0; i < buyCandidates.size(); i++) {
                    if (!InventoryRegistry.getInstance().isActive((ItemData) buyCandidates.get(i))) {
                        hasBuyableItems = true;
                        break;
                    }
                }
                availableTitle.setVisibility(hasBuyableItems ? View.VISIBLE : View.GONE);

                final int rank = this.getRankIndex();

                // Each boost goes into either the active list or the buyable list. Buyable rows
                // carry item.limit as their tag and use the shared boost listener; active rows are
                // made non-clickable.
                for (int i = 0; i < ((ArrayList) InventoryRegistry.getInstance().items).size(); i++) {
                    final ItemData item = InventoryRegistry.getInstance().getItem(i);
                    final LinearLayout target = InventoryRegistry.getInstance().isActive(item) ?
                            activeLayout : buyLayout;
                    final RelativeLayout row = (RelativeLayout) inflater.inflate(R.layout.boost_inflater, target, false);
                    target.addView(row);

                    if (!InventoryRegistry.getInstance().isActive(item)) {
                        row.setTag(item.limit);
                        row.setOnClickListener(boostListener);
                    } else {
                        row.setClickable(false);
                        row.setFocusable(false);
                    }

                    final TextView demoText = row.findViewById(R.id.boost_description_tv);
                    final TextView priceText = row.findViewById(R.id.boost_price_tv);
                    // The label of boost 3 is cut before its first "(", so it must contain one.
                    final String rawText = (i == 3) ?
                            item.label.substring(0, item.label.indexOf("(")) : item.label;
                    final SpannableStringBuilder formatted = new SpannableStringBuilder(rawText);

                    // The first three boosts show an XP icon in place of the fourth character.
                    if (i < 3) {
                        // Characters 3 and 4 collapse into one icon slot. Example: "abcdefg"
                        // becomes "abc", the XP icon, then "fg": 'd' becomes a space carrying the
                        // span, and then 'e' is deleted.
                        formatted.replace(3, 4, " ");
                        formatted.setSpan(descSpan, 3, 4, 33);
                        formatted.replace(4, 5, "");
                    } else {
                        // Later boosts get one coloured word found in the full label. For boost 3
                        // the span positions come from the untruncated label, so both words must
                        // lie before the "(". Boosts 8 to 11 colour their first four characters
                        // orange and stay hidden below the upgrader's unlock rank. Boost 12 stays
                        // hidden below the quiz's unlock rank. Other indices get no colour.
                        String targetWord;
                        switch (i) {
                            case 3:
                                targetWord = this.context.getString(R.string.span_boost_word1);
                                final String orWord = this.context.getString(R.string.span_boost_word2);
                                final int blueColor = this.context.getColor(R.color.startrak_color);
                                formatted.setSpan(new ForegroundColorSpan(blueColor),
                                        item.label.indexOf(targetWord),
                                        targetWord.length() + item.label.indexOf(targetWord), 18);
                                final int orangeColor = this.context.getColor(R.color.yelloworange);
                                formatted.setSpan(new ForegroundColorSpan(orangeColor),
                                        item.label.indexOf(orWord),
                                        orWord.length() + item.label.indexOf(orWord), 18);
                                break;
                            case 4:
                                targetWord = this.context.getString(R.string.span_boost_word3);
                                formatted.setSpan(new ForegroundColorSpan(this.context.getColor(R.color.weapon_purple_text)),
                                        item.label.indexOf(targetWord),
                                        targetWord.length() + item.label.indexOf(targetWord), 18);
                                break;
                            case 5:
                                targetWord = this.context.getString(R.string.span_boost_word4);
                                formatted.setSpan(new ForegroundColorSpan(this.context.getColor(R.color.weapon_pink_text)),
                                        item.label.indexOf(targetWord),
                                        targetWord.length() + item.label.indexOf(targetWord), 18);
                                break;
                            case 6:
                                targetWord = this.context.getString(R.string.span_boost_word5);
                                formatted.setSpan(new ForegroundColorSpan(this.context.getColor(R.color.weapon_red_text)),
                                        item.label.indexOf(targetWord),
                                        targetWord.length() + item.label.indexOf(targetWord), 18);
                                break;
                            case 7:
                                targetWord = this.context.getString(R.string.span_boost_word6);
                                formatted.setSpan(new ForegroundColorSpan(this.context.getColor(R.color.weapon_yellow_text)),
                                        item.label.indexOf(targetWord),
                                        targetWord.length() + item.label.indexOf(targetWord), 18);
                                break;
                            case 12:
                                targetWord = this.context.getString(R.string.span_boost_word7);
                                formatted.setSpan(new ForegroundColorSpan(this.context.getColor(R.color.life_color)),
                                        item.label.indexOf(targetWord),
                                        targetWord.length() + item.label.indexOf(targetWord), 18);
                                row.setVisibility(rank >= GameMenuItem.getGameIndex(MenuItemLockable.GAME.QUIZ) ? View.VISIBLE : View.GONE);
                                break;
                            case 8:
                            case 9:
                            case 10:
                            case 11:
                                formatted.setSpan(new ForegroundColorSpan(this.context.getColor(R.color.orange)), 0, 4, 18);
                                row.setVisibility(rank >= GameMenuItem.getGameIndex(MenuItemLockable.GAME.UPGRADER) ? View.VISIBLE : View.GONE);
                                break;
                        }
                        // Rows without the XP icon are centred vertically with no top margin.
                        demoText.setGravity(Gravity.CENTER_VERTICAL);
                        ((RelativeLayout.LayoutParams) demoText.getLayoutParams()).topMargin = 0;
                        demoText.requestLayout();
                    }

                    demoText.setText(formatted, TextView.BufferType.SPANNABLE);
                    // Active boosts show the minutes left, rounded up: 90,500 ms is about 1.51
                    // minutes and prints 2. Buyable boosts show the count followed by two spaces,
                    // and the last space becomes the diamond icon.
                    if (InventoryRegistry.getInstance().isActive(item)) {
                        final long remaining = InventoryRegistry.getInstance().getExpiryMillis(item)
                                - System.currentTimeMillis();
                        final double mins = remaining / 1000.0 / 60.0;
                        priceText.setText(String.valueOf((int) Math.ceil(mins)) +
                                this.context.getString(R.string.remaining_mins));
                        priceText.setGravity(Gravity.CENTER_VERTICAL);
                        ((RelativeLayout.LayoutParams) priceText.getLayoutParams()).topMargin = 0;
                        priceText.setTextColor(this.context.getColor(R.color.about200TextGrayColor));
                        priceText.requestLayout();
                    } else {
                        final String priceLabel = item.count + "  ";
                        final SpannableStringBuilder span = new SpannableStringBuilder(priceLabel);
                        span.setSpan(diamondSpan, span.length() - 1, span.length(), 17);
                        priceText.setText(span, TextView.BufferType.SPANNABLE);
                    }
                }
            }
        }
    }

    /**
     * Redraws the upgrade tree: the available points in orange, then one of three looks per node
     * (unlocked, available, locked) with matching connector colours, and a click listener for each
     * node. It returns early if the tree's column view is not in the layout.
     */
    public final void updateTechTree() {

        if (this.rootView.findViewById(R.id.tech_tree_sloupec_l) == null) {
            return;
        }

        final TextView pointsText = this.rootView.findViewById(R.id.menu_tree_rank_points_tv);
        final int points = UpgradeTree.updatePoints((FragmentActivity) context);
        final String prefix = this.context.getString(R.string.menu_available_rank_points);
        final SpannableString spannable = new SpannableString(prefix + points);

        final int orange = this.context.getColor(R.color.yelloworange);
        // Only the trailing digits are orange. Example: an 8-character prefix plus 12 gives a
        // 10-character string, and the span covers positions 8 to 10.
        spannable.setSpan(new ForegroundColorSpan(orange), spannable.length() -
                String.valueOf(points).length(), spannable.length(), 33);

        pointsText.setText(spannable);

        final ImageView btn1 = this.techTreeLayout.findViewById(R.id.tree_btn_1);
        final ImageView btn2 = this.techTreeLayout.findViewById(R.id.tree_btn_2);
        final ImageView btn3 = this.techTreeLayout.findViewById(R.id.tree_btn_3);
        final ImageView btn4 = this.techTreeLayout.findViewById(R.id.tree_btn_4);
        final ImageView btn5 = this.techTreeLayout.findViewById(R.id.tree_btn_5);
        final ImageView btn6 = this.techTreeLayout.findViewById(R.id.tree_btn_6);
        final ImageView btn7 = this.techTreeLayout.findViewById(R.id.tree_btn_7);
        final ImageView btn8 = this.techTreeLayout.findViewById(R.id.tree_btn_8);
        final ImageView btn9 = this.techTreeLayout.findViewById(R.id.tree_btn_9);
        final ImageView btn10 = this.techTreeLayout.findViewById(R.id.tree_btn_10);
        final ImageView btn11 = this.techTreeLayout.findViewById(R.id.tree_btn_11);
        final ImageView btn12 = this.techTreeLayout.findViewById(R.id.tree_btn_12);
        final ImageView btn13 = this.techTreeLayout.findViewById(R.id.tree_btn_13);
        final ImageView btn14 = this.techTreeLayout.findViewById(R.id.tree_btn_14);
        final ImageView btn15 = this.techTreeLayout.findViewById(R.id.tree_btn_15);
        final ImageView btn16 = this.techTreeLayout.findViewById(R.id.tree_btn_16);
        final ImageView btn17 = this.techTreeLayout.findViewById(R.id.tree_btn_17);

        final ImageView lineOne = this.techTreeLayout.findViewById(R.id.tree_sip_1a);
        final ImageView lineTwo = this.techTreeLayout.findViewById(R.id.tree_sip_1b);
        final ImageView lineThree = this.techTreeLayout.findViewById(R.id.tree_sip_1c);
        final ImageView line4 = this.techTreeLayout.findViewById(R.id.tree_sip_2);
        final ImageView line5 = this.techTreeLayout.findViewById(R.id.tree_sip_3);
        final ImageView line6 = this.techTreeLayout.findViewById(R.id.tree_sip_4);
        final ImageView line7 = this.techTreeLayout.findViewById(R.id.tree_sip_5);
        final ImageView line8a = this.techTreeLayout.findViewById(R.id.tree_sip_6a);
        final ImageView line8b = this.techTreeLayout.findViewById(R.id.tree_sip_6b);
        final ImageView line9 = this.techTreeLayout.findViewById(R.id.tree_sip_7);
        final ImageView line10a = this.techTreeLayout.findViewById(R.id.tree_sip_8a);
        final ImageView line10b = this.techTreeLayout.findViewById(R.id.tree_sip_8b);
        final ImageView line11 = this.techTreeLayout.findViewById(R.id.tree_sip_9);
        final ImageView line12a = this.techTreeLayout.findViewById(R.id.tree_sip_10);
        final ImageView line13 = this.techTreeLayout.findViewById(R.id.tree_sip_11);
        final ImageView line14 = this.techTreeLayout.findViewById(R.id.tree_sip_12);
        final ImageView line15 = this.techTreeLayout.findViewById(R.id.tree_sip_13a);
        final ImageView line16 = this.techTreeLayout.findViewById(R.id.tree_sip_13b);
        final ImageView line17 = this.techTreeLayout.findViewById(R.id.tree_sip_14);
        final ImageView line18 = this.techTreeLayout.findViewById(R.id.tree_sip_15);
        final ImageView line19 = this.techTreeLayout.findViewById(R.id.tree_sip_16);

        // Each entry ties an upgrade to its icon, the connector lines lit when it is unlocked, its
        // button, and its header and description. The last node has no connectors.
        final TechNodeInfo[] nodeList = new TechNodeInfo[]{
                new TechNodeInfo(TechTree.Upgrades._25$, R.drawable.tree_money,
                        new ImageView[]{lineOne, lineTwo, lineThree}, btn1,
                        this.context.getString(R.string.tree1_header), this.context.getString(R.string.tree1_desc)),
                new TechNodeInfo(TechTree.Upgrades.GAMES5PRCNT, R.drawable.tree_tube,
                        new ImageView[]{line4}, btn2,
                        this.context.getString(R.string.tree2_header), this.context.getString(R.string.tree2_desc)),
                new TechNodeInfo(TechTree.Upgrades.MARKET25PRCNT, R.drawable.tree_market,
                        new ImageView[]{line5}, btn3,
                        this.context.getString(R.string.tree3_header), this.context.getString(R.string.tree3_desc)),
                new TechNodeInfo(TechTree.Upgrades.OPENINGPURPLE5PRCNT, R.drawable.tree_box,
                        new ImageView[]{line6}, btn4,
                        this.context.getString(R.string.tree7_header), this.context.getString(R.string.tree7_desc)),
                new TechNodeInfo(TechTree.Upgrades._50$, R.drawable.tree_money,
                        new ImageView[]{line7}, btn5,
                        this.context.getString(R.string.tree5_header), this.context.getString(R.string.tree5_desc)),
                new TechNodeInfo(TechTree.Upgrades.UPGRADER5X5PRCNT, R.drawable.tree_upgrade,
                        new ImageView[]{line8a, line8b}, btn6,
                        this.context.getString(R.string.tree6_header), this.context.getString(R.string.tree6_desc)),
                new TechNodeInfo(TechTree.Upgrades.UPGRADER10X4PRCNT, R.drawable.tree_upgrade,
                        new ImageView[]{line9}, btn7,
                        this.context.getString(R.string.tree4_header), this.context.getString(R.string.tree4_desc)),
                new TechNodeInfo(TechTree.Upgrades.OPENINGPINK2PRCNT, R.drawable.tree_box,
                        new ImageView[]{line10a, line10b}, btn8,
                        this.context.getString(R.string.tree8_header), this.context.getString(R.string.tree8_desc)),
                new TechNodeInfo(TechTree.Upgrades.GAMES10PRCNT, R.drawable.tree_tube,
                        new ImageView[]{line11, line11}, btn9,
                        this.context.getString(R.string.tree9_header), this.context.getString(R.string.tree9_desc)),
                new TechNodeInfo(TechTree.Upgrades._100$, R.drawable.tree_money,
                        new ImageView[]{line12a}, btn10,
                        this.context.getString(R.string.tree10_header), this.context.getString(R.string.tree10_desc)),
                new TechNodeInfo(TechTree.Upgrades.MARKETNOFEE, R.drawable.tree_market,
                        new ImageView[]{line13}, btn11,
                        this.context.getString(R.string.tree11_header), this.context.getString(R.string.tree11_desc)),
                new TechNodeInfo(TechTree.Upgrades.OPENINGSTATRAK5PRCNT, R.drawable.tree_box,
                        new ImageView[]{line14}, btn12,
                        this.context.getString(R.string.tree12_header), this.context.getString(R.string.tree12_desc)),
                new TechNodeInfo(TechTree.Upgrades.UPGRADER2X7PRCNT, R.drawable.tree_upgrade,
                        new ImageView[]{line15, line16}, btn13,
                        this.context.getString(R.string.tree13_header), this.context.getString(R.string.tree13_desc)),
                new TechNodeInfo(TechTree.Upgrades._250$, R.drawable.tree_money,
                        new ImageView[]{line17}, btn14,
                        this.context.getString(R.string.tree14_header), this.context.getString(R.string.tree14_desc)),
                new TechNodeInfo(TechTree.Upgrades.UPGRADER15X8PRCNT, R.drawable.tree_upgrade,
                        new ImageView[]{line18}, btn15,
                        this.context.getString(R.string.tree15_header), this.context.getString(R.string.tree15_desc)),
                new TechNodeInfo(TechTree.Upgrades.OPENINGRED1PRCNT, R.drawable.tree_box,
                        new ImageView[]{line19}, btn16,
                        this.context.getString(R.string.tree16_header), this.context.getString(R.string.tree16_desc)),
                new TechNodeInfo(TechTree.Upgrades.OPENINGRAREHALFPRCNT, R.drawable.tree_box,
                        new ImageView[0], btn17,
                        this.context.getString(R.string.tree17_header), this.context.getString(R.string.tree17_desc))};

        // The root node is always available; any other node becomes available once one of its prerequisites is unlocked.
        UpgradeTree.getInstance().pendingUpgrades = new ArrayList<>();
        // The list is rebuilt on every call. An upgrade is added once when any of its
        // prerequisites is unlocked, and the break prevents duplicates. An unlocked upgrade can
        // also be in this list, but the unlocked check below is tested first.
        UpgradeTree.getInstance().pendingUpgrades.add(TechTree.Upgrades._25$);

        final Set prereqs = UpgradeTree.getInstance().prerequisites.entrySet();
        for (final Map.Entry entry : (Set<Map.Entry>) prereqs) {
            final TechTree.Upgrades upgrade = (TechTree.Upgrades) entry.getKey();
            final List reqList = (List) entry.getValue();

            for (final TechTree.Upgrades req : (List<TechTree.Upgrades>) reqList) {
                if (UpgradeTree.getInstance().isUnlocked(this.context, req)) {
                    UpgradeTree.getInstance().pendingUpgrades.add(upgrade);
                    break;
                }
            }
        }

        for (final TechNodeInfo node : nodeList) {
            final boolean unlocked = UpgradeTree.getInstance().isUnlocked(this.context, node.upgrade);
            final ImageView[] connectors = node.lightViews;
            final ImageView nodeView = node.nodeView;

            // Unlocked nodes get the unlocked background with no filter and white connectors.
            // Available nodes get the available background and gray connectors. Locked nodes get
            // the locked background, a translucent gray filter and gray connectors.
            if (unlocked) {
                nodeView.setBackground(this.getDrawableById(R.drawable.tree_unlocked));
                nodeView.setColorFilter(null);
                for (final ImageView connector : connectors) {
                    connector.setColorFilter(Color.argb(255, 255, 255, 255));
                }
            } else {
                if (UpgradeTree.getInstance().pendingUpgrades.contains(node.upgrade)) {
                    nodeView.setBackground(this.getDrawableById(R.drawable.tree_available));
                    nodeView.setColorFilter(null);
                    for (final ImageView connector : connectors) {
                        connector.setColorFilter(Color.argb(255, 120, 120, 120));
                    }
                } else {
                    nodeView.setBackground(this.getDrawableById(R.drawable.tree_locked));
                    nodeView.setColorFilter(Color.argb(180, 100, 100, 100));
                    for (final ImageView connector : connectors) {
                        connector.setColorFilter(Color.argb(255, 120, 120, 120));
                    }
                }
            }

            // Each node gets a listener with code 10 that receives the node object, including its
            // upgrade and texts.
            nodeView.setOnClickListener(new ActionClickListener(10, this, node));
        }
    }

    @Override
    public final void onClick(final View v) {

    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // The view is not attached to the container here; the returned view is attached by the
        // fragment manager.
        this.rootView = inflater.inflate(R.layout.menu_layout, container, false);
        this.context = getContext();
        this.resources = getResources();
        this.random = new Random();

        this.menuLinear = this.rootView.findViewById(R.id.menu_linear);
        // The activity's news indicator dot is placed two sixths of the screen width plus a margin
        // from the right edge. Example: a 1080 px width gives 360 px plus the margin dimension.
        final View indicator = ((FragmentActivity) this.context)
                .findViewById(R.id.fragment_indikator_tecka_news);
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicator.getLayoutParams();
        lp.rightMargin = (int) ((FragmentActivity.screenWidth / 6.0 * 2.0) +
                this.resources.getDimensionPixelSize(R.dimen.indicator_games_margin5));
        indicator.setLayoutParams(lp);
        indicator.requestLayout();

        this.menuScrollView = this.rootView.findViewById(R.id.menu_scrollview);

        this.crashButton = this.rootView.findViewById(R.id.menu_layout_crash_button);
        this.rouletteButton = this.rootView.findViewById(R.id.menu_layout_roulette_button);
        this.upgraderButton = this.rootView.findViewById(R.id.menu_layout_upgrader_button);
        this.coinflipButton = this.rootView.findViewById(R.id.menu_layout_coinflip_button);
        this.contractButton = this.rootView.findViewById(R.id.menu_layout_tradeup_contract_button);
        this.floodButton = this.rootView.findViewById(R.id.games_game_floodit);
        this.pipesButton = this.rootView.findViewById(R.id.games_game_pipes);
        this.minesButton = this.rootView.findViewById(R.id.menu_layout_mines_button);
        this.quizButton = this.rootView.findViewById(R.id.menu_layout_quiz_button);
        this.techTreeButton = this.rootView.findViewById(R.id.menu_tech_tree_button);
        this.limitedOfferButton = this.rootView.findViewById(R.id.menu_layout_limited_offer_button);
        // The lines that follow store views in the activity's fields. menuButtonMiddle is the same
        // view as techTreeButton, treeLayout the same as techTreeLayout and claimLayout the same
        // as missionsLayout, so a change through either reference affects the one view.
        this.removeAdsButton = this.rootView.findViewById(R.id.menu_remove_ads_button);

        ((FragmentActivity) this.context).tabOverlay = this.rootView.findViewById(R.id.menu_layout_over_dark);
        ((FragmentActivity) this.context).treeLayout = this.rootView.findViewById(R.id.menu_tech_tree_linear);
        ((FragmentActivity) this.context).claimLayout = this.rootView.findViewById(R.id.menu_missions_linear);
        ((FragmentActivity) this.context).loadingSubtitle = this.rootView.findViewById(R.id.menu_loading_text);
        ((FragmentActivity) this.context).menuButtonTop = this.rootView.findViewById(R.id.menu_gift_button);
        ((FragmentActivity) this.context).menuButtonMiddle = this.rootView.findViewById(R.id.menu_tech_tree_button);
        ((FragmentActivity) this.context).menuButtonBottom = this.rootView.findViewById(R.id.menu_missions_button);

        this.statsButton = this.rootView.findViewById(R.id.menu_stats_button);
        this.settingsButton = this.rootView.findViewById(R.id.menu_settings_button);
        this.achievementsButton = this.rootView.findViewById(R.id.menu_achievements_button);
        this.shopButton = this.rootView.findViewById(R.id.menu_shop_button);

        this.statsLayout = this.rootView.findViewById(R.id.menu_stats_linear);
        this.settingsLayout = this.rootView.findViewById(R.id.menu_settings_linear);
        this.achievementsLayout = this.rootView.findViewById(R.id.menu_achievements_linear);
        this.shopLinear = this.rootView.findViewById(R.id.menu_shop_linear);
        this.techTreeLayout = this.rootView.findViewById(R.id.menu_tech_tree_linear);
        this.statsOffsetToggle = this.rootView.findViewById(R.id.menu_stats_odsazeni_toggle);

        ((FragmentActivity) this.context).layoutM = this.rootView.findViewById(R.id.menu_layout_over);

        this.limitedOfferTimer = this.rootView.findViewById(R.id.limited_offer_timer);
        this.limitedOfferFrame = this.rootView.findViewById(R.id.limited_offer_framelayout);

        this.missionsLayout = this.rootView.findViewById(R.id.menu_missions_linear);
        this.missionsButton = this.rootView.findViewById(R.id.menu_missions_button);
        this.videoAdLayout = this.rootView.findViewById(R.id.menu_video_ad);

        ((FragmentActivity) this.context).loadingButtonsLayout = this.rootView.findViewById(R.id.menu_over_block_touch);

        // Shown on the left of every locked game button by updateGameButton.
        this.questionIcon = getDrawableById(R.drawable.icon_question_mark);

        this.recoveryLayout = this.rootView.findViewById(R.id.menu_settings_play_games_save_recovery_layout);
        this.savedGamesRecoveryText = this.rootView.findViewById(R.id.menu_settings_play_games_save_recovery);
        final TextView languageText = this.rootView.findViewById(R.id.menu_settings_language);

        this.arrowDownIcon = getDrawableById(R.drawable.icon_arrowdown);
        this.arrowUpIcon = getDrawableById(R.drawable.icon_arrowup);
        this.shopIcon = getDrawableById(R.drawable.icon_shop);
        this.statsIcon = getDrawableById(R.drawable.icon_stats_smaller);
        this.missionsIcon = getDrawableById(R.drawable.icon_missions);
        this.settingsIcon = getDrawableById(R.drawable.icon_settings_smaller);
        this.achievementsIcon = getDrawableById(R.drawable.icon_achievements_smaller);
        this.treeIcon = getDrawableById(R.drawable.icon_tree_smaller);
        this.getString(R.string.games_requires);
        this.textGrayColor = this.context.getColor(R.color.textGrayColor);

        this.graphMaxHeight = this.getResources().getDimensionPixelSize(R.dimen.menu_stats_case_opening_graph_height);

        // Each game's left icon and text are captured before updateGameButton runs, because the
        // locked state replaces the icon and clears the text. The saved values restore them when
        // the game unlocks.
        GameMenuItem gameItem = new GameMenuItem(MenuItemLockable.GAME.ROULETTE, this.rouletteButton,
                this.rouletteButton.getCompoundDrawables()[0], this.rouletteButton.getText().toString());
        this.gameButtons.add(gameItem);

        gameItem = new GameMenuItem(MenuItemLockable.GAME.COINFLIP, this.coinflipButton,
                this.coinflipButton.getCompoundDrawables()[0], this.coinflipButton.getText().toString());
        this.gameButtons.add(gameItem);

        gameItem = new GameMenuItem(MenuItemLockable.GAME.UPGRADER, this.upgraderButton,
                this.upgraderButton.getCompoundDrawables()[0], this.upgraderButton.getText().toString());
        this.gameButtons.add(gameItem);

        gameItem = new GameMenuItem(MenuItemLockable.GAME.CONTRACT, this.contractButton,
                this.contractButton.getCompoundDrawables()[0], this.contractButton.getText().toString());
        this.gameButtons.add(gameItem);

        gameItem = new GameMenuItem(MenuItemLockable.GAME.MINES, this.minesButton,
                this.minesButton.getCompoundDrawables()[0], this.minesButton.getText().toString());
        this.gameButtons.add(gameItem);

        gameItem = new GameMenuItem(MenuItemLockable.GAME.QUIZ, this.quizButton,
                this.quizButton.getCompoundDrawables()[0], this.quizButton.getText().toString());
        this.gameButtons.add(gameItem);

        gameItem = new GameMenuItem(MenuItemLockable.GAME.FLOOD, this.floodButton,
                this.floodButton.getCompoundDrawables()[0], this.floodButton.getText().toString());
        this.gameButtons.add(gameItem);

        gameItem = new GameMenuItem(MenuItemLockable.GAME.PIPES, this.pipesButton,
                this.pipesButton.getCompoundDrawables()[0], this.pipesButton.getText().toString());
        this.gameButtons.add(gameItem);

        // The first pass uses unlockNew false, so games already reached show no indicator. Only
        // games drawn locked here can later get one through unlockReachedGames.
        for (int i = 0; i < this.gameButtons.size(); i++) {
            updateGameButton((GameMenuItem) this.gameButtons.get(i), false);
        }

        // List position plus one is the mission id that MultiHolder uses. The third argument is
        // the target a counter must reach, for example 20 for the first mission.
        this.missionList = new ArrayList<MissionData>();
        this.missionList.add(new MissionData(R.drawable.icon_standard_crate,
                this.context.getString(R.string.mission_1), 20));
        this.missionList.add(new MissionData(R.drawable.icon_standard_crate,
                this.context.getString(R.string.mission_2), 3));
        this.missionList.add(new MissionData(R.drawable.icon_standard_crate,
                this.context.getString(R.string.mission_3), 1));
        this.missionList.add(new MissionData(R.drawable.icon_standard_crate,
                this.context.getString(R.string.mission_4), 2));
        this.missionList.add(new MissionData(R.drawable.icon_premium_crate,
                this.context.getString(R.string.mission_5), 3));
        this.missionList.add(new MissionData(R.drawable.icon_premium_crate,
                this.context.getString(R.string.mission_6), 1));
        this.missionList.add(new MissionData(R.drawable.icon_crash_smaller,
                this.context.getString(R.string.mission_7), 3));
        this.missionList.add(new MissionData(R.drawable.icon_crash_smaller,
                this.context.getString(R.string.mission_8), 2));
        this.missionList.add(new MissionData(R.drawable.icon_crash_smaller,
                this.context.getString(R.string.mission_9), 1));
        this.missionList.add(new MissionData(R.drawable.icon_big_roulette_smaller,
                this.context.getString(R.string.mission_10), 3));
        this.missionList.add(new MissionData(R.drawable.icon_big_roulette_smaller,
                this.context.getString(R.string.mission_11), 1));
        this.missionList.add(new MissionData(R.drawable.icon_coin_smaller,
                this.context.getString(R.string.mission_12), 2));
        this.missionList.add(new MissionData(R.drawable.icon_coin_smaller,
                this.context.getString(R.string.mission_13), 1));
        this.missionList.add(new MissionData(R.drawable.icon_up_smaller,
                this.context.getString(R.string.mission_14), 5));
        this.missionList.add(new MissionData(R.drawable.icon_up_smaller,
                this.context.getString(R.string.mission_15), 2));
        this.missionList.add(new MissionData(R.drawable.icon_up_smaller,
                this.context.getString(R.string.mission_16), 1));
        this.missionList.add(new MissionData(R.drawable.icon_trade_up_smaller,
                this.context.getString(R.string.mission_17), 1));
        this.missionList.add(new MissionData(R.drawable.icon_trade_up_smaller,
                this.context.getString(R.string.mission_18), 1));
        this.missionList.add(new MissionData(R.drawable.icon_trade_up_smaller,
                this.context.getString(R.string.mission_19), 1));
        this.missionList.add(new MissionData(R.drawable.icon_bomb_smaller,
                this.context.getString(R.string.mission_20), 3));
        this.missionList.add(new MissionData(R.drawable.icon_bomb_smaller,
                this.context.getString(R.string.mission_21), 1));
        this.missionList.add(new MissionData(R.drawable.icon_quiz,
                this.context.getString(R.string.mission_22), 2));
        this.missionList.add(new MissionData(R.drawable.icon_quiz,
                this.context.getString(R.string.mission_23), 1));

        // If LAST_MILIS_REWARD_OPENED is not stored, the activity gets 86,400,000 ms, one day
        // after the epoch.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        ((FragmentActivity) this.context).lastRewardMillis = prefs.getLong("LAST_MILIS_REWARD_OPENED", 86400000L);

        // Started here, so the countdown runs from the first display of the panel.
        startMissionTimer();

        // Listener codes: 9 for the gift button; 20 to 24 for achievements, shop, tech tree, stats
        // and missions; 25 for remove ads; 26 for the limited offer; 0 for settings; 1 for the
        // video ad. Crash has its own listener class.
        this.crashButton.setOnClickListener(new CrashClickListener(this));
        ((FragmentActivity) this.context).menuButtonTop.setOnClickListener(new MenuClickListener(this, 9));
        this.achievementsButton.setOnClickListener(new MenuClickListener(this, 20));
        this.shopButton.setOnClickListener(new MenuClickListener(this, 21));
        this.techTreeButton.setOnClickListener(new MenuClickListener(this, 22));
        this.statsButton.setOnClickListener(new MenuClickListener(this, 23));
        this.missionsButton.setOnClickListener(new MenuClickListener(this, 24));

        if (!((FragmentActivity) this.context).isGetXpEnabled()) {
            this.removeAdsButton.setVisibility(View.GONE);
        } else {
            this.removeAdsButton.setOnClickListener(new MenuClickListener(this, 25));
        }

        // The limited offer comes back in stages after the first start; LIMITED_TRY records the last stage shown.
        if (!((FragmentActivity) this.context).isCaseOpened()) {

            // Stages by time since first start: above 15,552,000,000 ms (180 days) is stage 4,
            // above 5,184,000,000 (60 days) stage 3, above 2,592,000,000 (30 days) stage 2, up to
            // 432,000,000 (5 days) hidden, and anything else stage 1. If LIMITED_TRY already
            // equals the stage and the expiry test fails, nothing changes. Otherwise a LIMITED_TRY
            // at or past the stage hides the offer, and a lower value moves to the stage with a
            // 24-hour expiry. Example: day 40 with LIMITED_TRY 1 writes 2 and shows the offer.
            final int currentShown = PreferenceManager.getDefaultSharedPreferences(this.context)
                    .getInt("LIMITED_TRY", 0);
            boolean expiredOrMaxed = false;

            if (System.currentTimeMillis() > ((FragmentActivity) this.context).getFirstStartMillis()
                    + 15552000000L) {

                if (currentShown != 4 || System.currentTimeMillis() >=
                        ((FragmentActivity) this.context).getFirstStartMillis() +
                                PreferenceManager.getDefaultSharedPreferences(this.context)
                                        .getLong("LIMITED_EXPIRES", 0L)) {

                    if (currentShown >= 4) {
                        this.limitedOfferFrame.setVisibility(View.GONE);
                        expiredOrMaxed = true;
                    } else {

                        PreferenceManager.getDefaultSharedPreferences(this.context).edit()
                                .putInt("LIMITED_TRY", 4).apply();
                        // Each write uses its own editor and its own apply. The in-memory
                        // preferences update immediately, so the read further down already sees
                        // the new expiry.
                        PreferenceManager.getDefaultSharedPreferences(this.context).edit()
                                .putLong("LIMITED_EXPIRES", System.currentTimeMillis() +
                                        86400000L).apply();
                    }
                }
            } else if (System.currentTimeMillis() > ((FragmentActivity) this.context).getFirstStartMillis()
                    + 5184000000L) {

                if (currentShown != 3 || System.currentTimeMillis() >=
                        ((FragmentActivity) this.context).getFirstStartMillis() +
                                PreferenceManager.getDefaultSharedPreferences(this.context)
                                        .getLong("LIMITED_EXPIRES", 0L)) {

                    if (currentShown >= 3) {
                        this.limitedOfferFrame.setVisibility(View.GONE);
                        expiredOrMaxed = true;
                    } else {

                        PreferenceManager.getDefaultSharedPreferences(this.context).edit()
                                .putInt("LIMITED_TRY", 3).apply();
                        PreferenceManager.getDefaultSharedPreferences(this.context).edit()
                                .putLong("LIMITED_EXPIRES", System.currentTimeMillis() +
                                        86400000L).apply();
                    }
                }
            } else if (System.currentTimeMillis() > ((FragmentActivity) this.context).getFirstStartMillis()
                    + 2592000000L) {

                if (currentShown != 2 || System.currentTimeMillis() >=
                        ((FragmentActivity) this.context).getFirstStartMillis() +
                                PreferenceManager.getDefaultSharedPreferences(this.context)
                                        .getLong("LIMITED_EXPIRES", 0L)) {

                    if (currentShown >= 2) {
                        this.limitedOfferFrame.setVisibility(View.GONE);
                        expiredOrMaxed = true;
                    } else {

                        PreferenceManager.getDefaultSharedPreferences(this.context).edit()
                                .putInt("LIMITED_TRY", 2).apply();
                        PreferenceManager.getDefaultSharedPreferences(this.context).edit()
                                .putLong("LIMITED_EXPIRES", System.currentTimeMillis() +
                                        86400000L).apply();
                    }
                }
            } else if (System.currentTimeMillis() <= ((FragmentActivity) this.context).getFirstStartMillis()
                    + 432000000L) {

                this.limitedOfferFrame.setVisibility(View.GONE);
                expiredOrMaxed = true;
            } else if (currentShown != 1 || System.currentTimeMillis() >=
                    ((FragmentActivity) this.context).getFirstStartMillis() +
                            PreferenceManager.getDefaultSharedPreferences(this.context)
                                    .getLong("LIMITED_EXPIRES", 0L)) {

                if (currentShown >= 1) {
                    this.limitedOfferFrame.setVisibility(View.GONE);
                    expiredOrMaxed = true;
                } else {

                    PreferenceManager.getDefaultSharedPreferences(this.context).edit()
                            .putInt("LIMITED_TRY", 1).apply();
                    PreferenceManager.getDefaultSharedPreferences(this.context).edit()
                            .putLong("LIMITED_EXPIRES", System.currentTimeMillis() +
                                    86400000L).apply();
                }
            }

            // -100 marks an expiry that was never written. When one exists, the frame and button
            // are shown and the countdown restarts after any previous handler is cancelled. The
            // click listener is attached in both cases.
            if (!expiredOrMaxed) {
                this.limitedExpiresTime = PreferenceManager.getDefaultSharedPreferences(this.context)
                        .getLong("LIMITED_EXPIRES", -100L);

                if (this.limitedExpiresTime != -100L) {

                    this.limitedOfferFrame.setVisibility(View.VISIBLE);
                    this.limitedOfferButton.setVisibility(View.VISIBLE);

                    if (this.limitedOfferHandler != null) {
                        this.limitedOfferHandler.removeCallbacksAndMessages(null);
                    }
                    this.limitedOfferHandler = new Handler();
                    this.limitedOfferHandler.post(new ScrollOrCountdownTask(this, 1));
                }

                this.limitedOfferButton.setOnClickListener(new MenuClickListener(this, 26));
            }
        } else {

            this.limitedOfferFrame.setVisibility(View.GONE);
        }

        this.settingsButton.setOnClickListener(new MenuClickListener(this, 0));
        this.videoAdLayout.setOnClickListener(new MenuClickListener(this, 1));

        // The activity's diamond view may not be set, so it is checked for null before the touch
        // listener is attached.
        final View diamondView = ((FragmentActivity) this.context).diamondClickable;
        if (diamondView != null) {
            diamondView.setOnTouchListener(new SkinTouchListener(this, 0));
        }

        // Reserves room for every achievement row in advance, because updateAchievements inflates
        // the rows only on its first call with the panel open.
        this.achievementsLayout.setMinimumHeight(this.resources.getDimensionPixelSize(R.dimen.ach_menu_linear_height) *
                GameData.getInstance().achievementTitleIds.length);

        return this.rootView;
    }

    /**
     * Buys the first bundle tier not flagged as purchased. Passing "starter_bundle" with tiers 1
     * and 2 owned moves to "starter_bundle3". If tier 5 or an unknown id is already purchased, the
     * loop stops there and the unavailable dialog is shown. Otherwise, a pendingIndex of -1 parks
     * the id and shows a please-wait text. If the pending flag is set, the product query runs now;
     * if not, the client connects first and BillingSetupListener carries the query.
     */
    public static void purchaseBundle(final MenuFragment fragment, String itemId) {

        // Move on to the next tier of the bundle while the current one is flagged in preferences.
        while (AppUtils.isPurchased(itemId)) {
            if (itemId.equals("starter_bundle")) {
                itemId = "starter_bundle2";
            } else if (itemId.equals("starter_bundle2")) {
                itemId = "starter_bundle3";
            } else if (itemId.equals("starter_bundle3")) {
                itemId = "starter_bundle4";
            } else if (itemId.equals("starter_bundle4")) {
                itemId = "starter_bundle5";
            } else if (itemId.equals("huge_bundle")) {
                itemId = "huge_bundle2";
            } else if (itemId.equals("huge_bundle2")) {
                itemId = "huge_bundle3";
            } else if (itemId.equals("huge_bundle3")) {
                itemId = "huge_bundle4";
            } else if (itemId.equals("huge_bundle4")) {
                itemId = "huge_bundle5";
            } else if (itemId.equals("epic_bundle")) {
                itemId = "epic_bundle2";
            } else if (itemId.equals("epic_bundle2")) {
                itemId = "epic_bundle3";
            } else if (itemId.equals("epic_bundle3")) {
                itemId = "epic_bundle4";
            } else if (itemId.equals("epic_bundle4")) {
                itemId = "epic_bundle5";
            } else if (itemId.equals("master_bundle")) {
                itemId = "master_bundle2";
            } else if (itemId.equals("master_bundle2")) {
                itemId = "master_bundle3";
            } else if (itemId.equals("master_bundle3")) {
                itemId = "master_bundle4";
            } else if (itemId.equals("master_bundle4")) {
                itemId = "master_bundle5";
            } else if (itemId.equals("prime_bundle")) {
                itemId = "prime_bundle2";
            } else if (itemId.equals("prime_bundle2")) {
                itemId = "prime_bundle3";
            } else if (itemId.equals("prime_bundle3")) {
                itemId = "prime_bundle4";
            } else if (itemId.equals("prime_bundle4")) {
                itemId = "prime_bundle5";
            } else {
                // Every id outside the five chains, and each fifth tier, leaves the loop with
                // itemId unchanged.
                break;
            }
        }

        if (!AppUtils.isPurchased(itemId)) {

            final BillingPurchaseListener billingManager = fragment.billingManager;
            // In the waiting case, the id and bundlePurchaseWaiting are stored, the activity's
            // sellPending flag is cleared, and the overlay is shown with a please-wait text. This
            // path does not set overlayShown.
            if (billingManager.pendingIndex == -1) {

                fragment.bundlePurchaseWaiting = true;
                fragment.pendingBundle = itemId;

                final FragmentActivity activity = (FragmentActivity) fragment.context;
                activity.sellPending = false;
                activity.tabOverlay.setVisibility(View.VISIBLE);
                ((FragmentActivity) fragment.context).tabOverlay.setVisibility(View.VISIBLE);
                ((FragmentActivity) fragment.context).loadingSubtitle.setVisibility(View.VISIBLE);
                ((FragmentActivity) fragment.context).loadingSubtitle
                        .setText(fragment.context.getString(R.string.please_wait));
                return;
            }

            // The same task runs at once when the listener's pending flag is set, or after a new
            // connection otherwise. startConnection dereferences billingClient, so it must not
            // have been nulled by onDestroy.
            final ProductQueryTask queryTask = new ProductQueryTask(billingManager, itemId);
            if (billingManager.pending) {
                queryTask.run();
                return;
            }
            billingManager.billingClient.startConnection(new BillingSetupListener(10,
                    billingManager, queryTask));
            return;
        }

        fragment.showShopUnavailableDialog();
    }
}
