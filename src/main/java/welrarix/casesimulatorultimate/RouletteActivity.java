/*
 * Runs a roulette game screen with a 27-slot colored strip in a horizontal scroll view, three bets
 * (red, green and black), a balance line and a row of recent results. onCreate sizes the results
 * row to the screen width, restores past results from a comma-separated preference, builds the
 * slot strip and attaches listener objects, each built with this activity and an integer code.
 * Balance and progress live in static FragmentActivity fields that this class reads and changes,
 * so they are shared with the rest of the app. Leaving by swipe while spinInProgress is set asks
 * first; otherwise an interstitial ad is shown if one is ready, and exitRoulette finishes the
 * screen.
 */
package welrarix.casesimulatorultimate;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Bundle;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.my.target.ads.InterstitialAd;
import com.my.target.ads.MyTargetView;

import app.ui.ActivityAdCallback;
import app.ui.BannerAdListener;
import app.ui.AppUtils;
import app.ui.BackPressedHandler;
import app.ui.EditorActionHandler;
import app.ui.FocusImmersiveListener;
import app.ui.LayoutCallback;
import app.ui.RouletteClickListener;
import app.ui.RouletteDialogClickListener;
import app.ui.RouletteLongClickListener;
import app.ui.SearchActionModeCallback;
import app.ui.SearchTextWatcher;
import app.ui.SwipeDismissActivity;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import welrarix.casesimulatorultimate.typefaces.CustomFont;

public class RouletteActivity extends SwipeDismissActivity {

    /**
     * Static, so it keeps its value across instances of this screen; onCreate rounds it to cents
     * each time the screen opens.
     */
    public static double baseBet = 30.0;
    /**
     * Static flag; onCreate clears it each time the screen opens.
     */
    public static boolean rouletteActive;
    public Button redButton;
    public Button greenButton;
    public Button blackButton;
    public Button clearButton;
    public TextView playerMoneyText;
    public TextView playerXpText;
    public HorizontalScrollView wheelScrollView;
    public LinearLayout wheelRow;
    public LinearLayout lastResultsLayout;
    public Drawable greenCircleDrawable;
    public Drawable redCircleDrawable;
    public Drawable blackCircleDrawable;
    public RelativeLayout moneyAnimLayout;
    public TextView redBetText;
    public TextView greenBetText;
    public TextView blackBetText;
    public RelativeLayout wholeRouletteLayout;
    /**
     * Wheel order, one row per slot: index 0 holds the number and index 1 the background color.
     * onCreate fills it with 27 rows.
     */
    public int[][] wheelNumbers;
    /**
     * Raw list of Integer results; updateLastResults writes index 0 into the rightmost circle.
     */
    public ArrayList history;
    public ImageView backButton;
    public AdView adView;
    public AdRequest adRequest;
    public AdSize bannerAdSize;
    public MyTargetView myTargetView;
    public InterstitialAd myTargetInterstitial;
    public SpannableStringBuilder string;
    public View spinResultView;
    public int boxScrollWidth;
    public int boxScrollWidthCenter;
    public int scrollCenterOffset;
    public int spinOffsetX;
    public ObjectAnimator pulseAnimator;
    public View pendingView;
    public int lastSpinSlot;
    public int winningSlot;
    public String lastSpinResult;
    public com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    public int greenColor;
    public int redColor;
    public int blackColor;
    public Random random;
    public EditText betEditText;
    public Button spinButton;
    /**
     * Read by onSwipeDismissed to choose between the leave dialog and a normal exit.
     */
    public boolean spinInProgress = false;
    /**
     * Default only; onCreate replaces it with the number of result circles that fit across the
     * screen, and creates that many.
     */
    public int historyCapacity = 7;
    public double redBetAmount = 0.0;
    public double greenBetAmount = 0.0;
    public double blackBetAmount = 0.0;
    /**
     * Used by buildWheelRow to place the strip again once it has been built; -1 until something
     * else sets it.
     */
    public int lastSpinIndex = -1;
    /**
     * Only a populated myTarget interstitial is shown by showInterstitialOrExit.
     */
    public boolean myTargetBannerPopulated = false;
    public boolean myTargetInterstitialPopulated = false;
    /** Index in the strip of the slot the spin stops on. */
    public int cellSpacing;
    /** Slots the spin has passed, and their width in pixels, for the tick sound. */
    public int cellWidth;
    public int cellHeight;
    /** The ads were requested; the first spin does it. */
    public boolean bannerLoaded;

    /**
     * Rounds each bet to cents before adding, then allows a spin only for a total between 0.50 and
     * FragmentActivity.userMoney, both included. Red 0.20 plus black 0.25 gives 0.45 and stays
     * disabled; with all bets at 0, as after onCreate, the button starts disabled.
     */
    public final void updateSpinButtonState()
    {
        if ((AppUtils.roundToCents(redBetAmount) + AppUtils.roundToCents(greenBetAmount) + AppUtils.roundToCents(blackBetAmount) < 0.50) || (AppUtils.roundToCents(redBetAmount) + AppUtils.roundToCents(greenBetAmount) + AppUtils.roundToCents(blackBetAmount) > FragmentActivity.userMoney))
            setSpinButtonEnabled(false);
        else
            setSpinButtonEnabled(true);
    }

    @Override
    public final void onSwipeDismissed() {
        // A running spin gets the leave warning instead of the ad-or-exit path.
        if (spinInProgress) {
            showLeaveDialog();
        } else
            showInterstitialOrExit();
    }

    /**
     * Applies the best unlocked game bonus and does not stack: both upgrades give 15%, not 10%
     * then 5%. The compound += casts back to int and drops the fraction, so 100 becomes 115 but 7
     * with 5% gives 7.35 and stays 7.
     */
    public final void addBonusWinnings(int addedMoney) {
        if (UpgradeTree.getInstance().isUnlocked(this, TechTree.Upgrades.GAMES10PRCNT) && UpgradeTree.getInstance().isUnlocked(this, TechTree.Upgrades.GAMES5PRCNT)) {
            addedMoney += 0.15 * addedMoney;
        } else if (UpgradeTree.getInstance().isUnlocked(this, TechTree.Upgrades.GAMES10PRCNT)) {
            addedMoney += 0.1 * addedMoney;
        } else if (UpgradeTree.getInstance().isUnlocked(this, TechTree.Upgrades.GAMES5PRCNT)) {
            addedMoney += 0.05 * addedMoney;
        }

        // The bonus total goes to userProgress, not userMoney; it is saved and the last action
        // time stamped.
        FragmentActivity.userProgress += addedMoney;
        saveUserMoney();
        AppUtils.saveLastActionTime();
    }

    @Override
    public final double getMoneyRounded() {
        // Rounds the balance to cents by formatting it. Locale.CANADA writes a '.' decimal point,
        // which Double.valueOf can parse; 1234.5678 becomes "1234.57" and then 1234.57.
        return Double.valueOf(String.format(Locale.CANADA, "%.2f", FragmentActivity.userMoney));
    }

    public final double getBetAmount() {
        // Empty text or a lone "." gives 0.0 instead of reaching the parse.
        if (isBetInputValid()) {
            return AppUtils.roundToCents(Double.valueOf(betEditText.getText().toString()));
        } else return 0.0;
    }

    public final void hideKeyboard() {
        // getCurrentFocus returns null when no view has focus, and the catch covers that.
        try {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public final void exitRoulette() {
        // Listeners are removed before cancel, because cancel would otherwise call their cancel
        // and end callbacks while the screen is closing.
        if (pulseAnimator != null) {
            try {
                pulseAnimator.removeAllListeners();
                pulseAnimator.cancel();
                pulseAnimator = null;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        hideKeyboard();
        finish();
        // No enter animation; the closing screen uses the short fade-out.
        overridePendingTransition(0, R.anim.fade_out_short_swipe);
    }

    public final void updateLastResults(boolean animateFirstResult) {
        // newest results are written from the right end of the history row
        for (int fi = historyCapacity - 1, w = 0; ((fi >= 0) && (w < history.size())) && (w < historyCapacity); fi--, w++) {
            for (int i = 0; i < wheelNumbers.length; i++) {
                // Only a number that appears in the wheel table is written; break stops at the
                // first match, which matters because 0 occurs twice.
                if (wheelNumbers[i][0] == (Integer) history.get(w)) {
                    ((TextView) lastResultsLayout.getChildAt(fi)).setText(String.valueOf(history.get(w)));

                    // Color comes from the number alone: 0 is green, odd is red and even is black,
                    // which matches every slot in the wheel table.
                    if ((Integer) history.get(w) == 0)
                        lastResultsLayout.getChildAt(fi).setBackground(greenCircleDrawable);
                    else if ((Integer) history.get(w) % 2 != 0)
                        lastResultsLayout.getChildAt(fi).setBackground(redCircleDrawable);
                    else
                        lastResultsLayout.getChildAt(fi).setBackground(blackCircleDrawable);

                    lastResultsLayout.getChildAt(fi).invalidate();
                    break;
                }
            }
        }
        // Pops the rightmost circle, the slot of the newest entry, from zero to full size with a
        // slight overshoot; fill-after keeps it at full size.
        if (animateFirstResult) {
            Animation alphaAnim = new ScaleAnimation(0f, 1f,0f,1f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            alphaAnim.setDuration(700);
            alphaAnim.setInterpolator(new OvershootInterpolator(1));
            alphaAnim.setFillEnabled(true);
            alphaAnim.setFillAfter(true);
            lastResultsLayout.getChildAt(lastResultsLayout.getChildCount() - 1).startAnimation(alphaAnim);
        }
    }

    public final void buildWheelRow() {
        // A strip that was built before is only scrolled back. With 27 slots the offset is
        // lastSpinIndex × 108 px, so index 2 lands 216 px left of boxScrollWidthCenter.
        if (wheelRow.getChildCount() > 0) {
            wheelScrollView.scrollTo(boxScrollWidthCenter - (lastSpinIndex * 4 * wheelNumbers.length), 0);
        } else {
            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            // First call: six copies of the 27-slot sequence, 162 views, so the strip can scroll a
            // long way in one direction.
            for (int i = 0; i < 6; i++) {
                for (int j = 0; j < wheelNumbers.length; j++) {
                    View v = inflater.inflate(R.layout.roulette_textview_colored_inflater, wheelRow, false);
                    // Stores the inner TextView as a tag on its row view, so it can be fetched
                    // without searching again.
                    v.setTag(R.id.mTextViewRuleta, v.findViewById(R.id.mTextViewRuleta));
                    TextView view = (TextView) v.getTag(R.id.mTextViewRuleta);

                    view.setText(String.valueOf(wheelNumbers[j][0]));
                    view.setBackgroundColor(wheelNumbers[j][1]);

                    wheelRow.addView(v);
                }
            }
        }

        // Both branches end by checking the bet total and enabling bet input again.
        updateSpinButtonState();

        betEditText.setEnabled(true);
    }

    public final boolean isBetInputValid() {
        // Rejects only the two texts that cannot be parsed as a number at all; getBetAmount
        // depends on this check.
        return !betEditText.getText().toString().equals("") && !betEditText.getText().toString().equals(".");
    }

    public final void setSpinButtonEnabled(boolean enabled) {
        // The drawable is swapped along with the enabled state, so the button's look always
        // matches whether it can be pressed.
        if (enabled) {
            spinButton.setEnabled(true);
            spinButton.setBackground(getDrawableById(R.drawable.button_green_selector));
        } else {
            spinButton.setEnabled(false);
            spinButton.setBackground(getDrawableById(R.drawable.button_green_disabled));
        }
    }

    public final void showInterstitialOrExit() {
        // The AdMob interstitial comes first, then a loaded myTarget one, and only with neither
        // does the screen close here. Music is paused before either ad, and both ad branches
        // return without calling exitRoulette.
        if (isGetXpEnabled() && interstitialAd != null) {
            AppUtils.startSoundService(this, "PAUSE");
            interstitialAd.setFullScreenContentCallback(new ActivityAdCallback(this, 10));
            interstitialAd.show(this);
            return;
        }
        if (isGetXpEnabled() && myTargetInterstitialPopulated) {
            AppUtils.startSoundService(this, "PAUSE");
            myTargetInterstitial.show();
            return;
        }
        exitRoulette();
    }

    public final void showLeaveDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialogTheme);
            builder.setTitle("Leave roulette?");
            builder.setMessage("Placed money and any potential winnings will be lost!");
            // "Leave" passes code 1 and "Stay" code 0 to the shared click listener.
            builder.setPositiveButton("Leave", new RouletteDialogClickListener(this, 1));
            builder.setNegativeButton("Stay", new RouletteDialogClickListener(this, 0));
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            AlertDialog dialog = builder.create();
            // keep the dialog from taking focus so the system bars stay hidden while it is shown
            if (dialog.getWindow() != null) {
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            if (!isFinishing()) {
                dialog.show();
            }
            // After show, the dialog takes the activity's system UI flags, and the not-focusable
            // flag is cleared so the dialog accepts touches again.
            dialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            ((TextView) dialog.findViewById(android.R.id.message))
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getApplicationContext().getResources().getDimensionPixelSize(R.dimen.smaller_textsize));
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    public final void updateBetTexts() {
        // Each bet is shown as "$" plus two decimals, with only the "$" (span 0 to 1) in green for
        // all three; red 1.5 shows as "$1.50".
        string = new SpannableStringBuilder("$" + String.format(Locale.CANADA, "%.2f", AppUtils.roundToCents(redBetAmount)));
        int txtcolor = getColor(R.color.green);
        ForegroundColorSpan fcsRed = new ForegroundColorSpan(txtcolor);
        string.setSpan(fcsRed, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        redBetText.setText(string);

        string = new SpannableStringBuilder("$" + String.format(Locale.CANADA, "%.2f", AppUtils.roundToCents(greenBetAmount)));
        txtcolor = getColor(R.color.green);
        ForegroundColorSpan fcsGreen = new ForegroundColorSpan(txtcolor);
        string.setSpan(fcsGreen, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        greenBetText.setText(string);

        string = new SpannableStringBuilder("$" + String.format(Locale.CANADA, "%.2f", AppUtils.roundToCents(blackBetAmount)));
        txtcolor = getColor(R.color.green);
        ForegroundColorSpan fcsBlack = new ForegroundColorSpan(txtcolor);
        string.setSpan(fcsBlack, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        blackBetText.setText(string);
    }

    public final void updateBalanceText() {
        SpannableStringBuilder balanceString;
        // From 10000 on, cents are dropped and the amount rounded: 12345.67 shows as "$12346",
        // while 9999.99 keeps "$9999.99".
        if (getMoneyRounded() >= 10000) {
            balanceString = new SpannableStringBuilder("$" + String.format(Locale.CANADA, "%.0f", getMoneyRounded()));
        } else
            balanceString = new SpannableStringBuilder("$" + String.format(Locale.CANADA, "%.2f", getMoneyRounded()));

        int txtcolor = getColor(R.color.green);
        ForegroundColorSpan fcsWhite = new ForegroundColorSpan(txtcolor);
        balanceString.setSpan(fcsWhite, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        playerMoneyText.setText(balanceString);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.roulette_layout);
        com.squareup.picasso.Picasso.get().load(R.drawable.obr2).into((ImageView) findViewById(R.id.roulette_bg_imageview));

        LinearLayout main_layout = findViewById(R.id.main_roulette_holder);

        AppUtils.resetAnimatorDurationScale();
        AppUtils.makeFullscreen(getWindow(), main_layout);

        // The number of circles is the usable width divided by one circle plus its margin, rounded
        // down: width 1080, padding 40, circle 100 and margin 20 give 1040 / 120 = 8.
        final int historyWidth = getResources().getDimensionPixelSize(R.dimen.roulette_history_tv_size);
        final int historyMargin = getResources().getDimensionPixelSize(R.dimen.roulette_history_tv_margin);
        int historyPadding = getResources().getDimensionPixelSize(R.dimen.crash_history_marg_lr);
        int wantedWidth = FragmentActivity.screenWidth - historyPadding;
        historyCapacity = wantedWidth/(historyWidth + historyMargin);

        lastResultsLayout = findViewById(R.id.roulette_lastResultsLinear);

        for  (int i = 0; i < historyCapacity; i++) {

            View tdv = LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.roulette_textview_inflater, lastResultsLayout, false);
            TextView layout = (TextView) tdv;

            lastResultsLayout.addView(layout);

            // The first circle has no left margin, so the row starts flush with the layout's edge.
            if (i == 0) {
                ViewGroup.MarginLayoutParams mrpr = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
                mrpr.leftMargin = 0;
                layout.requestLayout();
                layout.invalidate();
            }
        }

        random = new Random();

        history = new ArrayList<>();
        SharedPreferences sharedRouletteHistory = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing preference gives an empty string, which leads to an empty history.
        String roulette_history = sharedRouletteHistory.getString("roulette_history","");

        // The comma count sets how many entries are read, so only entries followed by a comma are
        // read: "5,17,0," gives 3 numbers but "5,17" gives only 5.
        int pocet_ciarok = 0;

        for (int i = 0; i < roulette_history.length(); i++) {
            if (roulette_history.charAt(i) == ',')
                pocet_ciarok++;
        }

        // When more results are stored than circles fit, only the first historyCapacity entries
        // are kept.
        if (pocet_ciarok > historyCapacity)
            pocet_ciarok = historyCapacity;

        int[] results_array = new int[pocet_ciarok];
        String[] numbers = roulette_history.split(",");

        for (int i = 0; i < results_array.length; i++)
            results_array[i] = Integer.parseInt(numbers[i]);

        for (int i = 0; i < results_array.length; i++) {
            int x = results_array[i];
            history.add(x);
        }

        // Cleared until a spin's RouletteResetTask sets it, before the wheel stops; the main screen
        // is marked as hidden and a game as running.
        rouletteActive = false;
        // Marks the main screen as hidden and a game as running, in shared static fields.
        FragmentActivity.mainScreenVisible = false;
        FragmentActivity.gameRunning = true;
        greenColor = getColor(R.color.roulette_green_color);
        redColor = getColor(R.color.roulette_red_color);
        blackColor = getColor(R.color.roulette_black_color);

        baseBet = AppUtils.roundToCents(baseBet);

        // wheel order: number and background color of each slot
        int[][] barvy = {
                {0, greenColor}, {23, redColor}, {6, blackColor},
                {19, redColor}, {2, blackColor}, {9, redColor},
                {14, blackColor}, {25, redColor}, {16, blackColor},
                {1, redColor}, {18, blackColor}, {7, redColor},
                {20, blackColor}, {3, redColor}, {0, greenColor},
                {4, blackColor}, {15, redColor}, {12, blackColor},
                {5, redColor}, {24, blackColor}, {17, redColor},
                {8, blackColor}, {11, redColor}, {22, blackColor},
                {13, redColor}, {10, blackColor}, {21, redColor}
        };

        wheelNumbers = barvy;

        wholeRouletteLayout = findViewById(R.id.whole_roulette_layout);
        betEditText = findViewById(R.id.roulette_betEditText);
        redButton = findViewById(R.id.roulette_redButton);
        greenButton = findViewById(R.id.roulette_greenButton);
        blackButton = findViewById(R.id.roulette_blackButton);
        spinButton = findViewById(R.id.roulette_spin_button);
        clearButton = findViewById(R.id.roulette_clear);
        LinearLayout underlineLayout = findViewById(R.id.roulette_podtrhovac);
        playerMoneyText = findViewById(R.id.roulette_penize_player);
        redBetText = findViewById(R.id.roulette_redbet_tv);
        greenBetText = findViewById(R.id.roulette_greenbet_tv);
        blackBetText = findViewById(R.id.roulette_blackbet_tv);
        wheelScrollView = findViewById(R.id.roulette_horizontalScrollView);
        wheelRow = findViewById(R.id.roulette_scrollview_linearlayout);
        moneyAnimLayout = findViewById(R.id.roulette_money_anim_layout);
        backButton = findViewById(R.id.roulette_back);
        playerXpText = findViewById(R.id.roulette_xp_player);

        greenCircleDrawable = getDrawableById(R.drawable.roulette_green_circle);
        redCircleDrawable = getDrawableById(R.drawable.roulette_red_circle);
        blackCircleDrawable = getDrawableById(R.drawable.roulette_black_circle);

        wheelScrollView.setFocusable(false);
        // Layout-dependent values are handled by the code-4 layout callback.
        wheelScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutCallback(this, 4));

        int screenSizeThingy2 = getResources().getDimensionPixelSize(R.dimen.caseopening_grid_column_width);
        int smallboxSize4 = getResources().getDimensionPixelSize(R.dimen.cases_grid_width);

        // Integer division rounds the grid width down to whole columns: grid 1000 and column 300
        // give 900. If that is wider than the screen, the control holder fills the width with 5 dp
        // padding on each side.
        if ((smallboxSize4 / screenSizeThingy2 * screenSizeThingy2) > FragmentActivity.screenWidth) {
            FrameLayout.LayoutParams parms4 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            float margin2dp = 5;
            int margin2dpr2 = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin2dp, resources.getDisplayMetrics()));
            View llist1 = findViewById(R.id.roulette_full_control_holder);
            llist1.setLayoutParams(parms4);
            llist1.setPadding(margin2dpr2, margin2dpr2, margin2dpr2, margin2dpr2);
        }
        bannerAdSize = AppUtils.getAdaptiveBannerSize(RouletteActivity.this);
        LinearLayout roulette_ad_bar = findViewById(R.id.roulette_ad_bar);
        adView = new AdView(this);
        adView.setAdSize(bannerAdSize);
        adView.setAdUnitId(getString(R.string.admob_real_roulette_banner_ad_unit_id));
        adView.setBackgroundColor(Color.TRANSPARENT);
        adView.setAdListener(new BannerAdListener(RouletteActivity.this, roulette_ad_bar, 9));

        int swipe_bar_height = getResources().getDimensionPixelSize(R.dimen.swipe_bar_height);
        LinearLayout ads_and_bar_layout = findViewById(R.id.roulette_ads_and_handle_layout);
        // Reserves the banner's height plus the swipe bar before any ad has loaded.
        ads_and_bar_layout.setMinimumHeight(bannerAdSize.getHeightInPixels(RouletteActivity.this) + swipe_bar_height);

        Animation alphaAnim = new AlphaAnimation(0.4f, 1.0f);
        alphaAnim.setInterpolator(new DecelerateInterpolator());
        alphaAnim.setDuration(1000);

        for (int i = 0; i < lastResultsLayout.getChildCount(); i++) {
            // false lets each animation keep its own interpolator. Circles fade and grow in 90 ms
            // apart: circle 0 starts at 50 ms and circle 3 at 320 ms.
            AnimationSet aSet = new AnimationSet(false);
            Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setInterpolator(new DecelerateInterpolator());
            alphaAnimation.setStartOffset(50 + (i * 90));
            alphaAnimation.setDuration(1000);
            alphaAnimation.setFillEnabled(true);
            alphaAnimation.setFillAfter(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(1000);
            scaleAnimation.setStartOffset(50 + (i * 90));
            scaleAnimation.setInterpolator(new OvershootInterpolator(1));
            scaleAnimation.setFillEnabled(true);
            scaleAnimation.setFillAfter(true);
            aSet.addAnimation(alphaAnimation);
            aSet.addAnimation(scaleAnimation);
            lastResultsLayout.getChildAt(i).startAnimation(aSet);
        }

        findViewById(R.id.roulette_scrollView).startAnimation(alphaAnim);

        redButton.setOnClickListener(new RouletteClickListener(this, 3));
        greenButton.setOnClickListener(new RouletteClickListener(this, 4));
        blackButton.setOnClickListener(new RouletteClickListener(this, 5));

        redButton.setOnLongClickListener(new RouletteLongClickListener(this, 0));
        greenButton.setOnLongClickListener(new RouletteLongClickListener(this, 1));
        blackButton.setOnLongClickListener(new RouletteLongClickListener(this, 2));

        clearButton.setOnClickListener(new RouletteClickListener(this, 6));

        betEditText.setCustomSelectionActionModeCallback(new SearchActionModeCallback(4));

        betEditText.addTextChangedListener(new SearchTextWatcher(this, 2));

        betEditText.setOnFocusChangeListener(new FocusImmersiveListener(this, 2));

        betEditText.setOnEditorActionListener(new EditorActionHandler(this, 2));

        spinButton.setOnClickListener(new RouletteClickListener(this, 0));

        backButton.setOnClickListener(new RouletteClickListener(this, 1));

        BackPressedHandler backPressedCallback = new BackPressedHandler(this, 10);
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

        // Order matters: buildWheelRow uses the bet field and spin button bound above, and its
        // updateSpinButtonState call disables spinning while every bet is still 0.
        updateBalanceText();
        updateLastResults(false);
        buildWheelRow();
        updateBetTexts();

        Button[] btn = new Button[8];
        int[] bttns = {R.id.roulette_btn1, R.id.roulette_btn2, R.id.roulette_btn3, R.id.roulette_btn4, R.id.roulette_btn5, R.id.roulette_btn6, R.id.roulette_polovina, R.id.roulette_nasobek2};

        for (int i = 0; i < btn.length; i++) {
            btn[i] = findViewById(bttns[i]);
        }
        // All eight amount buttons get identical listener arguments, so the listener can only tell
        // them apart by the clicked view.
        for (int i = 0; i < btn.length; i++) {
            btn[i].setOnClickListener(new RouletteClickListener(this, 2));
        }

        // The ad request is built only when isGetXpEnabled is true.
        if (isGetXpEnabled())
            adRequest = new AdRequest.Builder().build();

        // Registers the main layout as the view the swipe-to-dismiss gesture acts on.
        setDismissView(main_layout);
    }

    @Override
    public final void onDestroy() {

        super.onDestroy();
        if (myTargetView != null)
            myTargetView.destroy();
        if (adView != null)
            adView.destroy();

        // The sound manager is released here and again in onStop.
        SoundManager.getInstance().release();
    }

    @Override
    public final void onResume() {

        super.onResume();

        setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.app_name), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), getResources().getColor(R.color.recent_apps_color_bar)));

        SoundManager soundManager = SoundManager.getInstance();
        // The handler and tick runnable are set on every resume, because onStop releases the sound
        // manager. Each tick plays the roll sound once, at full volume on both channels, priority
        // 0 and normal speed.
        soundManager.handler = new Handler();
        soundManager.tickRunnable = (Runnable) () -> ((SoundPool) soundManager.secondary).play(SoundManager.rouletteRollSound, 1, 1, 0, 0, 1);

        AppUtils.startSoundService(this, "PLAY");
    }

    @Override
    public final void onStop() {

        // Released before super.onStop, so sounds stop as soon as the screen leaves view.
        SoundManager.getInstance().release();
        super.onStop();
    }

    @Override
    public final void showMoneyChange(double moneyMoved, boolean positive) {
        FragmentActivity.playMoneySound();
        CustomFont moneyText = new CustomFont(getApplicationContext());
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        moneyText.setLayoutParams(rlp);

        if (positive) {
            // Shows the change as signed dollars with two decimals, so 2.5 gained reads "+$2.50",
            // green or red by sign.
            moneyText.setText("+$" + String.format(Locale.CANADA, "%.2f", moneyMoved));
            moneyText.setTextColor(getColor(R.color.menu_money_added_textview_color));
        } else {
            moneyText.setText("-$" + String.format(Locale.CANADA, "%.2f", moneyMoved));
            moneyText.setTextColor(getColor(R.color.menu_money_removed_textview_color));
        }

        moneyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        moneyText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        moneyAnimLayout.addView(moneyText);
        AnimationSet aSet = new AnimationSet(true);
        aSet.setInterpolator(new LinearInterpolator());
        aSet.setFillEnabled(true);
        aSet.setFillAfter(true);
        Animation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaAnim.setInterpolator(new LinearInterpolator());
        alphaAnim.setFillEnabled(true);
        alphaAnim.setFillAfter(true);
        alphaAnim.setDuration(1500);
        // Over 1500 ms the label fades out while moving up half the parent's height; fill-after
        // keeps it invisible at the end.
        TranslateAnimation translanim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -0.50f);
        translanim.setInterpolator(new LinearInterpolator());
        translanim.setFillEnabled(true);
        translanim.setFillAfter(true);
        translanim.setDuration(1500);
        aSet.addAnimation(alphaAnim);
        aSet.addAnimation(translanim);
        moneyText.startAnimation(aSet);
        // Removed after 2000 ms, once the 1500 ms animation is over, so labels do not pile up in
        // the layout.
        new Handler().postDelayed(() -> moneyAnimLayout.removeView(moneyText), 2000);
    }
}
