/*
 * Runs a crash-multiplier betting screen. A line graph climbs along a fixed curve, the player
 * stakes money from the shared balance held in FragmentActivity, and a cash-out pays the stake
 * times the multiplier reached. onCreate builds the views, restores up to historyCount past
 * results from the "crash_history" preference, and sets up the graph, banner ad and listeners,
 * then calls updateHistory, resetGame and addGraphPoint in that order. Each addGraphPoint call
 * advances elapsedTime by 0.05 and recomputes displayMultiplier, and resetGame rewinds both and
 * swaps in a fresh series. resolveCashOut settles a win by updating the static statistics, XP and
 * balance, while onPause and onResume take pollRunnable off uiHandler and put it back.
 */
package welrarix.casesimulatorultimate;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.Viewport;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.my.target.ads.MyTargetView;
import com.squareup.picasso.Picasso;

import app.achievement.AchievementHelper;
import app.ui.tasks.TaskRunner;
import app.ui.ActivityAdCallback;
import app.ui.AppUtils;
import app.ui.BackPressedHandler;
import app.ui.BannerAdListener;
import app.ui.CheckboxChangeListener;
import app.ui.CrashAmountWatcher;
import app.ui.CrashClickListener;
import app.ui.CrashDialogListener;
import app.ui.CrashEditorActionListener;
import app.ui.CrashFocusListener;
import app.ui.MultiHolder;
import app.ui.MultiplierFormatter;
import app.ui.SearchActionModeCallback;
import app.ui.SwipeDismissActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import welrarix.casesimulatorultimate.typefaces.CustomFont;

/**
 * Extends SwipeDismissActivity: onSwipeDismissed overrides its swipe hook, and the main holder is
 * handed to its setDismissView at the end of onCreate.
 */
public class CrashActivity extends SwipeDismissActivity {

    // Multiplier to XP conversion
    public static double tickScale = 60.0;

    /**
     * pollRunnable is posted here by onResume and removed from here by onPause.
     */
    public final Handler uiHandler = new Handler();
    public Handler gameHandler;
    public Random random;
    public AdRequest adRequest;
    public com.my.target.ads.InterstitialAd myTargetInterstitial;
    public AdView bannerAd;
    public MyTargetView myTargetBanner;
    public Button actionButton;
    public EditText betInput, autoStopInput;
    public CheckBox autoPlaceBetCheckBox;
    public TextView multiplierText, balanceText, cashOutText, xpText;
    public LinearLayout lastResultsLayout;
    public GraphView graphView;
    public LineGraphSeries<DataPoint> graphSeries;

    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;

    public RelativeLayout moneyAnimLayout4, wholeLayout;

    /**
     * Raw list of Double results, filled from preferences in onCreate. updateHistory shows index 0
     * in the rightmost history TextView.
     */
    public ArrayList historyValues;

    /**
     * resetGame clears both roundRunning and betActive. onSwipeDismissed asks for confirmation
     * only while both are true, and onResume restarts polling only while roundRunning holds.
     */
    public boolean roundRunning, betActive, paused, roundEnded = false,
            bannerShown = false, interstitialReady = false;

    /** Auto place bet is checked: 500 ms after each round's reset the next bet is placed. */
    public boolean autoPlaceBet;

    /**
     * historyCount starts at 7, but onCreate replaces it with the number of result views that fit
     * the screen width.
     */
    public int historyCount = 7, greenGraphColor, greenColor, redColor, redGraphColor, greenGraphUnderlineColor, redGraphUnderlineColor,
            pendingCount;

    /**
     * elapsedTime and displayMultiplier are the graph's current x and y. addGraphPoint advances
     * them together and resetGame sets them back to 0 and 1. currentMultiplier holds the
     * multiplier a win is settled at.
     */
    public double crashPoint, currentMultiplier, elapsedTime = 0, displayMultiplier = 1, betAmount = 0, autoStopMultiplier = 0,
            shownMultiplier;

    public ImageView backImage;

    public TaskRunner pollRunnable;

    public Context appContext;

    public AdSize adSize;

    public String historyString;


    // -----------------------------------------------------------------------------------
    // 1. CYKLUS AKTIVITY
    // -----------------------------------------------------------------------------------

    @Override
    public final void onSwipeDismissed() {
        // Upozorni pouzivatela, ak by pri odchode prisiel o vsadene peniaze
        if (roundRunning && betActive) {
            // Leaving now would drop a stake that is still in play, so the player has to confirm
            // first.
            showLeaveDialog();
            return;
        }
        // With no stake in play the screen exits at once, possibly after an interstitial.
        showAdThenExit();
    }

    /**
     * Shows a Leave/Stay dialog whose buttons are handled by CrashDialogListener with codes 1 and
     * 0. A NullPointerException or BadTokenException, such as when the window is already gone, is
     * caught and printed so the activity keeps running.
     */
    public final void showLeaveDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialogTheme);
            builder.setTitle("Leave crash?");
            builder.setMessage("Placed money and any potential winnings will be lost!");
            builder.setPositiveButton("Leave", new CrashDialogListener(this, 1));
            builder.setNegativeButton("Stay", new CrashDialogListener(this, 0));
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            AlertDialog dialog = builder.create();

            if (dialog.getWindow() != null) {
                // The window is made non-focusable before show and made focusable again only after
                // it copies the activity's system UI visibility. This way, showing the dialog does
                // not bring the hidden system bars back.
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }

            // A finishing activity skips show. The lines after it still run, and a null failure
            // there lands in the catch.
            if (!isFinishing())
                dialog.show();

            dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
            // The size comes from a pixel dimension resource, hence COMPLEX_UNIT_PX.
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appContext.getResources().getDimensionPixelSize(R.dimen.smaller_textsize));
        } catch (NullPointerException | WindowManager.BadTokenException e) {     // To prevent misc exceptions
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        setContentView(R.layout.crash_layout);

        // Load background
        Picasso.get()
                .load(R.drawable.obr2)
                .into((ImageView) findViewById(R.id.crash_bg_imageview));
        // Slide view defaultně je 'handle', ale dá se za ně i celá dismiss view
        LinearLayout dismissView = findViewById(R.id.main_crash_holder);
        AppUtils.resetAnimatorDurationScale();
        AppUtils.makeFullscreen(getWindow(),dismissView);

        // Width left for the history views after the row's left and right margins.
        int spaceForTextViews = FragmentActivity.screenWidth - getResources().getDimensionPixelSize(R.dimen.crash_history_marg_lr);

        // With the last view's margin removed, n views need n*size + (n-1)*margin px, so n =
        // (space + margin) / (size + margin), floored by integer division. For example, space
        // 1000, size 90 and margin 10 give 1010 / 100 = 10 views.
        historyCount = (spaceForTextViews // Mezery nebudou na konci a na začátku
                + getResources().getDimensionPixelSize(R.dimen.crash_history_tv_margin)) / // Přidej nakonec i mezeru ze začátku, aby se rovnaly mezery na konci a na začátku
                (getResources().getDimensionPixelSize(R.dimen.crash_history_tv_size) +
                        getResources().getDimensionPixelSize(R.dimen.crash_history_tv_margin)); // Každý TextView si do šířky přidá i mezeru možná velikost / šířka textview +
        // mezera vedle. Přidá to k TextView.getWidth() mezeru napravo.
        lastResultsLayout = findViewById(R.id.crash_lastResultsLinear);

        // Inflates exactly historyCount result views. Only the last one loses its right margin,
        // which matches the count computed above.
        for (int i = 0; i < historyCount; i++) {
            TextView lastResult = (TextView) LayoutInflater.from(appContext).inflate(R.layout.crash_textview_inflater, lastResultsLayout, false);
            lastResultsLayout.addView(lastResult);
            if (i == historyCount - 1) {
                ((LinearLayout.LayoutParams) lastResult.getLayoutParams()).rightMargin = 0;
                lastResult.requestLayout();
                lastResult.invalidate(); // Pozdeji vymaze mezeru na konci
            }
        }
        random = new Random();
        historyValues = new ArrayList();
        // Reads from the default shared preferences. A missing key yields an empty string, so no
        // values are loaded.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String savedHistoryValuesStr = sharedPrefs.getString("crash_history", "");

        // Load saved history

        int commaCount = 0;

        // The number of values parsed equals this comma count, so each stored value is expected to
        // be followed by a comma. For example, "1.50,3.20," has 2 commas, split gives
        // ["1.50","3.20"], and both are parsed.
        for (int i = 0; i < savedHistoryValuesStr.length(); i++) {
            if (savedHistoryValuesStr.charAt(i) == ',') {
                commaCount++;
            }
        }

        // Keeps at most historyCount values, taken from the front of the stored string. With 10
        // stored values and 7 views, the first 7 are loaded.
        if (commaCount > historyCount) {
            commaCount = historyCount;
        }

        double[] savedHistoryValues = new double[commaCount];

        String[] temp = savedHistoryValuesStr.split(",");

        for (int i = 0; i < commaCount; i++) {
            savedHistoryValues[i] = Double.parseDouble(temp[i]);
        }

        // Values are copied in stored order, so the first stored value becomes historyValues index
        // 0.
        for (double savedHistoryValue : savedHistoryValues) {
            historyValues.add(savedHistoryValue);
        }

        // tickScale is static, so rounding it here affects every later XP calculation.
        tickScale = AppUtils.roundToCents(tickScale);

        // These are shared flags in FragmentActivity. resolveCashOut sets gameRunning back to
        // false after a win.
        FragmentActivity.mainScreenVisible = false;
        FragmentActivity.gameRunning = true;
        wholeLayout = findViewById(R.id.whole_crash_layout);

        greenGraphColor = getColor(R.color.crash_green_graph);
        redGraphColor = getColor(R.color.crash_red_graph);
        greenGraphUnderlineColor = getColor(R.color.crash_green_graph_background_underline);
        redGraphUnderlineColor = getColor(R.color.crash_red_graph_background_underline);
        multiplierText = findViewById(R.id.crash_textview);

        balanceText = findViewById(R.id.crash_penize_player);

        cashOutText = findViewById(R.id.crash_textview_cashoutvalue);
        actionButton = findViewById(R.id.crash_button);
        actionButton = findViewById(R.id.crash_button);
        betInput = findViewById(R.id.crash_betEditText);

        moneyAnimLayout4 = findViewById(R.id.crash_money_anim_layout);
        autoStopInput = findViewById(R.id.crash_autoStopEditText);
        autoPlaceBetCheckBox = findViewById(R.id.crash_autoPlaceBetCheckBox);
        graphView = findViewById(R.id.crash_graph);
        backImage = findViewById(R.id.crash_back);
        xpText = findViewById(R.id.crash_xp_player);

        greenColor = getColor(R.color.green);
        redColor = getColor(R.color.red);

        getDrawableById(R.drawable.button_green_selector);
        getDrawableById(R.drawable.button_blue_selector);

        int columnWidth = getResources().getDimensionPixelSize(R.dimen.caseopening_grid_column_width);
        int defaultContainerSize = getResources().getDimensionPixelSize(R.dimen.cases_grid_width);
        // Musime takto zistit aj kolko stlpcov sa zmesti, aby to pocitalo aj zaokr
        // Ak sa buttony nevmestia, prilepime ich pod, skor to neviem
        if ((defaultContainerSize / columnWidth) * columnWidth > FragmentActivity.screenWidth) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, resources.getDisplayMetrics());
            View fullControlHolder = findViewById(R.id.crash_full_control_holder);
            fullControlHolder.setLayoutParams(lp);
            fullControlHolder.setPadding(padding, padding, padding, padding);
        }

        Animation fadeInAnim = new AlphaAnimation(0.4f, 1.0f); // change values as you want
        fadeInAnim.setInterpolator(new DecelerateInterpolator());
        fadeInAnim.setDuration(1000);

        Animation growAnimation = new ScaleAnimation(
                0.98f, 1f, // Start and end values for the X axis scaling
                0.98f, 1f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
        growAnimation.setInterpolator(new DecelerateInterpolator());
        growAnimation.setDuration(800);
        growAnimation.setFillAfter(true);
        // The graph scales up slightly from 98% and keeps its final state because fill-after is
        // set.
        graphView.startAnimation(growAnimation);

        // Each history view pops in with a fade plus an overshooting scale. Start offsets of 50,
        // 140, 230 ms and so on stagger them 90 ms apart from left to right.
        for (int i = 0; i < lastResultsLayout.getChildCount(); i++) {
            AnimationSet transformAnimation = new AnimationSet(false);
            Animation fadeIn3Anim = new AlphaAnimation(0, 1); // change values as you want
            fadeIn3Anim.setInterpolator(new DecelerateInterpolator());
            fadeIn3Anim.setStartOffset(50 + i * 90);
            fadeIn3Anim.setDuration(1000);
            fadeIn3Anim.setFillEnabled(true);
            fadeIn3Anim.setFillAfter(true);

            Animation growAnimation2 = new ScaleAnimation(
                    0.1f, 1f,
                    0.1f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            growAnimation2.setDuration(1000);
            growAnimation2.setStartOffset(50 + i * 90);
            growAnimation2.setInterpolator(new OvershootInterpolator(1.0f));
            growAnimation2.setFillEnabled(true);
            growAnimation2.setFillAfter(true);

            transformAnimation.addAnimation(fadeIn3Anim);
            transformAnimation.addAnimation(growAnimation2);
            lastResultsLayout.getChildAt(i).startAnimation(transformAnimation);
        }

        ((ScrollView) findViewById(R.id.crash_scrollView)).startAnimation(fadeInAnim);

        // The adaptive size is used both for the banner and, further down, to reserve the ad bar's
        // minimum height.
        adSize = AppUtils.getAdaptiveBannerSize(CrashActivity.this);
        LinearLayout adBackgroundLayout = findViewById(R.id.crash_ad_bar); // Layout ktory bude držat ads. Vďaka němu se to bude kdykoliv dat skrýt či zobrazit

        bannerAd = new AdView(this);
        bannerAd.setAdSize(adSize);
        bannerAd.setAdUnitId(getString(R.string.admob_real_crash_banner_ad_unit_id));
        bannerAd.setBackgroundColor(Color.TRANSPARENT); // Ensure there's no white background behind transparent pixels
        // BannerAdListener receives the ad bar layout and code 3.
        bannerAd.setAdListener(new BannerAdListener(this, adBackgroundLayout, 3));

        // Set minimum height on layout holding ads to prevent laayout jumping
        int swipeBarHeight = getResources().getDimensionPixelSize(R.dimen.swipe_bar_height);
        ((LinearLayout) findViewById(R.id.crash_ads_and_handle_layout)).setMinimumHeight(adSize.getHeightInPixels(appContext) + swipeBarHeight);

        // The button starts disabled. Later in onCreate, resetGame re-evaluates it through
        // updateBetButtonState, after the listeners are attached.
        actionButton.setEnabled(false);
        actionButton.setBackground(getDrawableById(R.drawable.button_green_disabled));

        // Manual fixed bounds on both axes mean the viewport changes only where resetGame and
        // addGraphPoint set it.
        graphView.getViewport().setXAxisBoundsManual(true);
        graphView.getViewport().setXAxisBoundsStatus(Viewport.AxisBoundsStatus.FIX);

        graphView.getViewport().setYAxisBoundsManual(true);
        graphView.getViewport().setYAxisBoundsStatus(Viewport.AxisBoundsStatus.FIX);
        graphView.getViewport().setBackgroundColor(getColor(R.color.crash_graph_background));

        graphView.getGridLabelRenderer().setHorizontalLabelsColor(getColor(R.color.darkerTextGrayColor));
        graphView.getGridLabelRenderer().setVerticalLabelsColor(getColor(R.color.darkerTextGrayColor));
        GridLabelRenderer gridRenderer = graphView.getGridLabelRenderer();
        gridRenderer.setGridColor(Color.rgb(70, 70, 70));
        gridRenderer.reloadStyles();
        GridLabelRenderer labelRenderer = graphView.getGridLabelRenderer();
        labelRenderer.setLabelFormatter(new MultiplierFormatter(15));

        // The listener classes are reused with integer codes that select the action.
        // CrashClickListener gets 2 for the action button, 1 for the bet buttons and 0 for the
        // back image. The watcher, editor and selection listeners get 0 for the bet field and 1
        // for auto-stop, while the focus listener uses 0 for auto-stop and 1 for the bet field.
        actionButton.setOnClickListener(new CrashClickListener(this, 2));

        // Back presses go to BackPressedHandler with code 3, tied to this activity's lifecycle.
        getOnBackPressedDispatcher().addCallback(this, new BackPressedHandler(this, 3));

        betInput.addTextChangedListener(new CrashAmountWatcher(this, 0));

        autoPlaceBetCheckBox.setOnCheckedChangeListener(new CheckboxChangeListener(this, 1));


        autoStopInput.addTextChangedListener(new CrashAmountWatcher(this, 1));


        autoStopInput.setOnFocusChangeListener(new CrashFocusListener(this, 0));


        betInput.setOnFocusChangeListener(new CrashFocusListener(this, 1));

        betInput.setCustomSelectionActionModeCallback(new SearchActionModeCallback(0));
        autoStopInput.setCustomSelectionActionModeCallback(new SearchActionModeCallback(1));

        betInput.setOnEditorActionListener(new CrashEditorActionListener(this, 0));
        autoStopInput.setOnEditorActionListener(new CrashEditorActionListener(this, 1));

        backImage.setOnClickListener(new CrashClickListener(this, 0));
        // Fills the history views from the loaded values before the round state is reset.
        updateHistory(false);
        resetGame();

        // This must follow resetGame, because it appends to the series resetGame creates. The
        // first plotted point is (0, 1), and elapsedTime becomes 0.05.
        addGraphPoint();
        updateBalanceText();

        Button[] changeBetButtons = {

                findViewById(R.id.crash_btn1),
                findViewById(R.id.crash_btn2),
                findViewById(R.id.crash_btn3),
                findViewById(R.id.crash_btn4),
                findViewById(R.id.crash_btn5),
                findViewById(R.id.crash_btn6),
                findViewById(R.id.crash_polovina),
                findViewById(R.id.crash_nasobek2)

        };

        // Loops over all 8 buttons in the array, and each one gets CrashClickListener code 1.
        for (int i = 0; i < 8; i++) {
            changeBetButtons[i].setOnClickListener(new CrashClickListener(this, 1));

        }

        // The AdRequest is built only when isGetXpEnabled returns true; otherwise adRequest stays
        // null.
        if (isGetXpEnabled()) {
            adRequest = new AdRequest.Builder().build();
        }

        setDismissView(dismissView);
    }

    /**
     * Takes the first available path: the AdMob interstitial if one is held, otherwise the
     * myTarget interstitial once interstitialReady is set, otherwise an immediate exitActivity.
     * Both ad paths pause the sound service first and do not call exitActivity here. The AdMob
     * path registers ActivityAdCallback with code 3 before showing the ad.
     */
    public final void showAdThenExit() {

        if (isGetXpEnabled() && adMobInterstitial != null) {

            AppUtils.startSoundService(CrashActivity.this,"PAUSE");
            adMobInterstitial.setFullScreenContentCallback(new ActivityAdCallback(this, 3));
            adMobInterstitial.show(CrashActivity.this);
        } else if (isGetXpEnabled() && interstitialReady) {
            AppUtils.startSoundService(CrashActivity.this,"PAUSE");
            myTargetInterstitial.show();
        } else {
            exitActivity();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Each banner is destroyed only if it was created.
        if (myTargetBanner != null) {
            myTargetBanner.destroy();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    /**
     * Stops the looping sound and hides the keyboard before finish. The transition passes 0 as the
     * enter animation and a short fade for the leaving screen.
     */
    public final void exitActivity() {
        FragmentActivity.stopLoopingSound();
        hideKeyboard();
        finish();
        overridePendingTransition(0, R.anim.fade_out_short_swipe);
    }

    @Override
    public final void onPause() {
        // Stops the loop sound and takes pollRunnable off uiHandler so the round does not advance
        // while paused. onResume reposts it.
        paused = true;
        FragmentActivity.stopLoopingSound();
        if (uiHandler != null) {
            uiHandler.removeCallbacks(pollRunnable);
        }
        if (gameHandler != null) {
            gameHandler.removeCallbacks(null);
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        paused = false;

        // Resume the running game

        if (roundRunning && actionButton.isEnabled()) {
            FragmentActivity.startLoopingSound();
            long delay = 50;
            uiHandler.postDelayed(pollRunnable, delay);
        }

        // Sets the label, icon and colour bar shown for this screen in the recent-apps list.
        setTaskDescription(new ActivityManager.TaskDescription(
                getString(R.string.app_name),
                BitmapFactory.decodeResource(getResources(),
                        R.mipmap.ic_launcher),
                getResources().getColor(R.color.recent_apps_color_bar)));
        AppUtils.startSoundService(appContext,"PLAY");
    }

    @Override
    public final void onStop() {
        paused = true;
        super.onStop();
    }

    @Override
    public final double getMoneyRounded() {

        return Double.valueOf(String.format(Locale.CANADA, "%.2f", FragmentActivity.userMoney));
    }

    public final boolean isBetInputValid() {
        // Rejects exactly two inputs, the empty string and a lone ".". getBetAmount returns 0 for
        // those instead of parsing them.
        return !betInput.getText().toString().equals("") && !betInput.getText().toString().equals(".");
    }

    public final double getBetAmount() {
        if (isBetInputValid()) {
            // Parsed only after the check above passes, then rounded to cents.
            return AppUtils.roundToCents(Double.valueOf(betInput.getText().toString()));

        } else {
            return 0;
        }
    }

    /**
     * getCurrentFocus returns null when no view has focus, and the resulting NullPointerException
     * is caught and printed.
     */
    public final void hideKeyboard2() {
        try {
            InputMethodManager inputManager = (InputMethodManager) appContext.
                    getSystemService(INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(CrashActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } // Rather rare
    }

    public final void setImmersiveMode() {
        try {
            // Sticky immersive mode hides the status and navigation bars, and they come back only
            // briefly after a swipe from the edge.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        } catch (NullPointerException e) {
            e.printStackTrace();
        } // Rather rare

    }

    public final void updateHistory(boolean animate) {

        // tvCounter walks the views from the right end while historyCounter walks the values from
        // index 0. The loop stops when views, values or historyCount run out. For example, with 7
        // views and 3 values, views 6, 5 and 4 get values 0, 1 and 2, and views 0 to 3 keep their
        // text.
        int tvCounter = historyCount - 1, historyCounter = 0;

        // Prejdem od konca kedze zakladna poloha historyValues je v poradi od najnovsich po najstarsie, jelikoz su k dispozicii
        // iba TextViews, kam treba vlozit hodnotu. Preto prejdem od konca, cize od najstarsich po najnovsie.

        while (tvCounter >= 0 && historyCounter < historyValues.size() && historyCounter < historyCount) {

            // Get value of text view inside the linear layout which has 'tvCounter' index

            ((TextView) lastResultsLayout.getChildAt(tvCounter)).setText(String.format(Locale.CANADA, "%.2f", historyValues.get(historyCounter)));
            // Results of 2.00x and above are shown green, lower ones red.
            if ((Double) historyValues.get(historyCounter) >= 2) {
                ((TextView) lastResultsLayout.getChildAt(tvCounter)).setTextColor(greenColor);
            } else {
                ((TextView) lastResultsLayout.getChildAt(tvCounter)).setTextColor(redColor);
            }
            lastResultsLayout.getChildAt(tvCounter).invalidate();
            historyCounter++;
            tvCounter--;
        }

        // Only the rightmost view, which holds historyValues index 0, grows in with an overshoot
        // over 700 ms.
        if (animate) {
            Animation growAnimation = new ScaleAnimation(0.0f, 1f, 0.0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            growAnimation.setDuration(700);
            growAnimation.setInterpolator(new OvershootInterpolator(1.0f));
            growAnimation.setFillEnabled(true);
            growAnimation.setFillAfter(true);
            lastResultsLayout.getChildAt(lastResultsLayout.getChildCount() - 1).startAnimation(growAnimation);
        }
    }

    /**
     * Returns to the betting state by clearing both round flags, rewinding elapsedTime and
     * displayMultiplier, and replacing the series so the new round's x-values start from 0. The
     * viewport ceilings of 8.2 on x and 1.4 on y match the minimums addGraphPoint keeps.
     */
    public final void resetGame() {

        roundRunning = false;
        betActive = false;
        elapsedTime = 0;
        displayMultiplier = 1;
        // Removing the old series before adding the new one leaves exactly one line on the graph.
        graphView.removeAllSeries();
        LineGraphSeries<DataPoint> newSeries = new LineGraphSeries<>();
        graphSeries = newSeries;
        newSeries.setColor(greenGraphColor);
        newSeries.setDrawBackground(true);
        newSeries.setBackgroundColor(greenGraphUnderlineColor);
        graphView.addSeries(newSeries);

        graphView.getViewport().setMinX(0.0);
        graphView.getViewport().setMaxX(8.2);
        graphView.getViewport().setMinY(1.0);
        graphView.getViewport().setMaxY(1.4);
        multiplierText.setText((String.format(Locale.CANADA, "%.2f", AppUtils.roundToCents(displayMultiplier)) + "x"));
        multiplierText.setTextColor(getColor(R.color.darkerTextGrayColor));
        betInput.setEnabled(true);
        autoStopInput.setEnabled(true);
        autoStopInput.setHintTextColor(getColor(R.color.colorPrimary));
        actionButton.setText(getString(R.string.crash_place_bet));
        // Passing -1 makes showCashOutValue show a gray "-".
        showCashOutValue(-1);
        // The button ends up green, and it is enabled only if the current bet text is valid for
        // the balance.
        updateBetButtonState();
    }

    @Override
    public final void setUserMoney(double penizeNastavit) {
        // Stores the rounded amount in the shared static balance, then saves it.
        FragmentActivity.userMoney = AppUtils.roundToCents(penizeNastavit);

        saveUserMoney();
    }

    /**
     * Settles a winning cash-out. A positive argument is the multiplier to pay at, while zero or a
     * negative value falls back to displayMultiplier. The win count, best win and best multiplier
     * are updated before the payout is added to the balance.
     */
    public final void resolveCashOut(double cashedOutMultiplier) {

        if (cashedOutMultiplier > 0) {

            currentMultiplier = cashedOutMultiplier;
        } else {

            currentMultiplier = displayMultiplier;
        }
        FragmentActivity.crashGamesWon++;
        if (FragmentActivity.crashHighestWin < AppUtils.roundToCents(currentMultiplier * betAmount))
            FragmentActivity.crashHighestWin = AppUtils.roundToCents(currentMultiplier * betAmount);

        if (FragmentActivity.crashHighestMultiplier < AppUtils.roundToCents(currentMultiplier))
            FragmentActivity.crashHighestMultiplier = AppUtils.roundToCents(currentMultiplier);
        // The nested thresholds count every tier reached: 5.0x increments counters 7, 8 and 9,
        // while 1.7x increments only 7.
        if (currentMultiplier >= 1.5) {
            MultiHolder.getInstance().incrementCounter(7);
            if (currentMultiplier >= 2) {
                MultiHolder.getInstance().incrementCounter(8);
                if (currentMultiplier >= 5) {
                    MultiHolder.getInstance().incrementCounter(9);
                }
            }
        }

        // These checks are independent, so 120x increments all three counters.
        if (currentMultiplier >= 2) {
            FragmentActivity.crashWinsAbove2x = FragmentActivity.crashWinsAbove2x + 1;
        }
        if (currentMultiplier >= 50) {
            FragmentActivity.crashWinsAbove50x = FragmentActivity.crashWinsAbove50x + 1;
        }
        if (currentMultiplier >= 100) {
            FragmentActivity.crashWins100x = FragmentActivity.crashWins100x + 1;
        }

        // Check achievments

        if ((AchievementHelper.isConditionMet(Achievement.AchievementType.WIN15XCRASHABOVE2X)) && (!AchievementHelper.isUnlocked(Achievement.AchievementType.WIN15XCRASHABOVE2X))) {
            // Each achievement is raised only when its condition holds and it is not yet unlocked.
            // The checks run after the counters above have been incremented.
            new AchievementHelper(appContext, wholeLayout, Achievement.AchievementType.WIN15XCRASHABOVE2X);
        }

        if ((AchievementHelper.isConditionMet(Achievement.AchievementType.WIN5XCRASHABOVE50)) && (!AchievementHelper.isUnlocked(Achievement.AchievementType.WIN5XCRASHABOVE50))) {
            new AchievementHelper(appContext, wholeLayout, Achievement.AchievementType.WIN5XCRASHABOVE50);
        }

        if ((AchievementHelper.isConditionMet(Achievement.AchievementType.WINCRASHMULTIP100X)) && (!AchievementHelper.isUnlocked(Achievement.AchievementType.WINCRASHMULTIP100X))) {
            new AchievementHelper(appContext, wholeLayout, Achievement.AchievementType.WINCRASHMULTIP100X);
        }

        // Statistics are saved after all the counters and achievement checks above.
        saveStatistics();
        FragmentActivity.gameRunning = false;
        // After a cash-out the button reads skip and turns blue.
        actionButton.setText(getString(R.string.crash_skip_game));

        // The blue button is clickable only while the graph is still below crashPoint.
        if (displayMultiplier >= crashPoint) {
            setActionButtonState(false, false); // Disable if reached autostop
        } else {
            setActionButtonState(true, false); // Enable with blue action button if not reached autostop
        }

        // For example, a 2.50x win gives round(1.5 * 60) = 90 XP before bonuses.
        int howMuchXpGain = (int) Math.round(AppUtils.roundToCents(currentMultiplier - 1) * tickScale);

        // The two upgrades together give 15%, GAMES10PRCNT alone gives 10%, and GAMES5PRCNT alone
        // gives 5%. With 90 base XP and both unlocked, (int)(90 + 13.5) = 103 is added to
        // userProgress.
        if (UpgradeTree.getInstance().isUnlocked(appContext, TechTree.Upgrades.GAMES10PRCNT)
                && UpgradeTree.getInstance().isUnlocked(appContext, TechTree.Upgrades.GAMES5PRCNT)) { // 15%
            FragmentActivity.userProgress += (int) (howMuchXpGain + (howMuchXpGain * (0.15)));
        } else {                                            // 10%
            if (UpgradeTree.getInstance().isUnlocked(appContext, TechTree.Upgrades.GAMES10PRCNT)) {
                FragmentActivity.userProgress += (int) (howMuchXpGain + (howMuchXpGain * (0.1)));
            } else { // 5%
                if (UpgradeTree.getInstance().isUnlocked(appContext, TechTree.Upgrades.GAMES5PRCNT))
                    FragmentActivity.userProgress += (int) (howMuchXpGain + (howMuchXpGain * (0.05)));
                else {
                    FragmentActivity.userProgress += howMuchXpGain;
                }
            }
        }

        // The balance is saved here before the payout, and setUserMoney below saves it again with
        // the winnings.
        saveUserMoney();
        AppUtils.saveLastActionTime();

        // Recomputes the same bonus for the displayed value. The compound assignment narrows to
        // int, so 90 with 15% again gives 103, matching what was added to userProgress.
        if (UpgradeTree.getInstance().isUnlocked(this, TechTree.Upgrades.GAMES10PRCNT)
                && UpgradeTree.getInstance().isUnlocked(this, TechTree.Upgrades.GAMES5PRCNT)) { // 15%
            howMuchXpGain += (howMuchXpGain * (0.15));
        } else {                                            // 10%
            if (UpgradeTree.getInstance().isUnlocked(this, TechTree.Upgrades.GAMES10PRCNT)) {
                howMuchXpGain += (howMuchXpGain * (0.1));
            } else {                                        // 5%
                if (UpgradeTree.getInstance().isUnlocked(this, TechTree.Upgrades.GAMES5PRCNT))
                    howMuchXpGain += (howMuchXpGain * (0.05));

            }
        }

        AppUtils.showXpGain(appContext, howMuchXpGain, xpText);
        // The payout is the stake times the multiplier, rounded to cents. For example, a 10.00 bet
        // at 2.50x adds 25.00.
        setUserMoney(FragmentActivity.userMoney + AppUtils.roundToCents(currentMultiplier * betAmount));

        showMoneyChange(AppUtils.roundToCents(currentMultiplier * betAmount), true);
        updateBalanceText();
        cashOutText.setTextColor(getColor(R.color.green));
    }

    /**
     * Green is used for placing a bet, through updateBetButtonState, and blue after a cash-out,
     * through resolveCashOut.
     */
    public final void setActionButtonState(boolean canClick, boolean newGame) {
        // canClick means whether it will be disabled or enabled

        actionButton.setEnabled(canClick);

        // newGame means whether it will be green (true) or blue (false)

        if (newGame) {
            if (canClick) { // Green and clickable
                actionButton.setBackground(getDrawableById(R.drawable.button_green_selector));
            } else {    // Green and unclickable
                actionButton.setBackground(getDrawableById(R.drawable.button_green_disabled));
            }
        } else {
            if (canClick) { // Blue and clickable
                actionButton.setBackground(getDrawableById(R.drawable.button_blue_selector));
            } else {    // Blue and unclickable
                actionButton.setBackground(getDrawableById(R.drawable.button_blue_disabled));
            }
        }
    }

    /**
     * A negative value means there is no cash-out, and a gray "-" is shown. Otherwise the amount
     * is shown with one decimal and only the "$" is tinted green; for example, 12.34 shows
     * "$12.3".
     */
    public final void showCashOutValue(double cashOutValue) {

        cashOutValue = AppUtils.roundToCents(cashOutValue);
        SpannableStringBuilder str;

        if (cashOutValue < 0) {

            str = new SpannableStringBuilder("-");
            cashOutText.setTextColor(getColor(R.color.darkerTextGrayColor));

        } else {

            String cashOutText = "$" + String.format(Locale.CANADA, "%.1f", cashOutValue);
            str = new SpannableStringBuilder(cashOutText);
            int color = getColor(R.color.green);
            str.setSpan(new ForegroundColorSpan(color), 0, 1,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        }
        // Outside the else block this name refers to the TextView field again, not the local
        // string.
        cashOutText.setText(str);
    }

    public final void addGraphPoint() {

        LineGraphSeries<DataPoint> series = graphSeries;
        // The curve is (t / 12)^2.4 + 1. t = 0 gives 1.00x, t = 8.2 about 1.40x, t = 12 gives
        // 2.00x and t = 24 about 6.28x. At 0.05 per call, 2.00x is reached after 240 calls. The
        // assignment inside the constructor call also updates displayMultiplier for the rest of
        // the class.
        DataPoint point = new DataPoint(elapsedTime, displayMultiplier = Math.pow(elapsedTime / 12, 2.4) + 1);

        // Append the point to the series and scroll the graphs to its end
        // x-values must never decrease. elapsedTime only grows here and is set back to 0 only in
        // resetGame, which also builds a fresh series. A new round therefore never compares
        // against the last point of the old one.
        // The point list and its cached extremes change together under the list's lock. Once
        // 100000 points exist, the oldest is dropped before adding. At 0.05 per tick that is 5000
        // time units of play.
        series.appendData(point, true, 100000);

        // These bounds are written after appendData, so they override whatever its
        // scroll-to-end step set. x always starts at 0 and y always starts at 1.
        graphView.getViewport().setMinX(0.0);
        graphView.getViewport().setMinY(1.0);

        // The ceilings grow only past their starting values. Since the curve is about 1.40x at t =
        // 8.2, both axes begin extending at roughly the same tick.
        if (elapsedTime > 8.2) {

            graphView.getViewport().setMaxX(elapsedTime);
        } else {

            graphView.getViewport().setMaxX(8.2);
        }

        if (displayMultiplier > 1.4) {

            graphView.getViewport().setMaxY(displayMultiplier);
        } else {

            graphView.getViewport().setMaxY(1.4);
        }

        // The increment comes after plotting, so the point just added used the previous time and
        // the next call plots 0.05 later.
        elapsedTime += 0.05;

    }

    /**
     * From 10000 upward the cents are dropped, so 12345.67 shows "$12346". Below that, two
     * decimals are kept. Only the "$" is green.
     */
    public final void updateBalanceText() {

        SpannableStringBuilder str;

        if (getMoneyRounded() >= 10000) {
            String balanceStr = "$" + String.format(Locale.CANADA, "%.0f", getMoneyRounded());
            str = new SpannableStringBuilder(balanceStr);
        } else {
            String balanceStr = "$" + String.format(Locale.CANADA, "%.2f", getMoneyRounded());
            str = new SpannableStringBuilder(balanceStr);
        }
        int color = getColor(R.color.green);
        str.setSpan(new ForegroundColorSpan(color), 0, 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        balanceText.setText(str);
    }

    /**
     * Keeps the green button disabled for an empty or "." field, a bet above the rounded balance,
     * or a bet under 0.5. For example, with 5.00 available, "6" and "0.4" disable it, while "0.5"
     * and "5" enable it.
     */
    public final void updateBetButtonState() {

        if (betInput.getText().toString().equals("") ||
                betInput.getText().toString().equals(".")) {

            setActionButtonState(false, true);
        } else if (Double.valueOf(betInput.getText().toString()) > getMoneyRounded()) {

            setActionButtonState(false, true);
        } else if (Double.valueOf(betInput.getText().toString()) < 0.5) {

            setActionButtonState(false, true);
        } else {

            setActionButtonState(true, true);
        }

    }

    /**
     * Adds a floating "+$" or "-$" label over moneyAnimLayout4. The sign comes from add, and
     * moneyGained is printed as given with two decimals.
     */
    @Override
    public final void showMoneyChange(double moneyGained, boolean add) {

        // Zobraz pridanie alebo odobranie penazi male cislo, ktore sa vysunie zo stredu balancu a zmizne
        FragmentActivity.playMoneySound();
        CustomFont textView = new CustomFont(getApplicationContext());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(params);

        // Add + or - before the amount of money depending on
        // if user is getting or losing money

        if (add) {

            String txt = String.format(Locale.CANADA, "%.2f", moneyGained);
            textView.setText("+$" + txt);
            textView.setTextColor(getColor(R.color.menu_money_added_textview_color));
        } else {

            String txt = String.format(Locale.CANADA, "%.2f", moneyGained);
            textView.setText("-$" + txt);
            textView.setTextColor(getColor(R.color.menu_money_removed_textview_color));
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT); // Set to the right
        moneyAnimLayout4.addView(textView);

        // Both parts run for 1500 ms: the label fades out while moving up by half the parent's
        // height. Fill-after keeps it invisible at the end.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.setFillEnabled(true);
        animationSet.setFillAfter(true);

        Animation fade_out = new AlphaAnimation(1.0f, 0.0f);
        fade_out.setInterpolator(new LinearInterpolator());
        fade_out.setFillEnabled(true);
        fade_out.setFillAfter(true);
        fade_out.setDuration(1500);

        Animation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, // fromXDelta
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, // toXDelta
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, // fromYDelta
                TranslateAnimation.RELATIVE_TO_PARENT, -0.5f); // toYDelta
        translate.setInterpolator(new LinearInterpolator());
        translate.setFillEnabled(true);
        translate.setFillAfter(true);
        translate.setDuration(1500);

        animationSet.addAnimation(fade_out);
        animationSet.addAnimation(translate);
        textView.startAnimation(animationSet);

        Handler handler = new Handler();
        // Removal at 2000 ms comes after the 1500 ms animation has finished, so the label has
        // already faded when it is detached.
        handler.postDelayed(() -> moneyAnimLayout4.removeView(textView), 2000);

    }
}
