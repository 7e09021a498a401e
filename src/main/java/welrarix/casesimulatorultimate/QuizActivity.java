/*
 * Runs a timed quiz in which the player names a shown weapon skin from four labels, over up to 30
 * stages, each with a growing cash payout. onCreate binds the views, loads colours and drawables,
 * can double the payout table, puts the screen in its start state through resetQuiz and attaches
 * the click, back-press and banner listeners. nextQuestion drives each round: it can advance the
 * stage, picks the weapon and three distinct wrong labels, restarts the one-second timer post and
 * refreshes the stage view and the five-slot progress strip. Reaching stage 30 calls endQuiz,
 * which credits XP and money, updates statistics and achievements and shows the result panel. The
 * fields stage, lives, inQuiz, choices, correctIndex and the three Handlers are shared by these
 * steps; endQuiz and exitQuiz clear the Handlers' pending posts.
 */
package welrarix.casesimulatorultimate;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.my.target.ads.MyTargetView;

import app.achievement.AchievementHelper;
import app.ui.ActivityAdCallback;
import app.ui.AppUtils;
import app.ui.BackPressedHandler;
import app.ui.BannerAdListener;
import app.ui.DispatchRunnable;
import app.ui.GameData;
import app.ui.ItemSource;
import app.ui.MultiHolder;
import app.ui.QuizClickListener;
import app.ui.QuizDialogListener;
import app.ui.SwipeDismissActivity;
import androidx.appcompat.app.AlertDialog;
import inventory.InventoryRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

import welrarix.casesimulatorultimate.typefaces.CustomFont;

public class QuizActivity extends SwipeDismissActivity {
    public AdView adView;
    public AdRequest adRequest;
    public AdSize adSize;

    public InterstitialAd interstitialAd;
    public MyTargetView myTargetView;
    public com.my.target.ads.InterstitialAd myTargetInterstitial;
    /**
     * When true and no AdMob interstitial is held, showExitAd shows the myTarget interstitial
     * instead of closing at once.
     */
    public boolean adReady = false;
    public boolean adLoadStarted = false;
    public int adRetryCount;

    public Context appContext;


    public RelativeLayout wholeLayout, navigationLayout, choicesLayout, moneyAnimLayout8;

    public LinearLayout fadeColorLayout, livesLayout, stageLayout, overLayout2, weaponUnderline, bottomUnderline, radialBackground;
    public TextView livesText, stageText, weaponNameText, timerText, moneyText, infoText1, infoText2, overStatsText, xpText, infoText;
    public View colorDots;

    // Animations
    public Animation slideInLeftAnim, slideInRightAnim;

    public ImageView livesIcon, stageIcon, backButton, weaponImage;
    public Button answerButton1, answerButton2, answerButton3, answerButton4, playButton;
    public Button[] answerButtons;

    public CircularProgressBar progressRing;
    public float textSize;

    /**
     * Holds exactly the five progress-strip slot views; updateStageProgress reads indices 0 to 4
     * without a bounds check.
     */
    public ArrayList stageViews;

    // Colors and drawables
    public int grayColor, lightBlueColor, blueColor, purpleColor, pinkColor, redColor, yellowColor, greenColor;
    public Drawable greenButtonDrawable, orangeButtonDrawable, redButtonDrawable, idleButtonDrawable;
    public Drawable grayFadeDrawable, lightBlueFadeDrawable, blueFadeDrawable, purpleFadeDrawable, pinkFadeDrawable,
            redFadeDrawable, yellowFadeDrawable;

    public ItemSource currentWeapon;

    // Quiz variables
    public int timeLeft;
    public int lives;
    /**
     * nextQuestion lets this reach 30 and then ends the quiz, so endQuiz reads payouts[stage] with
     * stage anywhere from 0 to 30.
     */
    public int stage; // Current stage (0-29)
    /**
     * True while a question round is live; updateStageView and onSwipeDismissed branch on it.
     */
    public boolean inQuiz;
    public boolean answered;
    /**
     * Set in onPause and cleared in onResume; while set, the round, money and win sounds are
     * skipped.
     */
    public boolean paused = false;
    /**
     * Slot in choices, from 0 to 3, that holds the right label for the current weapon.
     */
    public int correctIndex;
    public int selectedIndex;
    /** Right answers in a row; a wrong answer or a timeout sets it back to 0. */
    public int streak;

    public Random random;
    public Handler timerHandler;
    public Handler winHandler;
    public Handler delayHandler;

    // Pole výher pro 30 levelů
    public final double[] payouts = {
            0.00, // 0 Start
            0.50, // 1 Stage 1
            1.00, // 2 Stage 2
            1.50, // 3 Stage 3
            2.00, // 4 Stage 4
            3.00, // 5 Stage 5
            4.00, // 6 Stage 6
            5.00, // 7 Stage 7
            6.00, // 8 Stage 8
            7.50, // 9 Stage 9
            9.00, // 10 Stage 10
            11.50, // 11 Stage 11
            13.00, // 12 Stage 12
            14.50, // 13 Stage 13
            16.00, // 14 Stage 14
            18.00, // 15 Stage 15
            20.00, // 16 Stage 16
            22.00, // 17 Stage 17
            24.00, // 18 Stage 18
            26.50, // 19 Stage 19
            29.00, // 20 Stage 20
            31.50, // 21 Stage 21
            34.00, // 22 Stage 22
            37.00, // 23 Stage 23
            40.00, // 24 Stage 24
            43.00, // 25 Stage 25
            46.00, // 26 Stage 26
            49.00, // 27 Stage 27
            53.00, // 28 Stage 28
            56.00, // 29 Stage 29
            60.00  // 30 Finále
    };


    /**
     * Four answer labels shown on answerButton1 to answerButton4 in index order; nextQuestion
     * fills them.
     */
    public final String[] choices = new String[4];

    /**
     * One listener instance, built with code 2, is shared by all four answer buttons.
     */
    public final QuizClickListener choiceClickListener = new QuizClickListener(this, 2);




    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.quiz_layout);

        appContext = getApplicationContext();

        // Loads the full-screen background image through Picasso.
        com.squareup.picasso.Picasso.get().load(R.drawable.obr2).into((ImageView) findViewById(R.id.quiz_bg_imageview));

        LinearLayout mainLayout = findViewById(R.id.main_quiz_holder);

        AppUtils.resetAnimatorDurationScale();
        AppUtils.makeFullscreen(getWindow(), mainLayout);

        // Reset flags
        FragmentActivity.mainScreenVisible = false;
        // endQuiz sets this back to false once the result screen is shown.
        FragmentActivity.gameRunning = true;



        // Initialize random and handlers
        random = new Random();
        // Each Handler binds to the looper of the thread running onCreate, so posted runnables run
        // on the UI thread.
        timerHandler = new Handler();
        winHandler = new Handler();
        delayHandler = new Handler();

        // The doubling has to happen before resetQuiz draws the progress strip, so the shown and
        // paid amounts agree. For example, the final entry becomes 120.00 and stage 1 becomes
        // 1.00.
        if (PerkManager.getInstance().computeBonuses(getLevelIndex()).skinQuizDoubleRewards) {
            for (int i = 0; i < payouts.length; i++) {
                payouts[i] *= 2.0; // Zdvojnásobení výhry
            }
        }

        getResources().getString(R.string.diamond_symbol);

        wholeLayout = findViewById(R.id.whole_quiz_layout);
        livesText = findViewById(R.id.quiz_lives);
        stageText = findViewById(R.id.quiz_stage);
        weaponNameText = findViewById(R.id.quiz_weapon_name);
        timerText = findViewById(R.id.quiz_timer);
        moneyText = findViewById(R.id.quiz_penize_player);

        infoText1 = findViewById(R.id.quiz_info1);
        infoText2 = findViewById(R.id.quiz_info2);
        weaponUnderline = findViewById(R.id.quiz_weapon_name_underline);
        fadeColorLayout = findViewById(R.id.quiz_fade_color);
        bottomUnderline = findViewById(R.id.quiz_color_underline_bottom);
        colorDots = findViewById(R.id.quiz_color_dots);
        overStatsText = (TextView) findViewById(R.id.quiz_over_stats);
        overLayout2 = (LinearLayout) findViewById(R.id.quiz_over_layout);
        choicesLayout = findViewById(R.id.quiz_choices_layout);
        RelativeLayout weaponLayout = findViewById(R.id.quiz_weapon_layout);
        moneyAnimLayout8 = findViewById(R.id.quiz_money_anim_layout);
        weaponImage = findViewById(R.id.quiz_weapon);
        progressRing = findViewById(R.id.quiz_progressBar);
        livesLayout = findViewById(R.id.quiz_lives_linear);
        stageLayout = findViewById(R.id.quiz_stage_linear);
        livesIcon = findViewById(R.id.quiz_livesIv);
        stageIcon = findViewById(R.id.quiz_stageIv);

        answerButton1 = findViewById(R.id.quiz_btn1);
        answerButton2 = findViewById(R.id.quiz_btn2);
        answerButton3 = findViewById(R.id.quiz_btn3);
        answerButton4 = findViewById(R.id.quiz_btn4);
        playButton = findViewById(R.id.quiz_play_button);
        backButton = findViewById(R.id.quiz_back);
        xpText = findViewById(R.id.quiz_xp_player);
        radialBackground = findViewById(R.id.quiz_radial_background);

        infoText = findViewById(R.id.quiz_info2);

        navigationLayout = findViewById(R.id.quiz_navigation);


        // Array to simplify logic
        answerButtons = new Button[]{answerButton1, answerButton2, answerButton3, answerButton4};

        // Pixel text size for the answers; updateStageView uses 80% of it for labels longer than
        // 16 characters.
        textSize = appContext.getResources().getDimensionPixelSize(R.dimen.quiz_textsize);

        LinearLayout progressContainer = findViewById(R.id.quiz_progress_layout);
        stageViews = new ArrayList<>();
        stageViews.add(findViewById(R.id.stage_slot_0));
        stageViews.add(findViewById(R.id.stage_slot_1));
        stageViews.add(findViewById(R.id.stage_slot_2));
        stageViews.add(findViewById(R.id.stage_slot_3));
        stageViews.add(findViewById(R.id.stage_slot_4));

        slideInLeftAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);

        slideInRightAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);

        grayColor = getColor(R.color.weapon_gray_gradient_start);
        lightBlueColor = getColor(R.color.weapon_lightblue_gradient_start);
        blueColor = getColor(R.color.weapon_blue_gradient_start);
        purpleColor = getColor(R.color.weapon_purple_gradient_start);
        pinkColor = getColor(R.color.weapon_pink_gradient_start);
        redColor = getColor(R.color.weapon_red_gradient_start);
        yellowColor = getColor(R.color.weapon_yellow_gradient_start);
        greenColor = getColor(R.color.green);

        greenButtonDrawable = getDrawableById(R.drawable.quiz_btn_green);
        orangeButtonDrawable = getDrawableById(R.drawable.quiz_btn_orange);
        redButtonDrawable = getDrawableById(R.drawable.quiz_btn_red);
        idleButtonDrawable = getDrawableById(R.drawable.quiz_btn_idle);

        grayFadeDrawable = getDrawableById(R.drawable.opening_gray_fade_theme);
        lightBlueFadeDrawable = getDrawableById(R.drawable.opening_lightblue_fade_theme);
        blueFadeDrawable = getDrawableById(R.drawable.opening_blue_fade_theme);
        purpleFadeDrawable = getDrawableById(R.drawable.opening_purple_fade_theme);
        pinkFadeDrawable = getDrawableById(R.drawable.opening_pink_fade_theme);
        redFadeDrawable = getDrawableById(R.drawable.opening_red_fade_theme);
        yellowFadeDrawable = getDrawableById(R.drawable.opening_yellow_fade_theme);

        getResources().getDimension(R.dimen.quiz_weapon_width_height);

        new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{getColor(R.color.quiz_grad1), getColor(R.color.quiz_grad2), getColor(R.color.quiz_grad3)});

        int columnWidth = getResources().getDimensionPixelSize(R.dimen.caseopening_grid_column_width);
        int gridWidth = getResources().getDimensionPixelSize(R.dimen.cases_grid_width);
        // Integer division drops any partial column. For example, a grid width of 500 px with 120
        // px columns gives 4 columns, a total of 480 px, and the button shrinks only if 480
        // exceeds the screen width.
        int numberOfColumns = gridWidth / columnWidth;
        int totalGridWidth = numberOfColumns * columnWidth;  // Total width of the grid columns

        int deviceWidth = FragmentActivity.screenWidth;  // Get screen width

        // Check if the grid would be wider than the screen
        if (totalGridWidth > deviceWidth) {
            // Adjust button width (80% of original width)
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    (int) (resources.getDimensionPixelSize(R.dimen.quiz_play_btn_width) * 0.8f),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, resources.getDisplayMetrics())
            );
            layoutParams.gravity = Gravity.CENTER;
            playButton.setLayoutParams(layoutParams);
        }

        // This must run after all views and drawables above are loaded, because it reads them and
        // sets lives and the idle layout.
        resetQuiz();

        QuizClickListener playButtonClickListener = new QuizClickListener(this, 0);
        QuizClickListener backButtonClickListener = new QuizClickListener(this, 1);
        // Each listener receives this activity and an integer code; the code selects its action.
        BackPressedHandler onBackPressedCallback = new BackPressedHandler(this, 9);

        playButton.setOnClickListener(playButtonClickListener);
        backButton.setOnClickListener(backButtonClickListener);
        // Registering with this activity as the lifecycle owner ties the back-press callback to
        // the activity's lifecycle.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        answerButton1.setOnClickListener(choiceClickListener);
        answerButton2.setOnClickListener(choiceClickListener);
        answerButton3.setOnClickListener(choiceClickListener);
        answerButton4.setOnClickListener(choiceClickListener);

        updateMoneyDisplay();

        // This fades the navigation bar in from 40% opacity over one second when the screen opens.
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.4f, 1.0f);
        fadeInAnimation.setInterpolator(new DecelerateInterpolator());
        fadeInAnimation.setDuration(1000);
        navigationLayout.startAnimation(fadeInAnimation);

        // The adaptive banner size decides how much room the ad holder reserves below.
        adSize = AppUtils.getAdaptiveBannerSize(QuizActivity.this);
        LinearLayout adViewHolder = findViewById(R.id.quiz_ad_bar);
        adView = new AdView(QuizActivity.this);
        adView.setAdSize(adSize);

        adView.setAdUnitId(getString(R.string.admob_real_quiz_banner_ad_unit_id));
        adView.setBackgroundColor(Color.TRANSPARENT);
        adView.setAdListener(new BannerAdListener(this, adViewHolder, 8));

        int height = getResources().getDimensionPixelSize(R.dimen.swipe_bar_height);
        LinearLayout l5 = findViewById(R.id.quiz_ads_and_handle_layout);
        // The minimum height reserves space for the banner plus the swipe bar, even before an ad
        // arrives.
        l5.setMinimumHeight(adSize.getHeightInPixels(appContext) + height);


        // The ad request is built only when isGetXpEnabled() returns true.
        if (isGetXpEnabled()) {

            adRequest = new AdRequest.Builder().build();

        }

        // Hands the main layout to the swipe-to-dismiss base class.
        setDismissView(mainLayout);
    }



    /**
     * Draws a five-slot window of stages around the current one, coloured by passed, current or
     * upcoming.
     */
    public final void updateStageProgress() {
        if (stageViews == null || stageViews.isEmpty()) return;

        // The window starts two stages before the current one, clamped to 0 to 25. For example,
        // stage 0 shows slots 0 to 4 with the current stage first, stage 10 shows 8 to 12 with it
        // in the middle, and stage 28 or 30 shows 25 to 29.
        int startStage = stage - 2;
        if (startStage < 0) startStage = 0;
        if (startStage > 30 - 5) startStage = 30 - 5; // max = 25

        for (int i = 0; i < 5; i++) {
            final View slotView = (View) stageViews.get(i);

            int stageIndex = startStage + i; // 0–29

            TextView tvNumber = slotView.findViewById(R.id.quiz_progress_stage_number);
            TextView tvMoney = slotView.findViewById(R.id.quiz_progress_stage_money);


            // 1. Získání částky
            double amount = payouts[stageIndex + 1]; // +1, protože payouts[0] je start

            ImageView diamond = slotView.findViewById(R.id.quiz_progress_diamond);

            ImageView arrowLeft = slotView.findViewById(R.id.arrow_left);
            ImageView arrowRight = slotView.findViewById(R.id.arrow_right);

            long intAmount = (long) amount;
            // Whole amounts drop their decimals and others use Double.toString. For example, 13.00
            // shows as "$13" and 11.50 as "$11.5".
            String baseText = "$" + (amount == intAmount ? String.valueOf(intAmount) : String.valueOf(amount));

            // Sestavíme výsledný SpannableString:
            SpannableStringBuilder finalSpannable = new SpannableStringBuilder(baseText);


            // Current stage: full opacity, green dollar sign and white amount. Passed stages are
            // all green at half opacity, and later stages are grey at 30% opacity.
            if (stageIndex == stage) {
                slotView.setAlpha(1.0f);
                diamond.setAlpha(1.0f);
                tvNumber.setTextColor(Color.WHITE);

                // DOLAR: ZELENÁ
                int dollarColor = greenColor;
                finalSpannable.setSpan(new ForegroundColorSpan(dollarColor), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // ČÁSTKA: BÍLÁ
                int numberColor = Color.WHITE;
                finalSpannable.setSpan(new ForegroundColorSpan(numberColor), 1, baseText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else if (stageIndex < stage) {
                slotView.setAlpha(0.5f);
                tvNumber.setTextColor(greenColor);
                // CELÝ TEXT (včetně dolaru): ZELENÁ
                int dollarColor = greenColor;
                finalSpannable.setSpan(new ForegroundColorSpan(dollarColor), 0, baseText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else {
                slotView.setAlpha(0.3f);
                int dollarColor = grayColor;
                tvNumber.setTextColor(grayColor);
                // CELÝ TEXT (včetně dolaru): ŠEDÁ
                finalSpannable.setSpan(new ForegroundColorSpan(dollarColor), 0, baseText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Slots are labelled from 1, so stage index 0 shows "1".
            tvNumber.setText(String.valueOf(stageIndex + 1));
            tvMoney.setText(finalSpannable);


            // 2. Zobrazení/skrytí šipek
            if (stageIndex == 0) {
                arrowLeft.setVisibility(View.GONE);
            } else {
                arrowLeft.setVisibility(View.VISIBLE);
            }

            if (stageIndex == 30 - 1) {
                arrowRight.setVisibility(View.GONE);
            } else {
                arrowRight.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public final void onSwipeDismissed() {

        // Outside a round the swipe leaves, possibly through an exit ad; during a round the player
        // must confirm first, since the winnings would be lost.
        if (!inQuiz) {

            showExitAd();

        } else {

            showLeaveDialog();

        }

    }

    public final void endQuiz() {
        // Completing all 30 stages plays the victory sound
        boolean playVictorySound = stage == 30;
        if (!paused && playVictorySound) FragmentActivity.playWinSound();

        int winnings;

        // XP is 50 per stage reached, plus 15% with both game upgrades, 10% or 5% with one of
        // them, truncated by the int cast. For example, stage 12 gives 600, which becomes 690, 660
        // or 630.
        int baseWin = stage * 50;

        if (UpgradeTree.getInstance().isUnlocked(appContext, TechTree.Upgrades.GAMES10PRCNT) &&
                UpgradeTree.getInstance().isUnlocked(appContext, TechTree.Upgrades.GAMES5PRCNT)) {

            winnings = (int) (baseWin + (baseWin * 0.15));

        } else if (UpgradeTree.getInstance().isUnlocked(appContext, TechTree.Upgrades.GAMES10PRCNT)) {

            winnings = (int) (baseWin + (baseWin * 0.10));

        } else if (UpgradeTree.getInstance().isUnlocked(appContext, TechTree.Upgrades.GAMES5PRCNT)) {

            winnings = (int) (baseWin + (baseWin * 0.05));

        } else {

            winnings = baseWin;

        }

        // The bonus-adjusted amount is added to FragmentActivity.userProgress and saved.
        FragmentActivity.userProgress += winnings;

        saveUserMoney();

        AppUtils.saveLastActionTime();

        // Applies the same bonus to baseWin so that the XP popup and the stats line show the
        // amount just credited.
        if (UpgradeTree.getInstance().isUnlocked(appContext, TechTree.Upgrades.GAMES10PRCNT) &&
                UpgradeTree.getInstance().isUnlocked(appContext, TechTree.Upgrades.GAMES5PRCNT)) {

            baseWin = (int) (baseWin + (baseWin * 0.15));

        } else if (UpgradeTree.getInstance().isUnlocked(appContext, TechTree.Upgrades.GAMES10PRCNT)) {

            baseWin = (int) (baseWin + (baseWin * 0.10));

        } else if (UpgradeTree.getInstance().isUnlocked(appContext, TechTree.Upgrades.GAMES5PRCNT)) {

            baseWin = (int) (baseWin + (baseWin * 0.05));

        }

        AppUtils.showXpGain(appContext, baseWin, xpText);

        // Counter 22 rises on every call; counter 23 only when stage 5 or later was reached.
        MultiHolder.getInstance().incrementCounter(22);

        if (stage >= 5) {

            MultiHolder.getInstance().incrementCounter(23);

        }

        // quizWins counts every finished quiz, even one ending at stage 0, while
        // quizGamesCompleted counts only full 30-stage runs.
        FragmentActivity.quizWins++;
        if (playVictorySound) FragmentActivity.quizGamesCompleted++;
        // Records are compared against payouts[stage], so any perk doubling in onCreate is
        // included.
        if (payouts[stage] > FragmentActivity.quizHighestWin) {
            FragmentActivity.quizHighestWin = payouts[stage];
        }
        if (stage > FragmentActivity.quizHighestStage) {
            FragmentActivity.quizHighestStage = stage;
        }

        // The achievement checks run after the counters above change. A helper is built only when
        // the condition holds and the achievement is not yet unlocked.
        if (AchievementHelper.isConditionMet(Achievement.AchievementType.WINQUIZ50) && !AchievementHelper.isUnlocked(Achievement.AchievementType.WINQUIZ50))
            new AchievementHelper(appContext, wholeLayout, Achievement.AchievementType.WINQUIZ50);

        if (AchievementHelper.isConditionMet(Achievement.AchievementType.WINQUIZ100) && !AchievementHelper.isUnlocked(Achievement.AchievementType.WINQUIZ100))
            new AchievementHelper(appContext, wholeLayout, Achievement.AchievementType.WINQUIZ100);

        if (AchievementHelper.isConditionMet(Achievement.AchievementType.WINQUITCOMPLETELY) && !AchievementHelper.isUnlocked(Achievement.AchievementType.WINQUITCOMPLETELY))
            new AchievementHelper(appContext, wholeLayout, Achievement.AchievementType.WINQUITCOMPLETELY);

        saveStatistics();

        // Dropping pending posts stops the per-second timer runnable from firing on the result
        // screen.
        if (timerHandler != null) timerHandler.removeCallbacksAndMessages(null);
        if (winHandler != null) winHandler.removeCallbacksAndMessages(null);
        if (delayHandler != null) delayHandler.removeCallbacksAndMessages(null);
        FragmentActivity.gameRunning = false;

        weaponImage.clearAnimation();
        weaponNameText.clearAnimation();
        weaponUnderline.clearAnimation();
        livesLayout.clearAnimation();
        stageLayout.clearAnimation();

        colorDots.setVisibility(View.VISIBLE);

        radialBackground.setBackgroundColor(Color.TRANSPARENT);

        overStatsText.setVisibility(View.VISIBLE);
        overLayout2.setVisibility(View.VISIBLE);
        infoText1.setVisibility(View.VISIBLE);
        infoText1.setText(playVictorySound ? getString(R.string.quiz_completed) : getString(R.string.quiz_over));
        // "_", "X" and "$" are placeholders at their first occurrence: the diamond icon, the XP
        // icon and a green dollar sign. For example, stage 12 with 690 XP and a payout of 13.00
        // ends in "690X $13.00".
        String stats = stage + " _" + getString(R.string.quiz_you_won) + AppUtils.formatNumber(baseWin)
                + "X" + " $" + String.format(Locale.CANADA,"%.2f", payouts[stage]);
        // Both icons are square, sized as the XP icon size plus the top-left margin.
        int xpIconSize = resources.getDimensionPixelSize(R.dimen.quiz_xp_icon_size) + resources.getDimensionPixelSize(R.dimen.games_xp_icon_margin_top_left);
        Drawable xpDrawable = getDrawableById(R.drawable.xp_icon);
        // mutate gives this Drawable its own state before its bounds are changed.
        xpDrawable.mutate();
        xpDrawable.setBounds(0, 0, xpIconSize, xpIconSize);
        ImageSpan xpSpan = new ImageSpan(xpDrawable, ImageSpan.ALIGN_BOTTOM);
        Drawable diamondDrawable = getDrawableById(R.drawable.quiz_diamond);
        diamondDrawable.mutate();
        diamondDrawable.setBounds(0, 0, xpIconSize, xpIconSize);
        ImageSpan diamondSpan = new ImageSpan(diamondDrawable, ImageSpan.ALIGN_BOTTOM);

        SpannableStringBuilder spannable = new SpannableStringBuilder(stats);
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(getColor(R.color.green));
        spannable.setSpan(xpSpan, stats.indexOf("X"), stats.indexOf("X") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(diamondSpan, stats.indexOf("_"), stats.indexOf("_") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(greenSpan, stats.indexOf("$"), stats.indexOf("$") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        overStatsText.setText(spannable);

        weaponNameText.setVisibility(View.INVISIBLE);
        weaponUnderline.setVisibility(View.INVISIBLE);
        weaponImage.setVisibility(View.INVISIBLE);
        fadeColorLayout.setVisibility(View.INVISIBLE);
        navigationLayout.clearAnimation();
        navigationLayout.setVisibility(View.VISIBLE);


        // Adjust money if won
        if (stage > 0) {
            setUserMoney(AppUtils.roundToCents(payouts[stage]) + FragmentActivity.userMoney);
            showMoneyChange(AppUtils.roundToCents(payouts[stage]), true);
            updateMoneyDisplay();
        }

        // One animation instance drives both views, so they fade in together.
        AlphaAnimation fadeInAnimation = createFadeIn();

        infoText1.startAnimation(fadeInAnimation);
        overStatsText.startAnimation(fadeInAnimation);

        // --- ANIMACE SKRYTÍ HORNÍCH INFO TEXTŮ ---
        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new DecelerateInterpolator());
        fadeOut.setDuration(500);
        fadeOut.setFillEnabled(true);
        fadeOut.setFillAfter(true);

        livesLayout.startAnimation(fadeOut);
        stageLayout.startAnimation(fadeOut);

        bottomUnderline.setBackgroundColor(Color.TRANSPARENT);
        playButton.setText(getString(R.string.daily_free_ok));
        // The play button becomes an enabled blue OK button for leaving the result screen.
        setPlayButtonState(true, true); // modrá OK


        // Clearing this makes a later swipe exit rather than ask for confirmation.
        inQuiz = false;

        choicesLayout.clearAnimation();
        choicesLayout.setVisibility(View.GONE); // Vrátí nastavení viditelnosti na 'GONE'


    }

    @Override
    public final double getMoneyRounded() {

        // Rounds by formatting to two decimals and parsing back. Locale.CANADA uses '.' as the
        // decimal mark, which Double.valueOf needs. For example, 12.3456 becomes "12.35" and then
        // 12.35.
        return Double.valueOf(String.format(Locale.CANADA, "%.2f", FragmentActivity.userMoney));
    }

    // Choose random weapon from entire pool
    public final ItemSource pickRandomWeapon() {

        // A 10% draw picks from gunItems, keeping only names containing "|"; otherwise it picks
        // from skins, skipping rarity 7.
        boolean isCommon = random.nextInt(100) < 10;
        ItemSource weapon;

        // At least one candidate in the chosen pool must pass its filter and differ in image from
        // currentWeapon, or these loops keep drawing.
        do {
            if (isCommon) {
                // Pick from the rare pool until the name contains "|"
                do {
                    weapon = (ItemSource) GameData.getInstance().gunItems.get(random.nextInt(GameData.getInstance().gunItems.size()));
                } while (!weapon.getName().contains("|"));
            } else {
                // Pick from the main pool, skipping rarity 7
                do {
                    weapon = (ItemSource) GameData.getInstance().skins.get(random.nextInt(GameData.getInstance().skins.size()));
                } while (weapon.getRarity() == 7);
            }
        } while (currentWeapon != null && weapon.getImageRes() == currentWeapon.getImageRes()); // Ensure it's different

        return weapon;
    }


    // Load the next question, optionally advancing to the next stage
    public final void nextQuestion(boolean advance) {
        // exitQuiz nulls the Handlers, so they are rebuilt here rather than cleared when missing.
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        } else {
            delayHandler = new Handler();
        }

        if (advance) {
            stage++;
        }

        // Stage 30 is past the last question, so the quiz ends and the strip is redrawn with every
        // slot as passed.
        if (stage == 30) {
            endQuiz();
            updateStageProgress();
            return;
        }

        // Each question gives 10 seconds; updateTimerDisplay maps this value to the ring.
        timeLeft = 10;
        answered = false;

        if (!paused) {
            FragmentActivity.playRoundSound();
        }

        for (Button button : answerButtons) {
            button.setBackground(idleButtonDrawable);
        }

        currentWeapon = pickRandomWeapon();

        // Correct answer goes to a random slot, the others get distinct wrong labels
        correctIndex = random.nextInt(choices.length);
        choices[correctIndex] = getWeaponLabel(currentWeapon);
        for (int i = 0; i < choices.length; i++) {
            if (i != correctIndex) {
                String label;
                do {
                    label = getWeaponLabel(pickRandomWeapon());
                } while (new ArrayList<>(Arrays.asList(choices)).contains(label));
                choices[i] = label;
            }
        }

        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        } else {
            timerHandler = new Handler();
        }

        updateTimerDisplay();
        // A runnable with code 3 is posted one second later; removeCallbacksAndMessages above
        // ensures only one such chain is pending.
        timerHandler.postDelayed(new DispatchRunnable(this, 3), 1000);

        // updateStageView reads currentWeapon and choices, so it must come after both are set.
        updateStageView();
        updateStageProgress();

        AlphaAnimation fadeInAnimation = createFadeIn();

        weaponNameText.startAnimation(fadeInAnimation);
        weaponUnderline.startAnimation(fadeInAnimation);
        weaponImage.startAnimation(fadeInAnimation);
    }


    // --- POMOCNÁ METODA PRO NASTAVENÍ BARVY PLAY TLAČÍTKA ---
    /**
     * Nastaví stav a vzhled herního tlačítka.
     * @param isEnabled true pro aktivní tlačítko, false pro neaktivní/šedé
     * @param isOkState true pro modré pozadí, false pro zelené
     */
    public final void setPlayButtonState(boolean isEnabled, boolean isOkState) {
        // Enabled buttons use a selector background with white text; disabled ones use the
        // matching disabled background with grey text.
        if (isEnabled) {
            // Stav AKTIVNÍ
            playButton.setEnabled(true);

            // Nastavení pozadí
            playButton.setBackground(getDrawableById(isOkState ?
                    R.drawable.button_blue_selector : R.drawable.button_green_selector));

            // Nastavení barvy textu (BÍLÁ)
            playButton.setTextColor(getColor(R.color.white));

        } else {
            // Stav NEAKTIVNÍ (Šedý)
            playButton.setEnabled(false);

            // Nastavení pozadí
            playButton.setBackground(getDrawableById(isOkState ?
                    R.drawable.button_blue_disabled : R.drawable.button_green_disabled));

            // Nastavení barvy textu (Šedý text pro kontrast)
            playButton.setTextColor(getColor(R.color.green_button_gray_text));
        }
    }


    // Radial background matching the weapon rarity
    public final void setStageBackground(int rarity, View view) {
        // The rarity is compared in turn with each GameData rank constant; a value matching none
        // leaves the view's background unchanged.
        if (rarity == GameData.rankGray) {
            view.setBackground(getDrawableById(R.drawable.radial_gray_fade));
            return;
        }
        if (rarity == GameData.rankLightBlue) {
            view.setBackground(getDrawableById(R.drawable.radial_lightblue_fade));
            return;
        }
        if (rarity == GameData.rankBlue) {
            view.setBackground(getDrawableById(R.drawable.radial_blue_fade));
            return;
        }
        if (rarity == GameData.rankPurple) {
            view.setBackground(getDrawableById(R.drawable.radial_purple_fade));
            return;
        }
        if (rarity == GameData.rankPink) {
            view.setBackground(getDrawableById(R.drawable.radial_pink_fade));
            return;
        }
        if (rarity == GameData.rankRed) {
            view.setBackground(getDrawableById(R.drawable.radial_red_fade));
            return;
        }
        if (rarity == GameData.rankYellow) {
            view.setBackground(getDrawableById(R.drawable.radial_yellow_fade));
        }
    }


    // Stop handlers and close the activity
    public final void exitQuiz() {

        // Stop any pending runnables (safety first)
        if (timerHandler != null) {
            // Nulling the Handlers after clearing them makes nextQuestion rebuild timerHandler and
            // delayHandler; endQuiz checks all three for null.
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
        if (winHandler != null) {
            winHandler.removeCallbacksAndMessages(null);
            winHandler = null;
        }

        hideKeyboard();
        finish();
        // No enter animation; the closing screen plays a short fade-out.
        overridePendingTransition(0, R.anim.fade_out_short_swipe);

    }


    // Reset quiz to starting state
    public final void resetQuiz() {
        // inQuiz must be false before updateStageView runs, so that it takes the idle branch and
        // hides the choices.
        inQuiz = false;
        answered = false;
        stage = 0; // Reset top-level stage counter (0 = start)

        // An extra life when inventory item 12 is owned
        lives = (InventoryRegistry.getInstance().isActive(InventoryRegistry.getInstance().getItem(12))) ? 4 : 3;


        // Resets visibility
        weaponImage.setVisibility(View.INVISIBLE);
        weaponUnderline.setVisibility(View.INVISIBLE);
        fadeColorLayout.setVisibility(View.INVISIBLE);
        infoText1.setVisibility(View.VISIBLE);
        infoText1.setText(getString(R.string.menu_skin_quiz));
        infoText2.setVisibility(View.VISIBLE);
        weaponNameText.setVisibility(View.INVISIBLE);
        livesIcon.setVisibility(View.INVISIBLE);
        stageIcon.setVisibility(View.INVISIBLE);
        playButton.setBackground(getDrawableById(R.drawable.button_green_selector));
        // Clearing these animations removes the fillAfter fade-out left by endQuiz, so the lives
        // and stage blocks show again.
        livesLayout.clearAnimation();
        stageLayout.clearAnimation();

        // Nastavení textu na zelené PLAY (prvotní nebo menu stav)
        playButton.setText(getString(R.string.coinflip_play));

        overStatsText.clearAnimation();

        AlphaAnimation fadeInAnimation = createFadeIn();

        infoText1.startAnimation(fadeInAnimation);
        infoText2.startAnimation(fadeInAnimation);
        colorDots.startAnimation(fadeInAnimation);

        for (Button button : answerButtons) {
            button.setBackground(idleButtonDrawable);
        }

        if (lives == 4) {

            // Every '3' in the quiz_info text becomes '4' to match the extra life.
            String s = getString(R.string.quiz_info).replace("3", "4");
            infoText.setText(s);

        } else {

            infoText.setText(getString(R.string.quiz_info));

        }
        // Update UI
        updateStageView();
        // At stage 0 the strip shows stages 1 to 5, with the first as current.
        updateStageProgress();
    }


    // Helper method to get color
    @Override
    public final int getColorById(int colorId) {

        return getColor(colorId);

    }


    public final void showExitAd() {

        // The AdMob interstitial takes precedence, then the myTarget interstitial if adReady is
        // set; with neither, the quiz closes at once. Sound is paused before either ad is shown.
        if (isGetXpEnabled() && interstitialAd != null) {

            AppUtils.startSoundService(this, "PAUSE");
            // Callback code 9 handles what happens after the ad closes.
            interstitialAd.setFullScreenContentCallback(new ActivityAdCallback(this, 9));
            interstitialAd.show(this);

        } else if (isGetXpEnabled() && adReady) {

            AppUtils.startSoundService(this, "PAUSE");
            myTargetInterstitial.show();

        } else {

            exitQuiz();

        }

    }


    // Method to show dialog asking if user wants to leave
    public final void showLeaveDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialogTheme);

            builder.setTitle("Leave quiz?");
            builder.setMessage("Any potential winnings will be lost!");

            // Positive button set
            builder.setPositiveButton("Leave", new QuizDialogListener(this, 0));
            // Negative button set
            builder.setNegativeButton("Stay", new QuizDialogListener(this, 1));

            // Alert icon
            int alertIconResourceId = android.R.drawable.ic_dialog_alert;
            builder.setIcon(alertIconResourceId);

            AlertDialog dialog = builder.create(); // Create the dialog

            // Show without focus so the system UI flags are kept
            if (dialog.getWindow() != null) {
                // The dialog is made non-focusable before it is shown, so its window does not
                // change the activity's full-screen state.
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            if (!isFinishing()) {
                dialog.show();
            }
            // After showing, the dialog takes the activity's system UI flags and becomes focusable
            // again so its buttons respond.
            dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            TextView dialogTextView = (TextView) dialog.findViewById(android.R.id.message);
            // The message text is set in pixels from the smaller_textsize dimension.
            dialogTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getApplicationContext().getResources().getDimensionPixelSize(R.dimen.smaller_textsize));



        } catch (NullPointerException | WindowManager.BadTokenException exception) {

            exception.printStackTrace();

        }
    }



    // Update the progress ring
    public final void updateTimerDisplay() {
        // timeLeft runs from 10 at the start of a question down to 0.
        progressRing.setProgress(timeLeft);
        timerText.setText(String.valueOf(timeLeft));

        // Dynamic color based on timeLeft
        // timeLeft ranges from 10 (start) to 0 (end) for answer phase
        float hue = 140 * ((float) timeLeft / 10 - 0.1f); // hue falls from 126 (green) towards red
        float saturation = 0.7f; // Fixed for consistency
        float value = 1.0f; // Fixed for brightness
        int color = Color.HSVToColor(new float[]{hue, saturation, value});
        progressRing.setProgressBarColor(color);
    }

    // Update weapon image and gradient
    public final void updateStageView() {
        if (inQuiz) {
            livesText.setText(String.valueOf(lives));
            // Stages are shown from 1, so internal stage 0 reads "1".
            stageText.setText(String.valueOf(stage + 1));
            weaponImage.setImageResource(currentWeapon.getImageRes());
            String label = currentWeapon.getName();
            // The name is cut before "|", which also drops the character just before it. For
            // example, "Gun | Finish" shows as "Gun".
            weaponNameText.setText(label.contains("|") ? label.substring(0, label.indexOf("|") - 1) : label);

            // getRarity() runs from 1 to 7. Any other value leaves the previous
            // colours in place.
            switch (currentWeapon.getRarity()) {
                case 1:
                    weaponUnderline.setBackgroundColor(grayColor);
                    bottomUnderline.setBackgroundColor(grayColor);
                    fadeColorLayout.setBackground(grayFadeDrawable);
                    setStageBackground(currentWeapon.getRarity(), radialBackground);
                    break;
                case 2:
                    weaponUnderline.setBackgroundColor(lightBlueColor);
                    bottomUnderline.setBackgroundColor(lightBlueColor);
                    fadeColorLayout.setBackground(lightBlueFadeDrawable);
                    setStageBackground(currentWeapon.getRarity(), radialBackground);
                    break;
                case 3:
                    weaponUnderline.setBackgroundColor(blueColor);
                    bottomUnderline.setBackgroundColor(blueColor);
                    fadeColorLayout.setBackground(blueFadeDrawable);
                    setStageBackground(currentWeapon.getRarity(), radialBackground);
                    break;
                case 4:
                    weaponUnderline.setBackgroundColor(purpleColor);
                    bottomUnderline.setBackgroundColor(purpleColor);
                    fadeColorLayout.setBackground(purpleFadeDrawable);
                    setStageBackground(currentWeapon.getRarity(), radialBackground);
                    break;
                case 5:
                    weaponUnderline.setBackgroundColor(pinkColor);
                    bottomUnderline.setBackgroundColor(pinkColor);
                    fadeColorLayout.setBackground(pinkFadeDrawable);
                    setStageBackground(currentWeapon.getRarity(), radialBackground);
                    break;
                case 6:
                    weaponUnderline.setBackgroundColor(redColor);
                    bottomUnderline.setBackgroundColor(redColor);
                    fadeColorLayout.setBackground(redFadeDrawable);
                    setStageBackground(currentWeapon.getRarity(), radialBackground);
                    break;
                case 7:
                    weaponUnderline.setBackgroundColor(yellowColor);
                    bottomUnderline.setBackgroundColor(yellowColor);
                    fadeColorLayout.setBackground(yellowFadeDrawable);
                    setStageBackground(currentWeapon.getRarity(), radialBackground);
                    break;
            }

            // Labels longer than 16 characters get 80% of the base size so they fit the button.
            answerButton1.setTextSize(TypedValue.COMPLEX_UNIT_PX, choices[0].length() > 16 ? textSize * 0.8f : textSize);
            answerButton2.setTextSize(TypedValue.COMPLEX_UNIT_PX, choices[1].length() > 16 ? textSize * 0.8f : textSize);
            answerButton3.setTextSize(TypedValue.COMPLEX_UNIT_PX, choices[2].length() > 16 ? textSize * 0.8f : textSize);
            answerButton4.setTextSize(TypedValue.COMPLEX_UNIT_PX, choices[3].length() > 16 ? textSize * 0.8f : textSize);
            answerButton1.setText(choices[0]);
            answerButton2.setText(choices[1]);
            answerButton3.setText(choices[2]);
            answerButton4.setText(choices[3]);
        } else {
            livesText.setText("");
            stageText.setText("");
            bottomUnderline.setBackgroundColor(Color.TRANSPARENT);
            colorDots.setVisibility(View.VISIBLE);
        }
        // Both branches hide the result panel; endQuiz shows it again on its own.
        overStatsText.setVisibility(View.GONE);
        overLayout2.setVisibility(View.GONE);

        boolean isQuizActive = inQuiz;

        choicesLayout.clearAnimation();
        // The answer block is visible only during a round.
        choicesLayout.setVisibility(isQuizActive ? View.VISIBLE : View.GONE);


    }

    public final void updateMoneyDisplay() {
        SpannableStringBuilder spannable;
        String text;
        int color;
        // From 10000 up, the balance shows without cents. For example, 12345.67 shows as "$12346",
        // while 9876.5 shows as "$9876.50". Only the "$" is coloured green.
        if (getMoneyRounded() >= 10000) {
            String out = "" + String.format(Locale.CANADA,"%.0f", getMoneyRounded());
            text = "$" + out;
            spannable = new SpannableStringBuilder(text);
        } else {
            String out = "" + String.format(Locale.CANADA,"%.2f", getMoneyRounded());
            text = "$" + out;
            spannable = new SpannableStringBuilder(text);
        }
        color = getColor(R.color.green);
        spannable.setSpan(new ForegroundColorSpan(color), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        moneyText.setText(spannable);
    }


    @Override
    public final void showMoneyChange(double amount, boolean added) {
        if (!paused) {
            FragmentActivity.playMoneySound();
        }

        // Each call adds its own floating text view, so several changes can overlap.
        CustomFont changeText = new CustomFont(getApplicationContext());
        changeText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        if (added) {
            changeText.setText("+$" + String.format(Locale.CANADA, "%.2f", amount));
            changeText.setTextColor(getColor(R.color.menu_money_added_textview_color));
        } else {
            changeText.setText("-$" + String.format(Locale.CANADA, "%.2f", amount));
            changeText.setTextColor(getColor(R.color.menu_money_removed_textview_color));
        }

        changeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        changeText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        moneyAnimLayout8.addView(changeText);

        // Fade out while floating up
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.setFillEnabled(true);
        animationSet.setFillAfter(true);

        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new LinearInterpolator());
        fadeOut.setFillEnabled(true);
        fadeOut.setFillAfter(true);
        fadeOut.setDuration(1500);

        // The text rises by half the parent's height while fading out over 1.5 s; fillAfter holds
        // it invisible at the end.
        TranslateAnimation moveUp = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -0.5f);
        moveUp.setInterpolator(new LinearInterpolator());
        moveUp.setFillEnabled(true);
        moveUp.setFillAfter(true);
        moveUp.setDuration(1500);

        animationSet.addAnimation(fadeOut);
        animationSet.addAnimation(moveUp);
        changeText.startAnimation(animationSet);

        // The view is removed 2 s later, after the 1.5 s animation has ended.
        new Handler().postDelayed(() -> moneyAnimLayout8.removeView(changeText), 2000);
    }


    @Override
    public final Drawable getDrawableById(int id) {

        // No theme is passed, so theme attributes in the drawable are not resolved.
        return resources.getDrawable(id, null);

    }




    /**
     * Returns the text after the first "|", including any leading space, with ö and Ö changed to o
     * and O. Without a "|", indexOf gives -1, so the whole name is kept. For example, "Gun |
     * Finish" becomes " Finish".
     */
    public static String getWeaponLabel(ItemSource w) {
        String name = w.getName();
        // 1) Text za pruhem | (bez pruhu celý název)
        name = name.substring(name.indexOf("|") + 1);
        // 2) Nahrazení ö/Ö
        name = name.replace('ö', 'o').replace('Ö', 'O');
        return name;
    }

    /**
     * Every call builds a new one-second 0-to-1 fade whose fillAfter keeps the view fully opaque
     * afterwards.
     */
    public static AlphaAnimation createFadeIn() {
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setInterpolator(new DecelerateInterpolator());
        fadeInAnimation.setDuration(1000);
        fadeInAnimation.setFillEnabled(true);
        fadeInAnimation.setFillAfter(true);
        return fadeInAnimation;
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
        // Sets the title, icon and bar colour shown for this task in the recent-apps list.
        setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.app_name),
                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher),
                getResources().getColor(R.color.recent_apps_color_bar)));
        // Resumes the background sound that showExitAd pauses before an ad.
        AppUtils.startSoundService(appContext, "PLAY");

    }


    @Override
    public final void onDestroy() {

        super.onDestroy();

        // Releases both banner views when the activity is destroyed.
        if (myTargetView != null) myTargetView.destroy();
        if (adView != null) adView.destroy();

    }

}
