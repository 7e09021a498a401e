/*
 * Keeps the player's saved state in static fields that every screen shares, and gives subclasses
 * the common helpers they use: loading and saving preferences, refreshing the header, animating
 * XP, animating dialogs, pricing, playing sounds and launching other screens. loadState reads the
 * default SharedPreferences into the statics. The save methods write the same keys back with
 * apply(), so a key renamed in one place must also be renamed in the other. On the main screen,
 * onCreate wires the six-tab pager and the header, and onResume redraws the header after a game
 * screen changed money or XP. The shown XP climbs toward the real XP in steps, driven by timers
 * that call updateXpProgress again until it catches up.
 */
package welrarix.casesimulatorultimate;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import app.ui.AppInitializer;
import app.ui.BackPressedHandler;
import app.ui.CaseListFragment;
import app.ui.DelayedUiTask;
import app.ui.AppUtils;
import app.ui.FragmentClickListener;
import app.ui.InventoryFragment;
import app.ui.MarketFragment;
import app.ui.GameData;
import app.ui.GamesFragment;
import app.ui.LayeredBitmapDrawable;
import app.ui.RewardedAdFallbackCallback;
import app.ui.TabSelectedListener;
import app.ui.UiTickTask;
import app.ui.ViewRemover;
import welrarix.casesimulatorultimate.adapters.NonSwipableViewPager;
import welrarix.casesimulatorultimate.insp.SkinViewActivity;
import welrarix.casesimulatorultimate.typefaces.CustomFont;

/**
 * The main screen (header with money, diamonds, rank and XP over six tabs) and the base class of
 * every game screen. It holds the player's shared state: money, diamonds and XP, the statistics
 * and achievement flags, the settings, and the state of the open market and inventory dialogs.
 * onCreate loads the saved state, sets the typefaces and the screen size for every subclass, and
 * builds the main screen only for this class itself.
 */
public class FragmentActivity extends AppCompatActivity {

    // ---- money, diamonds, XP and rank ----

    /** Money, saved as a String under USER_MONEY. */
    public static double userMoney = 10.0;
    /** XP, saved under USER_PROGRESS. */
    public static int userProgress;
    /** Diamonds, saved under USER_CONTRACT. */
    public static int userDiamonds = 1;
    /** XP shown in the header; it follows userProgress when the header is refreshed. */
    public static int displayedXp;
    /**
     * XP needed for each rank up: rank i lasts until userProgress reaches rankThresholds[i], and
     * rank 17 starts at rankThresholds[16].
     */
    public static int[] rankThresholds = {100, 250, 500, 850, 1300, 1900, 2650, 3550, 4650, 5950,
            7500, 9300, 11400, 13800, 16600, 19800, 23500};
    /** Icon of each of the 18 ranks, indexed by getLevelIndex(). */
    public int[] rankDrawables = {R.drawable.rank_0, R.drawable.rank_1, R.drawable.rank_2,
            R.drawable.rank_3, R.drawable.rank_4, R.drawable.rank_5, R.drawable.rank_6,
            R.drawable.rank_7, R.drawable.rank_8, R.drawable.rank_9, R.drawable.rank_10,
            R.drawable.rank_11, R.drawable.rank_12, R.drawable.rank_13, R.drawable.rank_14,
            R.drawable.rank_15, R.drawable.rank_16, R.drawable.rank_17};
    /**
     * Header views are found only on the main screen and stay null on game screens, which is why
     * every update method checks them before use.
     */
    public ImageView rankImageView;
    public TextView xpTextView;
    public TextView moneyText;
    public TextView diamondText;
    public View xpBar;
    public View xpBarHolder;
    /** Tint of the selected tab's icon. */
    public int selectedTabTint;
    /** Scratch value for a new balance, set from getMoneyRounded() before setUserMoney. */
    public double progressRatio;
    /**
     * Each XP step or rank-up creates a new Timer and stores it here, so these fields hold only
     * the most recent one; timerMain is not touched in this class.
     */
    public Timer timerMain;
    public Timer timerAnim;
    public Timer timerXp;

    // ---- statistics (saved by saveStatistics) ----

    public static int casesOpened1;
    public static int casesOpened2;
    public static int casesOpened3;
    public static int casesOpened4;
    public static int casesOpened5;
    public static int casesOpened6;
    public static int casesOpened7;
    public static int upgradesWon;
    public static int upgraderGamesLost;
    public static double upgraderHighestProfit;
    public static int statTrakUpgrades;
    /**
     * The key of this counter ends in a space in both loadState and saveStatistics; changing it in
     * only one of them would read the counter back as 0.
     */
    public static int knifeUpgrades;
    public static int upgraderX10Wins;
    public static int coinflipsWon;
    public static int coinflipGamesLost;
    public static double coinflipHighestWin;
    public static int crashGamesWon;
    public static int crashGamesLost;
    public static double crashHighestMultiplier;
    public static double crashHighestWin;
    public static int crashWinsAbove2x;
    public static int crashWinsAbove50x;
    public static int crashWins100x;
    public static int rouletteWins;
    public static int rouletteGamesLost;
    public static double rouletteHighestMoneyWin;
    public static int rouletteGreenHits;
    public static int minesGamesWon;
    public static int minesGamesLost;
    public static double minesHighestWin;
    public static int minesFieldsCleared;
    public static int mines24Wins;
    public static int quizWins;
    public static int quizGamesCompleted;
    public static int quizHighestStage;
    public static double quizHighestWin;
    public static int contractsMade;
    public static int dragonLoreContracts;
    public static int knivesOpened;
    public static int packageDragonLores;
    public static int statTraksOpened;
    public static int dailyFreeAwps;
    public static int marketPurchases;
    public static int rateUsCount;
    public static int uspCount;

    /** Whether the unlock banner of achievement n (ordinal n - 1) was already shown. */
    public static boolean seenUnlockAch1, seenUnlockAch2, seenUnlockAch3, seenUnlockAch4,
            seenUnlockAch5, seenUnlockAch6, seenUnlockAch7, seenUnlockAch8, seenUnlockAch9,
            seenUnlockAch10, seenUnlockAch11, seenUnlockAch12, seenUnlockAch13, seenUnlockAch14,
            seenUnlockAch15, seenUnlockAch16, seenUnlockAch17, seenUnlockAch18, seenUnlockAch19,
            seenUnlockAch20, seenUnlockAch21, seenUnlockAch22, seenUnlockAch23, seenUnlockAch24,
            seenUnlockAch25, seenUnlockAch26, seenUnlockAch27, seenUnlockAch28, seenUnlockAch29,
            seenUnlockAch30, seenUnlockAch31, seenUnlockAch32, seenUnlockAch33, seenUnlockAch34,
            seenUnlockAch35, seenUnlockAch36, seenUnlockAch37, seenUnlockAch38, seenUnlockAch39,
            seenUnlockAch40, seenUnlockAch41, seenUnlockAch42, seenUnlockAch43, seenUnlockAch44,
            seenUnlockAch45, seenUnlockAch46, seenUnlockAch47;

    // ---- settings and flags ----

    /** Sound effects on, saved under PLAY_SOUNDS. */
    public static boolean soundEnabled = true;
    /** Server update check on start, saved under CHECK_UPDATES. */
    public static boolean checkUpdates = true;
    public static int soundMode;
    /** Saved under SHARED_FIRST_START; cleared on the first inventory view. */
    public static boolean firstStart = true;
    /** Redeemed promo codes, saved under GROUPCODES as "a,b,". */
    public static ArrayList<String> groupCodes = new ArrayList<>();
    /** Start-up popups are allowed only while this is 0. */
    public static int popupState;
    public static boolean rateRewardShown;
    public static boolean blockfieldRewardShown;
    /**
     * Set by onInventoryChanged; nothing in this class clears it.
     */
    public static boolean inventoryChanged;
    public static boolean pendingReset;
    public static boolean filtersUnchanged;
    public static int layoutMode;
    public static boolean marketItemSelected;
    /** Set by every game screen: false while a game screen is open. */
    public static boolean mainScreenVisible = true;
    /** Set by every game screen: true while a game round runs. */
    public static boolean gameRunning;
    public static boolean actionPending;
    public static boolean animationRunning;
    /**
     * Set by openCase just before the case opening screen starts.
     */
    public static boolean caseOpening;
    public static boolean contractInProgress;
    public static boolean crashGameActive;
    public static boolean gameInProgress;
    public static boolean leaveConfirmed;
    public static boolean loadingShown;
    public static boolean rouletteWinPending;
    /** Saved under LAST_MILIS_FIRST_START. */
    public long firstStartMillis;
    /** Saved under LAST_MILIS_REWARD_OPENED; the daily reward opens 24 h after it. */
    public long lastRewardMillis = 86400000L;
    public boolean fadeFlagB;
    public boolean tabLocked;
    public boolean promptAnswered;
    public boolean storeRedirectPending;
    /** An overlay dialog is open: back closes it instead of leaving. */
    public boolean sellPending;
    public boolean overlayClosedByBack;
    public long lastBackPressTime;

    // ---- screen, typefaces, resources ----

    public static int screenWidth;
    public static int screenHeight;
    /**
     * Created from assets on the first onCreate in a process; the button and case typefaces are
     * the same object as boardTypeface.
     */
    public static Typeface defaultTypeface;
    public static Typeface boardTypeface;
    public static Typeface buttonTypeface;
    public static Typeface caseTypeface;
    /**
     * Set in the onCreate of every screen.
     */
    public static String packageName;
    /**
     * Set first thing in onCreate; getDrawableById, applyOutlineStroke and setWearPicture read it,
     * so none of them may run before onCreate.
     */
    public Resources resources;

    // ---- overlays and views the tabs and listeners use ----

    /** case_layout_over and case_layout_over_dark with its text, set by the cases tab. */
    public RelativeLayout loadingContainer;
    public LinearLayout loadingLayout;
    public TextView loadingTitle;
    /** inventory_layout_over and inventory_layout_over_dark. */
    public RelativeLayout inventoryOverlay;
    public LinearLayout sellOverlay;
    /** market_layout_over and market_layout_over_dark. */
    public RelativeLayout layoutL;
    public LinearLayout contractOverlay;
    /** menu_layout_over and menu_layout_over_dark with its text, set by the menu tab. */
    public RelativeLayout layoutM;
    public View tabOverlay;
    public TextView loadingSubtitle;
    /** games_layout_over. */
    public RelativeLayout gamesOverlay;
    /** The overlay of the players tab, on the main layout. */
    public ViewGroup overLayout;
    public View darkOverLayout;
    public View treeLayout;
    public View claimLayout;
    public TextView menuButtonTop;
    public TextView menuButtonMiddle;
    public TextView menuButtonBottom;
    public View loadingButtonsLayout;
    public View diamondClickable;
    public ViewGroup moneyAnimLayout;
    public ViewGroup diamondAnimLayout;
    /** Parent of the achievement banners. */
    public ViewGroup wholeFragment;
    /** The pager: back leaves at once when it is not on screen. */
    public View mainView;
    public Rect visibleRect;
    /**
     * setWearPicture draws the layered picture into this view, so it must be set before that is
     * called.
     */
    public SquareImageView sellGunImage;
    /**
     * The bottom layer of every picture that setWearPicture builds.
     */
    public Bitmap placeholderBitmap;

    // ---- state of the open market and inventory dialogs ----

    /** Item count of the open buy or sell dialog. */
    public int multiplier = 1;
    /** Wear tier of the open dialog, 4 (FN) to 0 (BS). */
    public int wearIndex = 4;
    /** 1 when the StatTrak version is chosen. */
    public int statTrakChosen;
    /** Wear label of the open dialog, "[FN] " etc. */
    public String wearPrefix = "[FN] ";
    /** Price of the open dialog. */
    public double sellMinimum;
    public boolean souvenir;
    /** Case count of the case buy dialog. */
    public int selectedQuantity = 1;
    /** Layers of the dialog's item picture. */
    public Bitmap[] itemPictureLayers;
    /** Shown in place of a finish name for knives and gloves without one. */
    public String rareKnifeStarSymbol = "\u2605";

    // ---- tabs and pager ----

    public TabLayout tabLayout;
    /**
     * Null on game screens, which makes selectTab do nothing there.
     */
    public NonSwipableViewPager viewPager;
    public PagerAdapter pagerAdapter;
    /**
     * Registered in onCreate with this activity as lifecycle owner, so it is dropped when the
     * activity is destroyed; disableBackPress enables it.
     */
    public OnBackPressedCallback backPressedCallback;

    // ---- rewarded ad ----

    public com.google.android.gms.ads.rewarded.RewardedAd rewardedAd;
    public com.my.target.ads.RewardedAd rewardedVideoAd;
    /**
     * Set by showRewardedAd when a load starts.
     */
    public boolean rewardAdLoading;
    public boolean rewardAdRequested;
    public boolean rewardAdFailed;
    public boolean rewardAdLoadInFlight;

    /** Stream of the looping sound, stopped by stopLoopingSound. */
    private static int loopingStreamId;

    /**
     * The fragment of each of the six tabs: 0 cases (CaseListFragment), 1 inventory
     * (InventoryFragment), 2 market (MarketFragment), 3 menu (MenuFragment), 4 players
     * (PlayersFragment), 5 games (GamesFragment).
     */
    public static final Class<?>[] TAB_FRAGMENTS = {CaseListFragment.class, InventoryFragment.class,
            MarketFragment.class, MenuFragment.class, PlayersFragment.class, GamesFragment.class};

    /**
     * The order matters here. Resources and screen size come first because every screen uses them.
     * The state is loaded before super.onCreate, so fragments restored there already see the saved
     * values. The layout work after super.onCreate runs only when the class is exactly
     * FragmentActivity, not a subclass.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        resources = getResources();
        packageName = getPackageName();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // The typeface is null only on the first onCreate in a process; later screens reuse the
        // same Typeface objects.
        if (defaultTypeface == null) {
            defaultTypeface = Typeface.createFromAsset(getAssets(), "fonts/DejaVuSans.ttf");
            boardTypeface = Typeface.createFromAsset(getAssets(), "fonts/DejaVuSansCondensed-Bold.ttf");
            buttonTypeface = boardTypeface;
            caseTypeface = boardTypeface;
        }
        // This is an exact class test, so any subclass instance counts as a game screen even
        // though instanceof would match it.
        boolean mainScreen = getClass() == FragmentActivity.class;
        // The main screen reloads on every create. A game screen created after this process has
        // already loaded keeps the values in memory.
        if (mainScreen || !stateLoaded) {
            loadState(this);
        }
        super.onCreate(savedInstanceState);
        if (!mainScreen) {
            return;
        }
        // The main screen from here on; game screens set up their own layout.
        setContentView(R.layout.activity_main);
        wholeFragment = findViewById(R.id.main_whole_layout);
        moneyText = findViewById(R.id.main_money_text);
        diamondText = findViewById(R.id.main_diamond_text);
        diamondClickable = findViewById(R.id.main_diamond_layout);
        rankImageView = findViewById(R.id.main_rank_image);
        xpTextView = findViewById(R.id.main_xp_text);
        xpBar = findViewById(R.id.main_xp_bar);
        xpBarHolder = findViewById(R.id.main_xp_bar_holder);
        moneyAnimLayout = findViewById(R.id.main_money_anim_layout);
        diamondAnimLayout = findViewById(R.id.main_diamond_anim_layout);
        overLayout = findViewById(R.id.main_over_layout);
        darkOverLayout = findViewById(R.id.main_dark_over_layout);
        selectedTabTint = getColor(R.color.main_tab_selected);

        // Each click listener takes this screen and a case number: 0 for the money area, 1 for the
        // rank image.
        findViewById(R.id.main_money_layout).setOnClickListener(new FragmentClickListener(this, 0));
        rankImageView.setOnClickListener(new FragmentClickListener(this, 1));

        viewPager = findViewById(R.id.main_pager);
        mainView = viewPager;
        ArrayList<Class<?>> pages = new ArrayList<>();
        // Null entries are skipped, so the pager can have fewer pages than there are tabs;
        // selectTab maps tab positions to page positions by the same rule.
        for (Class<?> page : TAB_FRAGMENTS) {
            if (page != null) {
                pages.add(page);
            }
        }
        // The adapter gets the filtered classes; with all six present, pages 0 to 5 are tabs 0 to
        // 5.
        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), pages.toArray(new Class<?>[0]));
        viewPager.setAdapter(pagerAdapter);
        // Every page stays alive, so the fragment list lines up with the pager positions.
        viewPager.setOffscreenPageLimit(Math.max(1, pagerAdapter.pageCount - 1));
        tabLayout = findViewById(R.id.main_tabs);
        // One tab is added per icon in TAB_ICONS. The tabs are not linked to the pager, so page
        // changes go through the TabSelectedListener and selectTab.
        for (int icon : TAB_ICONS) {
            tabLayout.addTab(tabLayout.newTab().setIcon(icon));
        }
        tabLayout.addOnTabSelectedListener(new TabSelectedListener(this, 0));
        backPressedCallback = new BackPressedHandler(this, 4);
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

        // The header starts at the saved XP with no animation: with displayedXp equal to
        // userProgress, updateXpProgress only draws and returns.
        displayedXp = userProgress;
        updateMoneyText();
        updateRankImage();
        updateXpProgress(false);
        updateMenuIndicators();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getClass() == FragmentActivity.class) {
            // Back from a game screen: the header shows what the game changed.
            mainScreenVisible = true;
            // Setting displayedXp first makes updateXpProgress draw the final value at once
            // instead of animating toward it.
            displayedXp = userProgress;
            updateMoneyText();
            updateRankImage();
            updateXpProgress(false);
            updateMenuIndicators();
        }
    }

    /** Tab icons in the order of TAB_FRAGMENTS. */
    private static final int[] TAB_ICONS = {R.drawable.tab_cases, R.drawable.tab_inventory,
            R.drawable.tab_market, R.drawable.tab_menu, R.drawable.tab_players, R.drawable.tab_games};

    /** Whether the saved state was read in this process. */
    private static boolean stateLoaded;

    /**
     * Reads every saved value from the default preferences into the statics and the given
     * screen, under the keys the savers write.
     */
    public static void loadState(FragmentActivity activity) {
        // This must run before any screen reads the statics, which is why onCreate calls it before
        // super.onCreate.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Money is kept as a String, so the double round-trips exactly through String.valueOf;
        // stored text that is not a number makes parseDouble throw NumberFormatException.
        userMoney = Double.parseDouble(prefs.getString("USER_MONEY", "10.0"));
        userProgress = prefs.getInt("USER_PROGRESS", 0);
        // Diamonds are stored under USER_CONTRACT; the default of 1 matches the field's initial
        // value.
        userDiamonds = prefs.getInt("USER_CONTRACT", 1);
        // Syncing displayedXp keeps the header from animating up from an old value after a load.
        displayedXp = userProgress;

        casesOpened1 = prefs.getInt("SHARED_CASEOPENING_GRAY_CASES_SPINS", 0);
        casesOpened2 = prefs.getInt("SHARED_CASEOPENING_LIGHTBLUE_CASES_SPINS", 0);
        casesOpened3 = prefs.getInt("SHARED_CASEOPENING_BLUE_CASES_SPINS", 0);
        casesOpened4 = prefs.getInt("SHARED_CASEOPENING_PURPLE_CASES_SPINS", 0);
        casesOpened5 = prefs.getInt("SHARED_CASEOPENING_PINK_CASES_SPINS", 0);
        casesOpened6 = prefs.getInt("SHARED_CASEOPENING_RED_CASES_SPINS", 0);
        casesOpened7 = prefs.getInt("SHARED_CASEOPENING_YELLOW_CASES_SPINS", 0);
        upgradesWon = prefs.getInt("SHARED_UPGRADER_GAMES_WON", 0);
        upgraderGamesLost = prefs.getInt("SHARED_UPGRADER_GAMES_LOST", 0);
        upgraderHighestProfit = Double.parseDouble(prefs.getString("SHARED_UPGRADER_HIGHEST_PROFIT", "0.0"));
        statTrakUpgrades = prefs.getInt("SHARED_UPGRADER_NONSTARTRAKS_TO_STARTRAKS_SUCCESS_COUNT", 0);
        knifeUpgrades = prefs.getInt("SHARED_UPGRADER_UPGRADED_TO_A_KNIFE_COUNT", 0);
        upgraderX10Wins = prefs.getInt("SHARED_UPGRADER_WON_TWICE_IN_A_ROW_10X_COUNT ", 0);
        coinflipsWon = prefs.getInt("SHARED_COINFLIP_GAMES_WON", 0);
        coinflipGamesLost = prefs.getInt("SHARED_COINFLIP_GAMES_LOST", 0);
        coinflipHighestWin = Double.parseDouble(prefs.getString("SHARED_COINFLIP_HIGHEST_WIN", "0.0"));
        crashGamesWon = prefs.getInt("SHARED_CRASH_GAMES_WON", 0);
        crashGamesLost = prefs.getInt("SHARED_CRASH_GAMES_LOST", 0);
        crashHighestMultiplier = Double.parseDouble(prefs.getString("SHARED_CRASH_HIGHEST_MULTIPLIER", "0.0"));
        crashHighestWin = Double.parseDouble(prefs.getString("SHARED_CRASH_HIGHEST_MONEY_WIN", "0.0"));
        crashWinsAbove2x = prefs.getInt("SHARED_CRASH_MULTI_ABOVE_2DOT00_SUCCESS_COUNT", 0);
        crashWinsAbove50x = prefs.getInt("SHARED_CRASH_MULTI_ABOVE_50DOT00_SUCCESS_COUNT", 0);
        crashWins100x = prefs.getInt("SHARED_CRASH_MULTI_ABOVE_100DOT00_SUCCESS_COUNT", 0);
        rouletteWins = prefs.getInt("SHARED_ROULETTE_GAMES_WON", 0);
        rouletteGamesLost = prefs.getInt("SHARED_ROULETTE_GAMES_LOST", 0);
        rouletteHighestMoneyWin = Double.parseDouble(prefs.getString("SHARED_ROULETTE_HIGHEST_MONEY_WIN", "0.0"));
        rouletteGreenHits = prefs.getInt("SHARED_ROULETTE_HIT_GREEN_SUCCESS_COUNT", 0);
        minesGamesWon = prefs.getInt("SHARED_MINES_GAMES_WON", 0);
        minesGamesLost = prefs.getInt("SHARED_MINES_GAMES_LOST", 0);
        minesHighestWin = Double.parseDouble(prefs.getString("SHARED_MINES_HIGHEST_WIN", "0.0"));
        minesFieldsCleared = prefs.getInt("SHARED_MINES_1MINE_CLEARED_FIELD_COUNT", 0);
        mines24Wins = prefs.getInt("SHARED_MINES_24MINES_WON_COUNT", 0);
        quizWins = prefs.getInt("SHARED_QUIZ_GAMES_TOTAL", 0);
        quizGamesCompleted = prefs.getInt("SHARED_QUIZ_GAMES_COMPLETED", 0);
        quizHighestStage = prefs.getInt("SHARED_QUIZ_HIGHEST_STAGE", 0);
        quizHighestWin = Double.parseDouble(prefs.getString("SHARED_QUIZ_HIGHEST_WIN", "0.0"));
        contractsMade = prefs.getInt("SHARED_CONTRACT_DONE_COUNT", 0);
        dragonLoreContracts = prefs.getInt("SHARED_CONTRACT_GOT_DRAGON_LORE_COUNT", 0);
        knivesOpened = prefs.getInt("SHARED_ORIGINAL_CASE_OPENED_KNIFE_COUNT", 0);
        packageDragonLores = prefs.getInt("SHARED_DRAGONLORE_OPENED_FROM_PACKAGE_CBBLE_COUNT", 0);
        statTraksOpened = prefs.getInt("SHARED_STARTRAKS_OPENED_FROM_CASES_COUNT", 0);
        dailyFreeAwps = prefs.getInt("SHARED_GOT_AWP_FROM_DAILYFREE_COUNT", 0);
        marketPurchases = prefs.getInt("SHARED_MARKET_GUNS_PURCHASED_COUNT", 0);
        rateUsCount = prefs.getInt("SHARED_RATE_US_COUNT", 0);
        uspCount = prefs.getInt("SHARED_USP_COUNT", 0);

        // The 47 flags are read from SHARED_SEEN_UNLOCK_ACH1 to SHARED_SEEN_UNLOCK_ACH47; index i
        // holds achievement i + 1.
        boolean[] seen = new boolean[47];
        for (int i = 0; i < seen.length; i++) {
            seen[i] = prefs.getBoolean("SHARED_SEEN_UNLOCK_ACH" + (i + 1), false);
        }
        setSeenFlags(seen);

        soundEnabled = prefs.getBoolean("PLAY_SOUNDS", true);
        checkUpdates = prefs.getBoolean("CHECK_UPDATES", true);
        firstStart = prefs.getBoolean("SHARED_FIRST_START", true);
        // Each load builds a new list that replaces the old one, so reloading never duplicates
        // codes.
        groupCodes = new ArrayList<>();
        // The saved text ends in a comma: "a,b," splits into [a, b] because split drops trailing
        // empty strings. An empty text splits into one empty string, which the isEmpty check
        // skips.
        for (String code : prefs.getString("GROUPCODES", "").split(",")) {
            if (!code.isEmpty()) {
                groupCodes.add(code);
            }
        }
        activity.firstStartMillis = prefs.getLong("LAST_MILIS_FIRST_START", 0);
        // The default of 86400000 ms, one day after the epoch, makes isRewardAvailable true on a
        // first start, since any current time is later than two days after the epoch.
        activity.lastRewardMillis = prefs.getLong("LAST_MILIS_REWARD_OPENED", 86400000L);
        // This is set last; a game screen's onCreate checks it to skip loading again.
        stateLoaded = true;
    }

    /**
     * Array order is achievement order: s[0] goes to seenUnlockAch1 and s[46] to seenUnlockAch47,
     * so the array must hold at least 47 entries.
     */
    private static void setSeenFlags(boolean[] s) {
        seenUnlockAch1 = s[0]; seenUnlockAch2 = s[1]; seenUnlockAch3 = s[2]; seenUnlockAch4 = s[3];
        seenUnlockAch5 = s[4]; seenUnlockAch6 = s[5]; seenUnlockAch7 = s[6]; seenUnlockAch8 = s[7];
        seenUnlockAch9 = s[8]; seenUnlockAch10 = s[9]; seenUnlockAch11 = s[10];
        seenUnlockAch12 = s[11]; seenUnlockAch13 = s[12]; seenUnlockAch14 = s[13];
        seenUnlockAch15 = s[14]; seenUnlockAch16 = s[15]; seenUnlockAch17 = s[16];
        seenUnlockAch18 = s[17]; seenUnlockAch19 = s[18]; seenUnlockAch20 = s[19];
        seenUnlockAch21 = s[20]; seenUnlockAch22 = s[21]; seenUnlockAch23 = s[22];
        seenUnlockAch24 = s[23]; seenUnlockAch25 = s[24]; seenUnlockAch26 = s[25];
        seenUnlockAch27 = s[26]; seenUnlockAch28 = s[27]; seenUnlockAch29 = s[28];
        seenUnlockAch30 = s[29]; seenUnlockAch31 = s[30]; seenUnlockAch32 = s[31];
        seenUnlockAch33 = s[32]; seenUnlockAch34 = s[33]; seenUnlockAch35 = s[34];
        seenUnlockAch36 = s[35]; seenUnlockAch37 = s[36]; seenUnlockAch38 = s[37];
        seenUnlockAch39 = s[38]; seenUnlockAch40 = s[39]; seenUnlockAch41 = s[40];
        seenUnlockAch42 = s[41]; seenUnlockAch43 = s[42]; seenUnlockAch44 = s[43];
        seenUnlockAch45 = s[44]; seenUnlockAch46 = s[45]; seenUnlockAch47 = s[46];
    }

    /**
     * Same order as setSeenFlags, so saveStatistics writes each flag under the key loadState reads
     * it from.
     */
    private static boolean[] getSeenFlags() {
        return new boolean[]{seenUnlockAch1, seenUnlockAch2, seenUnlockAch3, seenUnlockAch4,
                seenUnlockAch5, seenUnlockAch6, seenUnlockAch7, seenUnlockAch8, seenUnlockAch9,
                seenUnlockAch10, seenUnlockAch11, seenUnlockAch12, seenUnlockAch13, seenUnlockAch14,
                seenUnlockAch15, seenUnlockAch16, seenUnlockAch17, seenUnlockAch18, seenUnlockAch19,
                seenUnlockAch20, seenUnlockAch21, seenUnlockAch22, seenUnlockAch23, seenUnlockAch24,
                seenUnlockAch25, seenUnlockAch26, seenUnlockAch27, seenUnlockAch28, seenUnlockAch29,
                seenUnlockAch30, seenUnlockAch31, seenUnlockAch32, seenUnlockAch33, seenUnlockAch34,
                seenUnlockAch35, seenUnlockAch36, seenUnlockAch37, seenUnlockAch38, seenUnlockAch39,
                seenUnlockAch40, seenUnlockAch41, seenUnlockAch42, seenUnlockAch43, seenUnlockAch44,
                seenUnlockAch45, seenUnlockAch46, seenUnlockAch47};
    }

    // ---- savers ----

    /** Saves money, XP and diamonds. */
    public void saveUserMoney() {
        // apply() updates the in-memory preferences at once and writes to disk in the background;
        // money is stored as a String to match loadState.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("USER_MONEY", String.valueOf(userMoney))
                .putInt("USER_PROGRESS", userProgress)
                .putInt("USER_CONTRACT", userDiamonds)
                .apply();
    }

    /** Saves every statistics counter and the achievement banner flags. */
    public void saveStatistics() {
        // All values go into one editor and one apply(), so they are committed together.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putInt("SHARED_CASEOPENING_GRAY_CASES_SPINS", casesOpened1);
        editor.putInt("SHARED_CASEOPENING_LIGHTBLUE_CASES_SPINS", casesOpened2);
        editor.putInt("SHARED_CASEOPENING_BLUE_CASES_SPINS", casesOpened3);
        editor.putInt("SHARED_CASEOPENING_PURPLE_CASES_SPINS", casesOpened4);
        editor.putInt("SHARED_CASEOPENING_PINK_CASES_SPINS", casesOpened5);
        editor.putInt("SHARED_CASEOPENING_RED_CASES_SPINS", casesOpened6);
        editor.putInt("SHARED_CASEOPENING_YELLOW_CASES_SPINS", casesOpened7);
        editor.putInt("SHARED_UPGRADER_GAMES_WON", upgradesWon);
        editor.putInt("SHARED_UPGRADER_GAMES_LOST", upgraderGamesLost);
        editor.putString("SHARED_UPGRADER_HIGHEST_PROFIT", String.valueOf(upgraderHighestProfit));
        editor.putInt("SHARED_UPGRADER_NONSTARTRAKS_TO_STARTRAKS_SUCCESS_COUNT", statTrakUpgrades);
        editor.putInt("SHARED_UPGRADER_UPGRADED_TO_A_KNIFE_COUNT", knifeUpgrades);
        // This key keeps the trailing space, identical to the one in loadState.
        editor.putInt("SHARED_UPGRADER_WON_TWICE_IN_A_ROW_10X_COUNT ", upgraderX10Wins);
        editor.putInt("SHARED_COINFLIP_GAMES_WON", coinflipsWon);
        editor.putInt("SHARED_COINFLIP_GAMES_LOST", coinflipGamesLost);
        editor.putString("SHARED_COINFLIP_HIGHEST_WIN", String.valueOf(coinflipHighestWin));
        editor.putInt("SHARED_CRASH_GAMES_WON", crashGamesWon);
        editor.putInt("SHARED_CRASH_GAMES_LOST", crashGamesLost);
        editor.putString("SHARED_CRASH_HIGHEST_MULTIPLIER", String.valueOf(crashHighestMultiplier));
        editor.putString("SHARED_CRASH_HIGHEST_MONEY_WIN", String.valueOf(crashHighestWin));
        editor.putInt("SHARED_CRASH_MULTI_ABOVE_2DOT00_SUCCESS_COUNT", crashWinsAbove2x);
        editor.putInt("SHARED_CRASH_MULTI_ABOVE_50DOT00_SUCCESS_COUNT", crashWinsAbove50x);
        editor.putInt("SHARED_CRASH_MULTI_ABOVE_100DOT00_SUCCESS_COUNT", crashWins100x);
        editor.putInt("SHARED_ROULETTE_GAMES_WON", rouletteWins);
        editor.putInt("SHARED_ROULETTE_GAMES_LOST", rouletteGamesLost);
        editor.putString("SHARED_ROULETTE_HIGHEST_MONEY_WIN", String.valueOf(rouletteHighestMoneyWin));
        editor.putInt("SHARED_ROULETTE_HIT_GREEN_SUCCESS_COUNT", rouletteGreenHits);
        editor.putInt("SHARED_MINES_GAMES_WON", minesGamesWon);
        editor.putInt("SHARED_MINES_GAMES_LOST", minesGamesLost);
        editor.putString("SHARED_MINES_HIGHEST_WIN", String.valueOf(minesHighestWin));
        editor.putInt("SHARED_MINES_1MINE_CLEARED_FIELD_COUNT", minesFieldsCleared);
        editor.putInt("SHARED_MINES_24MINES_WON_COUNT", mines24Wins);
        editor.putInt("SHARED_QUIZ_GAMES_TOTAL", quizWins);
        editor.putInt("SHARED_QUIZ_GAMES_COMPLETED", quizGamesCompleted);
        editor.putInt("SHARED_QUIZ_HIGHEST_STAGE", quizHighestStage);
        editor.putString("SHARED_QUIZ_HIGHEST_WIN", String.valueOf(quizHighestWin));
        editor.putInt("SHARED_CONTRACT_DONE_COUNT", contractsMade);
        editor.putInt("SHARED_CONTRACT_GOT_DRAGON_LORE_COUNT", dragonLoreContracts);
        editor.putInt("SHARED_ORIGINAL_CASE_OPENED_KNIFE_COUNT", knivesOpened);
        editor.putInt("SHARED_DRAGONLORE_OPENED_FROM_PACKAGE_CBBLE_COUNT", packageDragonLores);
        editor.putInt("SHARED_STARTRAKS_OPENED_FROM_CASES_COUNT", statTraksOpened);
        editor.putInt("SHARED_GOT_AWP_FROM_DAILYFREE_COUNT", dailyFreeAwps);
        editor.putInt("SHARED_MARKET_GUNS_PURCHASED_COUNT", marketPurchases);
        editor.putInt("SHARED_RATE_US_COUNT", rateUsCount);
        editor.putInt("SHARED_USP_COUNT", uspCount);
        // Flag i is written under SHARED_SEEN_UNLOCK_ACH(i + 1), the key loadState reads it from.
        boolean[] seen = getSeenFlags();
        for (int i = 0; i < seen.length; i++) {
            editor.putBoolean("SHARED_SEEN_UNLOCK_ACH" + (i + 1), seen[i]);
        }
        // The first-start flag is also saved in saveInventoryStrings, so it follows whichever save
        // runs last.
        editor.putBoolean("SHARED_FIRST_START", firstStart);
        // Every code is followed by a comma: [a, b] becomes "a,b,", which loadState splits back
        // into the same list.
        StringBuilder codes = new StringBuilder();
        for (String code : groupCodes) {
            codes.append(code).append(',');
        }
        editor.putString("GROUPCODES", codes.toString());
        editor.apply();
    }

    /**
     * Saves the three inventory lists (item ids, wears, StatTrak flags), each as comma-terminated
     * numbers such as "12,10005,3,".
     */
    public void saveInventoryStrings() {
        // The lists come from the AppInitializer singleton. getQuality reads wears by inventory
        // index, so the lists line up by index, and all three are saved together in one apply().
        AppInitializer inventory = AppInitializer.getInstance();
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("inventarString", joinList(inventory.itemIds))
                .putString("qualitiesString", joinList(inventory.wears))
                .putString("startraksString", joinList(inventory.statTraks))
                .putBoolean("SHARED_FIRST_START", firstStart)
                .apply();
    }

    /**
     * A game screen changed the inventory lists: inventoryChanged is set for the inventory tab and
     * the lists are saved.
     */
    public void onInventoryChanged() {
        // Any screen that changes the lists calls this, so callers need not save on their own; the
        // flag is left for the inventory tab to read.
        inventoryChanged = true;
        saveInventoryStrings();
    }

    /**
     * An empty list gives an empty string, and [12, 10005, 3] gives "12,10005,3,". Each value is
     * followed by a comma, never preceded by one.
     */
    private static String joinList(List<Integer> values) {
        StringBuilder text = new StringBuilder();
        for (Integer value : values) {
            text.append(value).append(',');
        }
        return text.toString();
    }

    /**
     * This writes only the first-start time, so set firstStartMillis before calling it.
     */
    public void saveFirstStartMillis() {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putLong("LAST_MILIS_FIRST_START", firstStartMillis).apply();
    }

    public long getFirstStartMillis() {
        return firstStartMillis;
    }

    // ---- money, diamonds, XP and rank ----

    /** Money rounded to cents. */
    public double getMoneyRounded() {
        // The rounded value is used both for display and for the affordability check in
        // updateSellButtonState.
        return AppUtils.roundToCents(userMoney);
    }

    /** Sets the money, rounded to cents, and saves it. */
    public void setUserMoney(double money) {
        // Every change of money is saved at once through saveUserMoney, together with XP and
        // diamonds. The header text is not refreshed here, so callers call updateMoneyText.
        userMoney = AppUtils.roundToCents(money);
        saveUserMoney();
    }

    public void updateMoneyText() {
        if (moneyText != null) {
            // Locale.CANADA makes %.2f use a dot as decimal separator whatever the device
            // language, with no grouping: 1234.5 shows as "$1234.50".
            moneyText.setText("$" + String.format(Locale.CANADA, "%.2f", getMoneyRounded()));
        }
        if (diamondText != null) {
            diamondText.setText(String.valueOf(userDiamonds));
        }
    }

    /** Adds diamonds and saves them. */
    public void addDiamonds(int diamonds) {
        // A negative count takes diamonds away; the header is refreshed by updateMoneyText, not
        // here.
        userDiamonds += diamonds;
        saveUserMoney();
    }

    /** Rank index 0 to 17: the number of rank thresholds userProgress has reached. */
    public int getLevelIndex() {
        // A linear scan over the 17 thresholds. With userProgress 260, the first threshold above
        // it is 500 at index 2, so the rank is 2. At 23500 or more no threshold is above it, and
        // the result is 17, the last index of rankDrawables.
        for (int i = 0; i < rankThresholds.length; i++) {
            if (userProgress < rankThresholds[i]) {
                return i;
            }
        }
        return rankThresholds.length;
    }

    public void updateRankImage() {
        if (rankImageView != null) {
            // getLevelIndex returns 0 to 17 and rankDrawables has 18 entries, so the index is
            // always in range.
            rankImageView.setImageResource(rankDrawables[getLevelIndex()]);
        }
    }

    /** Sets the XP bar to the share of the current rank's XP that displayedXp has reached. */
    public void updateProgressWidth() {
        if (xpBar == null || xpBarHolder == null) {
            return;
        }
        // This uses displayedXp, not userProgress, so the bar follows the animated value.
        int rank = getRankOf(displayedXp);
        // from is the XP where the rank starts: 0 for rank 0, otherwise the previous threshold.
        int from = rank == 0 ? 0 : rankThresholds[rank - 1];
        double share = 1.0;
        if (rank < rankThresholds.length) {
            // For example, displayedXp 300 is rank 2, running from 250 to 500, so share = 50 / 250
            // = 0.2. At rank 17 there is no next threshold, and share stays 1.0, a full bar.
            share = (displayedXp - from) / (double) (rankThresholds[rank] - from);
        }
        ViewGroup.LayoutParams params = xpBar.getLayoutParams();
        // The share is clamped to 0..1 and applied to the holder's layout-params width, not its
        // measured width.
        params.width = (int) (xpBarHolder.getLayoutParams().width * Math.max(0.0, Math.min(1.0, share)));
        xpBar.setLayoutParams(params);
    }

    /**
     * The same scan as getLevelIndex, but for any XP value, so the animation can ask for the rank
     * of displayedXp.
     */
    private static int getRankOf(int xp) {
        for (int i = 0; i < rankThresholds.length; i++) {
            if (xp < rankThresholds[i]) {
                return i;
            }
        }
        return rankThresholds.length;
    }

    /**
     * Shows displayedXp against the next rank's threshold and sets the bar, then moves
     * displayedXp a step toward userProgress: the next step follows on timerXp
     * (DelayedUiTask), and a step that reaches a new rank hands over to the rank-up animation on
     * timerAnim (UiTickTask), which calls this again with rankUp set.
     */
    public void updateXpProgress(boolean rankUp) {
        if (xpTextView != null) {
            int rank = getRankOf(displayedXp);
            // Past the last threshold the index is capped at 16, so the text keeps showing 23500
            // as the target.
            int next = rankThresholds[Math.min(rank, rankThresholds.length - 1)];
            xpTextView.setText(AppUtils.formatNumber(displayedXp) + "/" + AppUtils.formatNumber(next));
        }
        updateProgressWidth();
        // The animation stops and snaps when the shown XP has caught up, also when userProgress
        // went down. It also stops when the screen is finishing, so no new timer starts.
        if (displayedXp >= userProgress || isFinishing()) {
            displayedXp = userProgress;
            return;
        }
        int rankBefore = getRankOf(displayedXp);
        // Each step is a tenth of the remaining gap, at least 1, and never past userProgress.
        // Going from 100 toward 200, the first step reaches 110 and the next 119; a gap under 10
        // closes by 1 per step.
        displayedXp = Math.min(userProgress, displayedXp + Math.max(1, (userProgress - displayedXp) / 10));
        // Crossing a threshold plays the level-up sound and switches to the rank-up task instead
        // of the next plain step; UiTickTask gets the bar's fill colour and white.
        if (getRankOf(displayedXp) > rankBefore) {
            play(SoundManager.xpLevelUpSound, 0.8f);
            timerAnim = new Timer();
            // With a delay of 0, the rank-up task starts at once on the timer's own thread.
            timerAnim.schedule(new UiTickTask(this, getColor(R.color.main_xp_bar_fill), getColor(R.color.white)), 0);
        } else {
            timerXp = new Timer();
            // The next plain step runs 30 ms later on timerXp's thread.
            timerXp.schedule(new DelayedUiTask(this, 0), 30);
        }
    }

    /** A floating "+$x" or "-$x" over the money that fades out and goes after 2 s. */
    public void showMoneyChange(double moneyDiff, boolean adding) {
        // The money sound plays even on screens without the money layer, since showChange only
        // skips the label.
        playMoneySound();
        // The amount is formatted as in the header: 2.5 with adding true gives "+$2.50".
        showChange(moneyAnimLayout, (adding ? "+$" : "-$") + String.format(Locale.CANADA, "%.2f", moneyDiff), adding, 0);
    }

    /** A floating "+n" or "-n" over the diamonds that fades out and goes after 2 s. */
    public void showDiamondChange(int diamonds, boolean adding) {
        showChange(diamondAnimLayout, (adding ? "+" : "-") + diamonds, adding, 1);
    }

    /**
     * mode is passed to ViewRemover with the label; showMoneyChange passes 0 and showDiamondChange
     * passes 1.
     */
    private void showChange(ViewGroup layer, String text, boolean adding, int mode) {
        if (layer == null) {
            return;
        }
        // The label is built on the application context, not on this screen.
        CustomFont label = new CustomFont(getApplicationContext());
        label.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        label.setText(text);
        label.setTextColor(getColor(adding ? R.color.menu_money_added_textview_color : R.color.menu_money_removed_textview_color));
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        label.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        layer.addView(label);
        AnimationSet fadeUp = new AnimationSet(true);
        fadeUp.setInterpolator(new LinearInterpolator());
        // Fill-after keeps the label faded and raised between the end of the 1500 ms animation and
        // its removal at 2000 ms.
        fadeUp.setFillAfter(true);
        Animation fade = new AlphaAnimation(1, 0);
        fade.setDuration(1500);
        // The label moves up by half the parent's height, measured relative to the parent, while
        // it fades.
        Animation rise = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -0.5f);
        rise.setDuration(1500);
        fadeUp.addAnimation(fade);
        fadeUp.addAnimation(rise);
        label.startAnimation(fadeUp);
        // The removal is posted on the layer, so it runs on the UI thread after 2000 ms; each call
        // adds its own label, so quick changes stack.
        layer.postDelayed(new ViewRemover(this, label, mode), 2000);
    }

    // ---- tabs and fragments ----

    /** Shows the page of the tab and marks the tab selected. */
    public void selectTab(int position) {
        // Game screens have no pager, so this does nothing there.
        if (viewPager == null) {
            return;
        }
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        // Skipping a tab that is already selected avoids a reselect event on the tab listener.
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
        // position must be 0 to 5; a tab with a null entry keeps the current page.
        if (TAB_FRAGMENTS[position] != null) {
            // Pages are the tabs whose fragment is in the build, in tab order.
            int page = 0;
            // Counts the non-null entries before position. With all six present, tab 3 is page 3;
            // if entry 1 were null, tab 3 would be page 2.
            for (int i = 0; i < position; i++) {
                if (TAB_FRAGMENTS[i] != null) {
                    page++;
                }
            }
            // false makes the page change without the scroll animation.
            viewPager.setCurrentItem(page, false);
        }
    }

    /** Pages of the main screen, one fragment per tab. */
    public static class PagerAdapter extends FragmentPagerAdapter {
        /**
         * Fixed at construction, so the page count never changes.
         */
        public final int pageCount;
        public final Class<?>[] pages;

        public PagerAdapter(FragmentManager manager, Class<?>[] pages) {
            // Every page is resumed with the screen and told by setUserVisibleHint when it is
            // shown, as the players, menu and inventory pages expect.
            super(manager, BEHAVIOR_SET_USER_VISIBLE_HINT);
            this.pages = pages;
            this.pageCount = pages.length;
        }

        @Override
        public Fragment getItem(int position) {
            try {
                // Each page class needs an accessible no-argument constructor; a reflection
                // failure is rethrown as IllegalStateException. FragmentPagerAdapter calls this
                // only for pages it has not created yet.
                return (Fragment) pages[position].getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }

    /** The menu tab's fragment, or null before it is created. */
    public MenuFragment getMenuFragment() {
        // Searches the fragments attached to this screen's support manager; on a game screen, or
        // before the pager creates the menu page, it finds none.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MenuFragment) {
                return (MenuFragment) fragment;
            }
        }
        return null;
    }

    /** Lets the cases tab show the cases a new rank unlocked. */
    public void notifyCaseFragment() {
        // Every CaseListFragment found is told; none exist on game screens.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CaseListFragment) {
                ((CaseListFragment) fragment).updateIndicator();
            }
        }
    }

    // ---- overlays ----

    /** An overlay is open: back now closes it. */
    public void disableBackPress() {
        // Enabling the callback routes the next back press to BackPressedHandler, and sellPending
        // tells it an overlay is open.
        sellPending = true;
        if (backPressedCallback != null) {
            backPressedCallback.setEnabled(true);
        }
    }

    /** Fades the dim layer in and grows the dialog host from the middle. */
    public static void animateDialogIn(View content, View dim) {
        // The dim layer keeps its end state through fill-after and stays opaque; the grow ends at
        // scale 1, the view's normal size.
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(200);
        fadeIn.setFillAfter(true);
        dim.startAnimation(fadeIn);
        // When the same view is both host and dim layer, only the fade runs.
        if (content != dim) {
            // The host grows from 80% to full size around its own centre (pivot 0.5, 0.5) over 200
            // ms.
            ScaleAnimation grow = new ScaleAnimation(0.8f, 1, 0.8f, 1,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            grow.setInterpolator(new DecelerateInterpolator());
            grow.setDuration(200);
            content.startAnimation(grow);
        }
    }

    /** animateDialogIn for the sell dialog, with the item picture fading in after it. */
    public static void animateSellDialogIn(RelativeLayout content, LinearLayout dim, SquareImageView picture) {
        animateDialogIn(content, dim);
        if (picture != null) {
            AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
            // The picture fade starts 200 ms in, when the dialog's grow has ended, and runs 300
            // ms, finishing at 500 ms.
            fadeIn.setStartOffset(200);
            fadeIn.setDuration(300);
            picture.startAnimation(fadeIn);
        }
    }

    /** Draws the text's outline in the width of limited_outline_stroke. */
    public void applyOutlineStroke(TextView text) {
        // STROKE paints only the outline of each glyph, so the text is drawn hollow in the stroke
        // width.
        text.getPaint().setStrokeWidth(resources.getDimensionPixelSize(R.dimen.limited_outline_stroke));
        text.getPaint().setStyle(Paint.Style.STROKE);
    }

    /** Shows or hides the layer that blocks the menu while a rewarded ad loads. */
    public void setMenuBarsVisible(boolean visible) {
        if (loadingButtonsLayout != null) {
            // GONE, not INVISIBLE, so the hidden layer takes no space.
            loadingButtonsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Marks what waits in the menu: the daily reward on the gift button, unspent rank points on
     * the tech tree button, claimable missions on the missions button, and any of them on the
     * menu tab.
     */
    public void updateMenuIndicators() {
        // The indicators come from three sources: the 24-hour reward timer, the points from
        // UpgradeTree.updatePoints, and the M_CAN_CLAIM preference.
        boolean reward = isRewardAvailable();
        boolean points = UpgradeTree.updatePoints(this) > 0;
        boolean missions = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("M_CAN_CLAIM", false);
        if (menuButtonTop != null) {
            // Index 0 keeps the button's left drawable; only the right one changes, and top and
            // bottom are cleared.
            menuButtonTop.setCompoundDrawablesWithIntrinsicBounds(menuButtonTop.getCompoundDrawables()[0], null,
                    reward ? getDrawableById(R.drawable.icon_indicator) : null, null);
        }
        setArrow(menuButtonMiddle, treeLayout, points);
        setArrow(menuButtonBottom, claimLayout, missions);
        // The dot is looked up by id on each call; it is absent on game screens, hence the null
        // check.
        View news = findViewById(R.id.fragment_indikator_tecka_news);
        if (news != null) {
            // INVISIBLE keeps the dot's space in the tab.
            news.setVisibility(reward || points || missions ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** The open or closed arrow of a menu button, with the indicator when something waits. */
    private void setArrow(TextView button, View panel, boolean waiting) {
        if (button == null) {
            return;
        }
        // A missing panel counts as closed.
        boolean open = panel != null && panel.getVisibility() == View.VISIBLE;
        // There are four cases. An open panel shows an up arrow and a closed one a down arrow,
        // each with the indicator variant when something waits.
        int arrow = open ? (waiting ? R.drawable.icon_arrowup_indicator : R.drawable.icon_arrowup)
                : (waiting ? R.drawable.icon_arrowdown_indicator : R.drawable.icon_arrowdown);
        button.setCompoundDrawablesWithIntrinsicBounds(button.getCompoundDrawables()[0], null, getDrawableById(arrow), null);
    }

    public void hideKeyboard() {
        // Only a focused view has a window token to hide the keyboard from; with nothing focused,
        // nothing is done.
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showToast(String text) {
        // Uses the application context, so the toast is not tied to this screen.
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public Drawable getDrawableById(int id) {
        // With a null theme, the drawable is resolved without this screen's theme attributes.
        return ResourcesCompat.getDrawable(resources, id, null);
    }

    public int getColorById(int id) {
        return getColor(id);
    }

    /** Paints the view in the colour of the rarity. */
    public void setQualityBackground(int rarity, View view) {
        // 0 means the rarity matched none of GameData's seven rank values; the view is then left
        // as it was.
        int color = rarityColor(rarity);
        if (color != 0) {
            view.setBackgroundColor(getColor(color));
        }
    }

    /** The colour resource of a rarity, or 0 for none. */
    private static int rarityColor(int rarity) {
        // The seven rarity values line up by index with the seven colour resources: rankGray maps
        // to the gray gradient start and rankYellow to the yellow one.
        GameData data = GameData.getInstance();
        int[] rarities = {data.rankGray, data.rankLightBlue, data.rankBlue, data.rankPurple,
                data.rankPink, data.rankRed, data.rankYellow};
        int[] colors = {R.color.weapon_gray_gradient_start, R.color.weapon_lightblue_gradient_start,
                R.color.weapon_blue_gradient_start, R.color.weapon_purple_gradient_start,
                R.color.weapon_pink_gradient_start, R.color.weapon_red_gradient_start,
                R.color.weapon_yellow_gradient_start};
        for (int i = 0; i < rarities.length; i++) {
            if (rarity == rarities[i]) {
                return colors[i];
            }
        }
        return 0;
    }

    /** The star behind a won item, in the colour of its rarity. */
    public static void loadStarBackground(int rarity, ImageView view) {
        // The image is set before the tint, and a rarity without a colour keeps any earlier colour
        // filter on the view.
        view.setImageResource(R.drawable.star_background);
        int color = rarityColor(rarity);
        if (color != 0) {
            view.setColorFilter(view.getContext().getColor(color));
        }
    }

    /** Wear of the inventory item at the index, 4 (FN) to 0 (BS). */
    public static int getQuality(int inventoryIndex) {
        // Throws IndexOutOfBoundsException for an index outside the wears list; the stored Integer
        // is unboxed.
        return AppInitializer.getInstance().wears.get(inventoryIndex);
    }

    /**
     * Shows the dialog's item picture at the wear: the bare picture at 4 (FN), else the picture
     * with the wear overlay on top, both at the given size; layers holds what is shown.
     */
    public static void setWearPicture(FragmentActivity activity, Bitmap[] layers, int size, int wear) {
        // Wear 4 needs no overlay, so the picture is the single placeholder bitmap.
        if (wear == 4) {
            activity.itemPictureLayers = new Bitmap[]{activity.placeholderBitmap};
        } else {
            // For wears 0 to 3, the overlay is decoded and scaled to size by size with filtering
            // on every call, then placed after the placeholder in the layers.
            Bitmap overlay = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.resources,
                    GameData.getInstance().wearOverlays[wear]), size, size, true);
            activity.itemPictureLayers = new Bitmap[]{activity.placeholderBitmap, overlay};
        }
        // Requires sellGunImage and placeholderBitmap to be set; the layered drawable receives the
        // layers in array order.
        activity.sellGunImage.setImageDrawable(new LayeredBitmapDrawable(activity.itemPictureLayers));
    }

    // ---- dialog prices ----

    /**
     * Price of count items at the unit price with the market's fee, in cents: the fee is half the
     * price, a quarter with MARKET25PRCNT and none with MARKETNOFEE, as the market's cells show.
     */
    public double calculateMarketPrice(int count, double unitPrice) {
        UpgradeTree tree = UpgradeTree.getInstance();
        // MARKETNOFEE is checked first, so it wins when both upgrades are unlocked.
        double fee = tree.isUnlocked(this, TechTree.Upgrades.MARKETNOFEE) ? 0
                : tree.isUnlocked(this, TechTree.Upgrades.MARKET25PRCNT) ? unitPrice / 4.0 : unitPrice / 2.0;
        // The unit price plus fee is rounded to cents first, then the total. A unit price of 10.00
        // with no upgrade is 15.00 each, or 45.00 for 3; with MARKET25PRCNT it is 12.50 each, or
        // 37.50 for 3.
        return AppUtils.roundToCents(count * AppUtils.roundToCents(unitPrice + fee));
    }

    /** Enables the buy button while the money covers sellMinimum. */
    public void updateSellButtonState(Button button) {
        // The rounded money is compared to sellMinimum, so an exact match enables the button.
        boolean affordable = getMoneyRounded() >= sellMinimum;
        button.setEnabled(affordable);
        button.setBackground(getDrawableById(affordable ? R.drawable.button_green_selector : R.drawable.button_green_disabled));
        button.setTextColor(getColor(affordable ? R.color.white : R.color.green_button_gray_text));
    }

    // ---- daily reward, ads, network ----

    public boolean isRewardAvailable() {
        // The reward is available once a full day (86,400,000 ms) has passed since
        // lastRewardMillis: with it at T, the reward opens at T + 24 h.
        return System.currentTimeMillis() >= lastRewardMillis + 86400000L;
    }

    /**
     * The local state has progress worth a recovery copy: PlayersFragment.readLocalSave then also
     * writes the "recoveryTemp" saved game, so that a fresh state (no XP) never overwrites it.
     */
    public static boolean hasRecoverySave() {
        // Any XP above 0 counts; money and inventory are not checked.
        return userProgress > 0;
    }

    /** Ads on: SHARED_GET_XP, cleared by buying remove_ads. */
    public boolean isGetXpEnabled() {
        // Defaults to true when the key was never written.
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("SHARED_GET_XP", true);
    }

    /** The limited offer was bought: SHARED_CASE_OPENED. */
    public boolean isCaseOpened() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("SHARED_CASE_OPENED", false);
    }

    public void setPromoGameSeen(boolean seen) {
        // The write is asynchronous, through apply().
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("PROMO_GAME_3_SEEN", seen).apply();
    }

    public boolean isOnline() {
        // Checks the active network only; no active network gives null capabilities and false. The
        // INTERNET capability says the network claims internet access, not that it was reached.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** Loads a rewarded ad; RewardedAdFallbackCallback turns to the other network on failure. */
    public void showRewardedAd() {
        // The loading layer is shown and the flag set before the load starts, so the menu stays
        // blocked until the callback handles the result.
        setMenuBarsVisible(true);
        rewardAdLoading = true;
        com.google.android.gms.ads.rewarded.RewardedAd.load(this, getString(R.string.admob_real_rewarded_ad_unit_id),
                new AdRequest.Builder().build(), new RewardedAdFallbackCallback(this));
    }

    /** Reminds of the new missions at the next mission reset (M_RESET). */
    public void scheduleNotification() {
        // The default of 0, or any time in the past, means there is nothing to schedule.
        long reset = PreferenceManager.getDefaultSharedPreferences(this).getLong("M_RESET", 0);
        if (reset <= System.currentTimeMillis()) {
            return;
        }
        Intent intent = new Intent(this, NotificationPublisher.class).putExtra("notification-id", 2);
        // Request code 2 with the same intent identifies one PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes its extras. Setting an alarm with it replaces an earlier
        // one, so repeated calls leave a single reminder. Newer Android versions require the
        // mutability flag.
        PendingIntent pending = PendingIntent.getBroadcast(this, 2, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (alarms != null) {
            // RTC_WAKEUP uses wall-clock time and wakes the device; set() lets the system deliver
            // the alarm somewhat late.
            alarms.set(AlarmManager.RTC_WAKEUP, reset, pending);
        }
    }

    /**
     * Opens the named free case or souvenir package: casepos is the case's index, or 100 plus
     * the package's, and weapons_positions_start/end the (inclusive) run of its skins.
     */
    public void openCase(String caseName) {
        GameData data = GameData.getInstance();
        // Cases are checked first: a name in caseNames gives its index, for example 3. Otherwise
        // it is a package, and casePos is 100 plus its index, for example 102 for index 2. A name
        // in neither list gives 100 + (-1) = 99.
        int casePos = Arrays.asList(data.caseNames).indexOf(caseName);
        boolean souvenirPackage = casePos < 0;
        if (souvenirPackage) {
            casePos = 100 + Arrays.asList(data.souvenirNames).indexOf(caseName);
        }
        int start = -1;
        int end = -1;
        // start is the first and end the last skin whose id equals casePos; with no match both
        // stay -1.
        for (int i = 0; i < data.skins.size(); i++) {
            if (data.skins.get(i).id == casePos) {
                if (start < 0) {
                    start = i;
                }
                end = i;
            }
        }
        // The case opening sounds are loaded before that screen starts.
        SoundManager.loadForGame(MySoundpool.Game.CASE_OPENING);
        caseOpening = true;
        Intent intent = new Intent(this, CaseOpeningActivity.class);
        // CLEAR_TOP finishes the screens above an existing case opening screen in the task instead
        // of stacking another; NO_ANIMATION skips the transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("casepos", casePos);
        intent.putExtra("weapons_positions_start", start);
        intent.putExtra("weapons_positions_end", end);
        intent.putExtra("issouvenir", souvenirPackage);
        startActivity(intent);
    }

    /** Opens the 3D view of the named skin. */
    public static void openSkinView(FragmentActivity activity, String skinName, boolean newModel) {
        // The receiving screen reads skin_name and is_new_model.
        Intent intent = new Intent(activity, SkinViewActivity.class);
        intent.putExtra("skin_name", skinName);
        intent.putExtra("is_new_model", newModel);
        activity.startActivity(intent);
    }

    // ---- sounds: the game's sound pool, silent while sound is off ----

    private static void play(int soundId, float volume) {
        // Every sound helper goes through here, so the sound setting silences them all.
        if (!soundEnabled) {
            return;
        }
        // A null pool plays nothing.
        SoundPool pool = (SoundPool) SoundManager.getInstance().primary;
        if (pool != null) {
            // Plays at the same volume on both channels, priority 0, no loop, normal rate 1.
            pool.play(soundId, volume, volume, 0, 0, 1);
        }
    }

    /** Button press. */
    public static void playSoundPress() {
        play(SoundManager.buttonRolloverSound, 1);
    }

    /**
     * Plays the button sound at a volume the caller chooses, 0 to 1.
     */
    public static void playSoundWithVolume(float volume) {
        play(SoundManager.buttonRolloverSound, volume);
    }

    /** Page change. */
    public static void playPageScrollSound() {
        play(SoundManager.pageScrollSound, 1);
    }

    /** Quantity and timer steps. */
    public static void playSoundAlert() {
        play(SoundManager.shortBeepSound, 1);
    }

    /** Money change. */
    public static void playMoneySound() {
        play(SoundManager.moneySound, 0.6f);
    }

    /** Round lost or time out. */
    public static void playLoseSound() {
        play(SoundManager.counterBeepSound, 1);
    }

    /** Round won. */
    public static void playWinSound() {
        play(SoundManager.gameWinSound, 1);
    }

    public static void playRoundSound() {
        play(SoundManager.gameStartSound, 1);
    }

    /** Item drops, by tier. */
    public static void playItemDrop1Sound() {
        play(SoundManager.itemDrop1Sound, 0.65f);
    }

    public static void playItemDrop2Sound() {
        play(SoundManager.itemDrop2Sound, 0.65f);
    }

    public static void playItemDrop4Sound() {
        play(SoundManager.itemDrop4Sound, 0.65f);
    }

    public static void playItemDrop5Sound() {
        play(SoundManager.itemDrop5Sound, 0.65f);
    }

    /** Reward claimed. */
    public static void playUnlockSound() {
        play(SoundManager.unlockBeepSound, 0.6f);
    }

    public static void playCrateOpenSound() {
        play(SoundManager.crateOpenSound, 1);
    }

    /** Coin flip turns. */
    public static void playCoinFlipSound() {
        play(SoundManager.coinFlipSound, 1);
    }

    public static void playSoundFlipEnd() {
        play(SoundManager.coinFlipLastSound, 1);
    }

    public static void startLoopingSound() {
        if (!soundEnabled) {
            return;
        }
        SoundPool pool = (SoundPool) SoundManager.getInstance().primary;
        if (pool != null) {
            // Loop -1 repeats until stopped. The stream id is kept for stopLoopingSound, and a
            // second start replaces it.
            loopingStreamId = pool.play(SoundManager.crashTickingSound, 1, 1, 0, -1, 1);
        }
    }

    public static void stopLoopingSound() {
        SoundPool pool = (SoundPool) SoundManager.getInstance().primary;
        if (pool != null) {
            // Runs even with sound off, so stopping is always attempted; SoundPool ignores a
            // stream id that is no longer playing.
            pool.stop(loopingStreamId);
        }
    }
}
