/*
 * Runs a Mines game on a 5x5 board, keeping each cell's state and label in two parallel 25-slot
 * arrays that onFieldClicked, cashOut and resetBoard change and that refreshGrid hands to the
 * grid's adapter. During a round a safe tap raises betAmount by potentialWinnings; a mine ends the
 * round with nothing paid, while cashOut credits betAmount, updates statistics and XP, and may
 * unlock achievements. Both endings record the board through saveHistory into the default shared
 * preferences and shift the row of small history grids through refreshHistoryGrids. Leaving goes
 * through onSwipeDismissed: mid-round it asks first; otherwise it shows an interstitial when one
 * is available, or calls closeScreen, which cancels both handlers before finishing.
 */
package welrarix.casesimulatorultimate;

import android.app.ActivityManager;
import android.content.Context;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.my.target.ads.InterstitialAd;
import com.my.target.ads.MyTargetView;
import com.squareup.picasso.Picasso;

import app.achievement.AchievementHelper;
import app.ui.AppUtils;
import app.ui.BackPressedHandler;
import app.ui.BannerAdListener;
import app.ui.EditorActionHandler;
import app.ui.FocusImmersiveListener;
import app.ui.MinesButtonListener;
import app.ui.MinesCellAdapter;
import app.ui.MinesDialogClickListener;
import app.ui.MinesHistoryAdapter;
import app.ui.MinesRevealRunnable;
import app.ui.MultiHolder;
import app.ui.SearchActionModeCallback;
import app.ui.SearchTextWatcher;
import app.ui.ActivityAdCallback;
import app.ui.SwipeDismissActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import welrarix.casesimulatorultimate.typefaces.CustomFont;

/**
 * The swipe-to-dismiss view is set on the main holder as the last step of onCreate.
 */
public class MinesActivity extends SwipeDismissActivity {

    /**
     * Carries the delayed MinesRevealRunnable posts made when a round ends; closeScreen removes
     * its callbacks and sets it to null.
     */
    public Handler mainHandler;
    /**
     * Created in onCreate for the opening runnable; resetBoard and closeScreen both drop whatever
     * is still queued on it and set it to null.
     */
    public Handler delayHandler;
    public RelativeLayout wholeLayout;
    public ImageView backImageView;
    public TextView mineCountInfo;

    public GridView gridView;
    /**
     * Index is the cell's position in the grid; refreshGrid hands this same array to the
     * MinesCellAdapter, so assigning a slot changes what the next redraw shows.
     */
    public final MinesGridAdapter.State[] cellStates = new MinesGridAdapter.State[25];
    /**
     * Parallel to cellStates; a revealed safe cell holds "+" and the amount it added, and
     * resetBoard sets every slot to an empty string.
     */
    public final String[] cellLabels = new String[25];

    public EditText betEditText;
    public Button playButton;
    public TextView balanceTextView;
    public TextView stakeTextView;
    public TextView oddsTextView;
    public TextView nextTextView;
    public RelativeLayout moneyAnimLayout7;
    public TextView xpTextView2;
    public TextView mine1Select;
    public TextView mine3Select;
    public TextView mine5Select;
    public TextView mine24Select;
    public LinearLayout lastResultsLayout;
    /**
     * The exact text written to preferences: the newest boards, each followed by a comma.
     */
    public String historyString;
    /**
     * Newest first, holding the encoded boards as Strings; it keeps every board played on this
     * screen, while only the first visibleHistoryCount are saved.
     */
    public ArrayList history;

    public long gameStartTime = 0;
    public boolean savedMoneyForActivity = false;
    public Drawable mineDrawable;

    public Context appContext;

    public double currentMultiplier = 0;
    /**
     * -1 means no choice yet, which keeps validateBet disabling Play; onCreate starts at 1.
     */
    public int mineCount = -1;
    /**
     * Hidden cells left, mines included, so 25 - cellsRemaining is the number of safe cells opened
     * in this round.
     */
    public int cellsRemaining = 25;
    /**
     * What a cash-out pays, stake included; a mine sets it to 0.
     */
    public double betAmount = 0;
    /**
     * Percentage, not money: with 1 mine after the first safe cell, cellsRemaining is 24 and this
     * is 100 * 0.81 * 1 / 23 ≈ 3.52.
     */
    public double pendingWinnings = 0;
    /** What the next safe cell adds to betAmount: betAmount * pendingWinnings / 100. */
    public double potentialWinnings = 0;
    public final double bonusRate = 0.15;
    public final double houseEdgeRate = 0.81;
    public final double growthFactor = 1.26;
    public final double baseFactor = 1;
    public boolean gameActive = false;
    public boolean cashedOut = false;
    /**
     * Reset to 0 in onCreate just before the opening runnable is posted on delayHandler.
     */
    public int animationStep = 0;
    /**
     * showAdThenExit shows targetInterstitialAd only when this is set and there is no AdMob
     * interstitial.
     */
    public boolean interstitialReady = false;
    /** Set on the first round: the interstitial and the banner load once per screen. */
    public boolean isPlaying = false;
    public com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitialAd;
    /**
     * How many boards are saved to preferences and shown; refreshHistoryGrids expects
     * lastResultsLayout to have this many GridView children.
     */
    public final int visibleHistoryCount = 7;
    public AdRequest adRequest;
    public AdSize adSize;
    public double balanceSnapshot;
    public double stakeSnapshot;
    /**
     * Static, so the value is shared by every instance; it scales the XP in cashOut, and onCreate
     * rounds it again each time the screen opens.
     */
    public static double payoutMultiplier = 4;
    public AdView bannerAdView;
    public InterstitialAd targetInterstitialAd;
    public MyTargetView targetView;

    @Override
    public final void onSwipeDismissed() {
        // Mid-round, leaving forfeits the stake, so the user is asked to confirm; otherwise the
        // screen exits through the ad path.
        if (gameActive) {
            showLeaveDialog();
        } else {
            showAdThenExit();
        }
    }

    public final void saveHistory() {
        // Encodes the board in grid order: 0 for a hidden safe cell, 1 for an opened safe cell, 2
        // for a mine in any state; an OFFLINE cell adds no character.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 25; i++) {
            if (cellStates[i] == MinesGridAdapter.State.HIDDEN) {
                sb.append("0");
            } else if (cellStates[i] == MinesGridAdapter.State.REVEALED) {
                sb.append("1");
            } else if (cellStates[i] == MinesGridAdapter.State.HIDDEN_BOMB
                    || cellStates[i] == MinesGridAdapter.State.CLICKED_BOMB
                    || cellStates[i] == MinesGridAdapter.State.REVEALED_BOMB) {
                sb.append("2");
            }
        }
        // Inserted at index 0 so refreshHistoryGrids(true) finds the finished board there.
        history.add(0, sb.toString());
        historyString = "";
        // Only the seven newest boards are stored; each is followed by a comma, so the stored text
        // ends with ",", which String.split in onCreate drops as a trailing empty entry.
        for (int i = 0; i < visibleHistoryCount; i++) {
            if (i < history.size()) {
                historyString += (history.get(i)).toString() + ",";
            }
        }

        SharedPreferences.Editor hstEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        hstEditor.putString("mines_history", historyString);
        // apply writes to disk asynchronously, so the method returns without waiting for the
        // write.
        hstEditor.apply();
    }

    @Override
    public final double getMoneyRounded() {
        // Formats to two decimals and parses the result back; Locale.CANADA gives a dot decimal
        // separator, which Double.valueOf can parse whatever the device locale is, e.g. a balance
        // of 7.499 becomes "7.50" and then 7.5.
        return Double.valueOf(String.format(Locale.CANADA, "%.2f", FragmentActivity.userMoney));
    }

    public final void cashOut(boolean playSound) {

        // Set before the end-of-round work so onFieldClicked ignores taps from here on.
        cashedOut = true;
        gameActive = false;

        // onFieldClicked passes true when the last safe cell is opened.
        if (playSound) FragmentActivity.playLoseSound();

        // Marking the unhit mines as revealed lets the grid show them and makes saveHistory write
        // them as 2.
        for (int i = 0; i < cellStates.length; i++) {
            if (cellStates[i] == MinesGridAdapter.State.HIDDEN_BOMB) {
                cellStates[i] = MinesGridAdapter.State.REVEALED_BOMB;
            }
        }

        saveHistory();
        refreshHistoryGrids(true);
        MultiHolder.getInstance().incrementCounter(20);
        FragmentActivity.minesGamesWon++;
        // Fewer than 13 cells left means at least 13 safe cells were opened.
        if (cellsRemaining < 13) {
            MultiHolder.getInstance().incrementCounter(21);
        }

        if (AppUtils.roundToCents(betAmount) > FragmentActivity.minesHighestWin) {
            FragmentActivity.minesHighestWin = AppUtils.roundToCents(betAmount);
        }
        // With 24 mines the board has a single safe cell, and 24 cells left means it was opened,
        // so this counts cleared 24-mine boards.
        if (mineCount == 24 && cellsRemaining == 24) {
            FragmentActivity.mines24Wins++;
        }
        // With 1 mine, 1 cell left means all 24 safe cells were opened.
        if (mineCount == 1 && cellsRemaining == 1) {
            FragmentActivity.minesFieldsCleared++;
        }
        // Each achievement is created only when its condition holds and it is not yet unlocked, so
        // a repeat win does not show it again.
        if (AchievementHelper.isConditionMet(Achievement.AchievementType.CLEARMINESFIELD) && !AchievementHelper.isUnlocked(Achievement.AchievementType.CLEARMINESFIELD)) {
            new AchievementHelper(appContext, wholeLayout, Achievement.AchievementType.CLEARMINESFIELD);
        }
        if (AchievementHelper.isConditionMet(Achievement.AchievementType.WINMINES24GAME) && !AchievementHelper.isUnlocked(Achievement.AchievementType.WINMINES24GAME)) {
            new AchievementHelper(appContext, wholeLayout, Achievement.AchievementType.WINMINES24GAME);
        }

        saveStatistics();

        int xpGain = 0;
        // Cashing out with no cell opened leaves xpGain at 0 and skips this block, including the
        // money save and gameRunning reset.
        if (cellsRemaining < 25) {

            FragmentActivity.gameRunning = false;
            // Per opened cell this gives payoutMultiplier times the mine count, or a flat 70 with
            // 24 mines: at 4, 3 mines and 5 cells opened give 60; at 4 and 24 mines, one cell
            // gives 280.
            xpGain = (int) (mineCount == 24 ? Math.round(payoutMultiplier * 70 * (25 - cellsRemaining)) : Math.round(payoutMultiplier * (25 - cellsRemaining) * mineCount));

            int progressGain;
            // With both upgrades the bonuses add up to 15%: 60 becomes (int)(60 + 9.0) = 69.
            if (UpgradeTree.getInstance().isUnlocked(appContext, TechTree.Upgrades.GAMES10PRCNT)
                    && UpgradeTree.getInstance().isUnlocked(appContext, TechTree.Upgrades.GAMES5PRCNT)) {
                progressGain = (int) (xpGain + xpGain * 0.15);
            } else if (UpgradeTree.getInstance().isUnlocked(appContext, TechTree.Upgrades.GAMES10PRCNT)) {
                progressGain = (int) (xpGain + xpGain * 0.1);
            } else if (UpgradeTree.getInstance().isUnlocked(appContext, TechTree.Upgrades.GAMES5PRCNT)) {
                progressGain = (int) (xpGain + xpGain * 0.05);
            } else {
                progressGain = xpGain;
            }
            FragmentActivity.userProgress += progressGain;
            saveUserMoney();
            AppUtils.saveLastActionTime();
        }

        // Same bonus on the same input, so the shown XP equals the progress just added, or stays 0
        // when no cell was opened.
        if (UpgradeTree.getInstance().isUnlocked(appContext, TechTree.Upgrades.GAMES10PRCNT)
                && UpgradeTree.getInstance().isUnlocked(appContext, TechTree.Upgrades.GAMES5PRCNT)) {
            xpGain = (int) (xpGain + xpGain * 0.15);
        } else if (UpgradeTree.getInstance().isUnlocked(appContext, TechTree.Upgrades.GAMES10PRCNT)) {
            xpGain = (int) (xpGain + xpGain * 0.1);
        } else if (UpgradeTree.getInstance().isUnlocked(appContext, TechTree.Upgrades.GAMES5PRCNT)) {
            xpGain = (int) (xpGain + xpGain * 0.05);
        }
        AppUtils.showXpGain(appContext, xpGain, xpTextView2);
        // Credits the whole round value, stake included, rounded to cents.
        setUserMoney(FragmentActivity.userMoney + AppUtils.roundToCents(betAmount));
        showMoneyChange(AppUtils.roundToCents(betAmount), true);

        updateBalanceText();
        refreshGrid();
        setPlayButtonState(false, true);

        // Runs on mainHandler after 1300 ms; closeScreen removes it if the screen closes first.
        mainHandler.postDelayed(new MinesRevealRunnable(this, 1), 1300);
    }

    /**
     * A tap on a hidden cell during a round. A mine ends the round: the stake, taken at the start,
     * is lost and the board shows every mine. A safe cell adds potentialWinnings to betAmount, the
     * money a cash-out pays; once only mines are left the round cashes out by itself. The next
     * cell then pays houseEdgeRate of the fair odds: with r cells left and m mines it adds
     * 100 * m / (r - m) percent at fair odds, so 81 * m / (r - m) percent here.
     */
    public final void onFieldClicked(int position) {
        // Taps outside a round, or after it ended and before the board is reset, do nothing.
        if (!gameActive || cashedOut) {
            return;
        }
        if (cellStates[position] == MinesGridAdapter.State.HIDDEN_BOMB) {
            // Only the tapped mine becomes CLICKED_BOMB; the loop below turns the other mines into
            // REVEALED_BOMB.
            cellStates[position] = MinesGridAdapter.State.CLICKED_BOMB;
            for (int i = 0; i < cellStates.length; i++) {
                if (cellStates[i] == MinesGridAdapter.State.HIDDEN_BOMB) {
                    cellStates[i] = MinesGridAdapter.State.REVEALED_BOMB;
                }
            }
            gameActive = false;
            cashedOut = true;
            if (FragmentActivity.soundEnabled && SoundManager.getInstance().primary != null) {
                ((SoundPool) SoundManager.getInstance().primary).play(SoundManager.bombExplosionSound, 1, 1, 0, 0, 1);
            }
            FragmentActivity.minesGamesLost++;
            saveHistory();
            refreshHistoryGrids(true);
            saveStatistics();
            // With betAmount at 0, updateOddsTexts shows dashes.
            betAmount = 0;
            potentialWinnings = 0;
            updateOddsTexts();
            refreshGrid();
            setPlayButtonState(false, true);
            // Cancelled by closeScreen like the cash-out's.
            mainHandler.postDelayed(new MinesRevealRunnable(this, 0), 1300);
            return;
        }
        FragmentActivity.playItemDrop1Sound();
        cellStates[position] = MinesGridAdapter.State.REVEALED;
        // Formatted before betAmount grows, so the label holds exactly what this cell added.
        cellLabels[position] = "+" + String.format(Locale.CANADA, "%.2f", potentialWinnings);
        cellsRemaining--;
        betAmount = AppUtils.roundToCents(betAmount + potentialWinnings);
        // With only mines hidden there is no safe cell to tap, so the round cashes out at once;
        // returning here also keeps cellsRemaining - mineCount from being 0 in the division below.
        if (cellsRemaining == mineCount) {
            cashOut(true);
            return;
        }
        // Example: 3 mines and 4 safe cells opened leave 21 cells, so 100 * 0.81 * 3 / 18 = 13.5;
        // a betAmount of 10.00 then makes the next cell worth 1.35.
        pendingWinnings = AppUtils.roundToCents(100 * houseEdgeRate * mineCount / (cellsRemaining - mineCount));
        potentialWinnings = AppUtils.roundToCents(betAmount * pendingWinnings / 100);
        updateOddsTexts();
        refreshGrid();
    }

    public final void resetBoard() {

        // Drops anything still queued on delayHandler before the board is cleared.
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
        // Every cell becomes OFFLINE with an empty label; saveHistory writes no character for
        // OFFLINE cells.
        for (int i = 0; i < cellStates.length; i++) {
            cellStates[i] = MinesGridAdapter.State.OFFLINE;
            cellLabels[i] = "";
        }
    }

    public final double getBetAmount() {
        // Returns 0 for an empty field or a lone dot; otherwise parses the text and rounds it.
        if (isBetValid()) {
            return AppUtils.roundToCents(Double.valueOf(betEditText.getText().toString()));
        }
        return 0;
    }

    public final void hideKeyboard3() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus; the catch logs that case
            // instead of letting it crash.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public final void closeScreen() {

        // Both handlers are emptied so no queued runnable reaches this activity after finish;
        // later null checks then skip them.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }

        hideKeyboard();
        finish();
        // Replaces the default exit transition with a short fade.
        overridePendingTransition(0, R.anim.fade_out_short_swipe);
    }

    public final void refreshHistoryGrids(boolean doAnimations) {

        int counter = 0;

        // The shift moves every adapter one child to the left, discarding child 0's, so the last
        // child holds the newest board and child 0 the oldest shown.
        if (doAnimations) {

            // 1 až N-1 <- 2 až N
            for (int i = 0; i < visibleHistoryCount - 1; i++) {
                ((GridView) lastResultsLayout.getChildAt(i)).setAdapter(((GridView) lastResultsLayout.getChildAt(i + 1)).getAdapter());
            }

            ((GridView) lastResultsLayout.getChildAt(lastResultsLayout.getChildCount() - 1)).setAdapter(new MinesHistoryAdapter(this, ((String) (history.get(0))).toCharArray()));

        } else {

            // Fills from the last child backward with history from index 0 upward; with fewer than
            // seven saved boards the leading children keep whatever adapter they had.
            for (int i = visibleHistoryCount - 1; i >= 0; i--) {
                if (counter < history.size()) {
                    if (counter < visibleHistoryCount) {
                        ((GridView) lastResultsLayout.getChildAt(i)).setAdapter(new MinesHistoryAdapter(this, ((String) (history.get(counter))).toCharArray()));
                    }
                }
                counter++;
            }

        }

        if (doAnimations) {

            // Only the newest grid grows from zero to full size, pivoting at 30% of its width and
            // height; fillAfter keeps it at full size when the animation ends.
            ScaleAnimation gridAnim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.3f, Animation.RELATIVE_TO_SELF, 0.3f);
            gridAnim.setDuration(900);
            DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(1.0f);
            gridAnim.setInterpolator(decelerateInterpolator);
            gridAnim.setFillEnabled(true);
            gridAnim.setFillAfter(true);

            ((GridView) lastResultsLayout.getChildAt(lastResultsLayout.getChildCount() - 1)).startAnimation(gridAnim);
        }
    }

    public final boolean isBetValid() {
        // Only an empty field and a lone "." are rejected here; validateBet adds the range and
        // mine-count checks.
        return !betEditText.getText().toString().equals("") && !betEditText.getText().toString().equals(".");
    }

    public final void setPlayButtonState(boolean isActive, boolean selectedTab) {

        // selectedTab picks the green or the blue style; every call here passes true.
        playButton.setEnabled(isActive);

        if (selectedTab) {
            if (isActive) {
                playButton.setBackground(getDrawableById(R.drawable.button_green_selector));
            } else {
                playButton.setBackground(getDrawableById(R.drawable.button_green_disabled));
            }
        } else {
            if (isActive) {
                playButton.setBackground(getDrawableById(R.drawable.button_blue_selector));
            } else {
                playButton.setBackground(getDrawableById(R.drawable.button_blue_disabled));
            }
        }

    }

    public final void showAdThenExit() {
        // The AdMob interstitial is tried first and the other one second, both only when
        // isGetXpEnabled; the sound service is paused before either ad shows, and with no ad the
        // screen closes at once.
        if (isGetXpEnabled() && admobInterstitialAd != null) {
            AppUtils.startSoundService(this, "PAUSE");
            admobInterstitialAd.setFullScreenContentCallback(new ActivityAdCallback(this, 7));
            admobInterstitialAd.show(MinesActivity.this);
        } else if (isGetXpEnabled() && interstitialReady) {
            AppUtils.startSoundService(this, "PAUSE");
            targetInterstitialAd.show();
        } else {
            closeScreen();
        }
    }

    public final void showLeaveDialog() {

        try {

            AlertDialog.Builder dialog = new AlertDialog.Builder(MinesActivity.this, R.style.dialogTheme);

            dialog.setTitle("Leave mines?");
            dialog.setMessage("Placed money and any potential winnings will be lost!");
            dialog.setPositiveButton("Leave", new MinesDialogClickListener(this, 0));
            dialog.setNegativeButton("Stay", new MinesDialogClickListener(this, 1));
            dialog.setIcon(android.R.drawable.ic_dialog_alert);

            AlertDialog taskDialog = dialog.create();

            if (taskDialog.getWindow() != null) {
                // Showing the window as not focusable, then copying the activity's system UI flags
                // onto it and clearing the flag, keeps the screen's immersive mode while the
                // dialog's buttons still take input.
                taskDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
            // While finishing, the dialog is not shown, but the lines below still run on its
            // window.
            if (!isFinishing()) {
                taskDialog.show();
            }

            taskDialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
            taskDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            TextView messageTextView = taskDialog.findViewById(android.R.id.message);
            messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getApplicationContext().getResources().getDimensionPixelSize(R.dimen.smaller_textsize));

        } catch (
                NullPointerException e) {
            e.printStackTrace();
        } catch (
                WindowManager.BadTokenException e) {
            e.printStackTrace();
        }

    }

    public final void refreshGrid() {
        // The first call creates the adapter around the shared arrays; later calls update its
        // fields and redraw the existing cells without a new adapter.
        if (gridView.getAdapter() == null) {
            gridView.setAdapter(null);
            gridView.setAdapter(new MinesCellAdapter(this, cellStates, cellLabels, gameActive));
        } else {
            ((MinesCellAdapter) gridView.getAdapter()).states = cellStates;
            ((MinesCellAdapter) gridView.getAdapter()).online = gameActive;
            ((MinesCellAdapter) gridView.getAdapter()).labels = cellLabels;
            gridView.invalidateViews();
        }
    }

    public final void updateMinesCountText() {
        mineCountInfo.setText(getString(R.string.mines_mines_count) + ": " + mineCount);
    }

    public final void updateOddsTexts() {
        if (currentMultiplier != 0 && betAmount != 0) {
            // Odds are the chance the next tap is safe: with 21 cells left and 3 mines, 100 / 21 *
            // 18 ≈ 85.71%.
            oddsTextView.setText(String.format(Locale.CANADA, "%.2f", AppUtils.roundToCents((100d / cellsRemaining) * (cellsRemaining - mineCount))) + "%");
            stakeTextView.setText("$" + String.format(Locale.CANADA, "%.2f", AppUtils.roundToCents(betAmount)));
            nextTextView.setText("$" + String.format(Locale.CANADA, "%.2f", AppUtils.roundToCents(potentialWinnings)));
        } else {
            oddsTextView.setText("-");
            stakeTextView.setText("-");
            nextTextView.setText("-");
        }
    }

    public final void updateBalanceText() {

        Spannable wordtoSpan;

        // At 10000 or more the cents are dropped, e.g. $12345; below that two decimals are shown.
        if (getMoneyRounded() >= 10000) {
            wordtoSpan = new SpannableStringBuilder("$" + String.format(Locale.CANADA, "%.0f", getMoneyRounded()));
        } else {
            wordtoSpan = new SpannableStringBuilder("$" + String.format(Locale.CANADA, "%.2f", getMoneyRounded()));
        }

        int spanTizeColor = getColor(R.color.green);
        // Only the first character, the "$", is coloured green.
        wordtoSpan.setSpan(new ForegroundColorSpan(spanTizeColor), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        balanceTextView.setText(wordtoSpan);

    }

    public final void validateBet() {

        // Play is enabled only when a mine count is chosen and the bet text is a number from 0.50
        // up to the balance rounded by getMoneyRounded; a balance of 12.004 rounds to 12.00, so a
        // bet of 12.01 stays disabled.
        if (betEditText.getText().toString().equals("") || betEditText.getText().toString().equals(".") || mineCount < 0) {
            //neni validni
            setPlayButtonState(false, true);
        } else {
            //je validni
            if (Double.valueOf(betEditText.getText().toString()) > getMoneyRounded() || Double.valueOf(betEditText.getText().toString()) < 0.5) {
                //neni validni
                setPlayButtonState(false, true);
            } else {
                //je validni
                setPlayButtonState(true, true);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.mines_layout);

        appContext = getApplicationContext();

        // Picasso loads the background image into the view asynchronously.
        Picasso.get().load(R.drawable.obr2).into((ImageView) findViewById(R.id.mines_bg_imageview));

        LinearLayout mainLinear = findViewById(R.id.main_mines_holder);

        AppUtils.resetAnimatorDurationScale();
        AppUtils.makeFullscreen(getWindow(), mainLinear);

        Random rnd = new Random();
        mainHandler = new Handler();
        history = new ArrayList<String>();

        // An empty stored value is checked first because "".split(",") would give one empty entry,
        // not an empty list.
        String importedHistory = PreferenceManager.getDefaultSharedPreferences(this).getString("mines_history", "");
        if (importedHistory.equals("")) {
            history.clear();
        } else {
            for (String i : importedHistory.split(",")) {
                history.add(i);
            }
        }

        FragmentActivity.mainScreenVisible = false;
        FragmentActivity.gameRunning = true;

        gridView = (GridView) findViewById(R.id.mines_gridView);
        // Sets every cell to OFFLINE before refreshGrid creates the adapter with gameActive still
        // false.
        resetBoard();
        refreshGrid();

        betEditText = findViewById(R.id.mines_betEditText);
        playButton = findViewById(R.id.mines_play_button);
        balanceTextView = findViewById(R.id.mines_penize_player);
        oddsTextView = findViewById(R.id.mines_odds_tv);
        stakeTextView = findViewById(R.id.mines_stake_tv);
        nextTextView = findViewById(R.id.mines_next_tv);
        mine3Select = findViewById(R.id.mines_mine3_select);
        mine5Select = findViewById(R.id.mines_mine5_select);
        mine1Select = findViewById(R.id.mines_mine1_select);
        mine24Select = findViewById(R.id.mines_mine24_select);
        moneyAnimLayout7 = findViewById(R.id.mines_money_anim_layout);
        mineDrawable = getDrawableById(R.drawable.mine_white);
        wholeLayout = findViewById(R.id.mines_whole_layout);
        lastResultsLayout = findViewById(R.id.mines_lastResultsLinear);
        backImageView = findViewById(R.id.mines_back);
        mineCountInfo = findViewById(R.id.mines_mine_count_info);
        xpTextView2 = findViewById(R.id.mines_xp_player);

        payoutMultiplier = AppUtils.roundToCents(payoutMultiplier);

        int sizeWidth = (this.getResources().getDimensionPixelSize(R.dimen.caseopening_grid_column_width));
        // Integer division counts whole columns: a 500 px grid with 120 px columns gives 4 columns
        // and 480 px, so a 470 px screen gets the compact controls.
        int numberOfColumns = this.getResources().getDimensionPixelSize(R.dimen.cases_grid_width) / sizeWidth;
        int screensize2 = (numberOfColumns * sizeWidth);

        // Compact controls when the grid does not fit the screen width
        if (screensize2 > FragmentActivity.screenWidth) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5F, resources.getDisplayMetrics());
            View holder = findViewById(R.id.mines_full_control_holder);
            holder.setLayoutParams(params);
            holder.setPadding(px, px, px, px);

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.leftMargin = px / 2;
            View rightHolder = findViewById(R.id.mines_right_holder);
            rightHolder.setLayoutParams(params2);

            LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(
                    (int) (resources.getDimensionPixelSize(R.dimen.mines_icon_bocni_widthheight) * 0.7f),
                    (int) (resources.getDimensionPixelSize(R.dimen.mines_icon_bocni_widthheight) * 0.7f)
            );
            // The one-argument setTextSize reads its value in scaled pixels, so 40% of this pixel
            // dimension is applied as an sp size.
            int tvminaIconSize = (int) (resources.getDimensionPixelSize(R.dimen.mines_tv_mina_icon_size) * 0.4f);
            mine1Select.setTextSize(tvminaIconSize);
            mine1Select.setLayoutParams(iconLayoutParams);
            mine3Select.setTextSize(tvminaIconSize);
            mine3Select.setLayoutParams(iconLayoutParams);
            mine5Select.setTextSize(tvminaIconSize);
            mine5Select.setLayoutParams(iconLayoutParams);
            mine24Select.setTextSize(tvminaIconSize);
            mine24Select.setLayoutParams(iconLayoutParams);

            mine1Select.requestLayout();
            mine3Select.requestLayout();
            mine5Select.requestLayout();
            mine24Select.requestLayout();
        }

        // Ads
        adSize = AppUtils.getAdaptiveBannerSize(this);
        LinearLayout adLayout = findViewById(R.id.mines_ad_bar);

        bannerAdView = new AdView(this);
        bannerAdView.setAdSize(adSize);
        bannerAdView.setAdUnitId(getString(R.string.admob_real_mines_banner_ad_unit_id));
        bannerAdView.setBackgroundColor(Color.TRANSPARENT);
        bannerAdView.setAdListener(new BannerAdListener(this, adLayout, 6));

        int handleHeight = getResources().getDimensionPixelSize(R.dimen.swipe_bar_height);
        LinearLayout adsAndHandleLayout = findViewById(R.id.mines_ads_and_handle_layout);
        // Minimum height is the adaptive banner's pixel height plus the swipe bar's height.
        adsAndHandleLayout.setMinimumHeight(adSize.getHeightInPixels(appContext) + handleHeight);

        betEditText.setCustomSelectionActionModeCallback(new SearchActionModeCallback(3));

        betEditText.addTextChangedListener(new SearchTextWatcher(this, 1));

        betEditText.setOnFocusChangeListener(new FocusImmersiveListener(this, 1));

        betEditText.setOnEditorActionListener(new EditorActionHandler(this, 1));

        playButton.setOnClickListener(new MinesButtonListener(this, 5));

        backImageView.setOnClickListener(new MinesButtonListener(this, 6));

        BackPressedHandler handler = new BackPressedHandler(this, 7);
        getOnBackPressedDispatcher().addCallback(this, handler);

        // default 1 mina
        mineCount = 1;
        // Only the 1-mine selector gets the glow background, matching mineCount = 1 above.
        mine1Select.setBackground(getDrawableById(R.drawable.mine_rounded_green_glow));
        mine3Select.setBackground(getDrawableById(R.drawable.mine_rounded_yellow));
        mine5Select.setBackground(getDrawableById(R.drawable.mine_rounded_orange));
        mine24Select.setBackground(getDrawableById(R.drawable.mine_rounded_red));
        updateMinesCountText();
        // Runs after mineCount is set, since with -1 validateBet disables Play whatever the bet
        // text is.
        validateBet();

        updateBalanceText();

        // false fills the history grids from saved boards without shifting or animating them.
        refreshHistoryGrids(false);

        updateOddsTexts();

        final Button btn1 = findViewById(R.id.mines_btn1);
        final Button btn2 = findViewById(R.id.mines_btn2);
        final Button btn3 = findViewById(R.id.mines_btn3);
        final Button btn4 = findViewById(R.id.mines_btn4);
        final Button btn5 = findViewById(R.id.mines_btn5);
        final Button btn6 = findViewById(R.id.mines_btn6);
        final Button polovina = findViewById(R.id.mines_polovina);
        final Button nasobek2 = findViewById(R.id.mines_nasobek2);

        btn1.setOnClickListener(new MinesButtonListener(this, 0));
        btn2.setOnClickListener(new MinesButtonListener(this, 0));
        btn3.setOnClickListener(new MinesButtonListener(this, 0));
        btn4.setOnClickListener(new MinesButtonListener(this, 0));
        btn5.setOnClickListener(new MinesButtonListener(this, 0));
        btn6.setOnClickListener(new MinesButtonListener(this, 0));
        polovina.setOnClickListener(new MinesButtonListener(this, 0));
        nasobek2.setOnClickListener(new MinesButtonListener(this, 0));
        mine1Select.setOnClickListener(new MinesButtonListener(this, 1));
        mine3Select.setOnClickListener(new MinesButtonListener(this, 2));
        mine5Select.setOnClickListener(new MinesButtonListener(this, 3));
        mine24Select.setOnClickListener(new MinesButtonListener(this, 4));

        // ANIMATIONS
        AlphaAnimation layout_anim = new AlphaAnimation(0.4f, 1.0f);
        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        layout_anim.setInterpolator(interpolator);
        layout_anim.setDuration(1000);

        // Each history grid starts 90 ms after the one before: child i at 50 + 90 * i ms, so child
        // 6 starts at 590 ms and ends at 1590 ms.
        for (int i = 0; i < lastResultsLayout.getChildCount(); i++) {

            AnimationSet gridLayout = new AnimationSet(false);

            AlphaAnimation gridAnim = new AlphaAnimation(0, 1.0f);
            DecelerateInterpolator gridInterpolator = new DecelerateInterpolator();
            gridAnim.setInterpolator(gridInterpolator);
            gridAnim.setStartOffset(50 + (i * 90));
            gridAnim.setDuration(1000);
            gridAnim.setFillEnabled(true);
            gridAnim.setFillAfter(true);

            ScaleAnimation gridAnim2 = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            gridAnim2.setDuration(1000);
            gridAnim2.setStartOffset(50 + (i * 90));
            gridAnim2.setInterpolator(new OvershootInterpolator(1.0f));
            gridAnim2.setFillEnabled(true);
            gridAnim2.setFillAfter(true);

            gridLayout.addAnimation(gridAnim);
            gridLayout.addAnimation(gridAnim2);

            lastResultsLayout.getChildAt(i).startAnimation(gridLayout);

        }

        findViewById(R.id.mines_scrollView).startAnimation(layout_anim);
        animationStep = 0;
        delayHandler = new Handler();
        // animationStep is reset just before this runnable is posted; resetBoard and closeScreen
        // can cancel it through delayHandler.
        delayHandler.postDelayed(new MinesRevealRunnable(this, 2), 315);

        if (isGetXpEnabled()) {
            // The AdRequest is built only when isGetXpEnabled, the same check showAdThenExit makes
            // before showing an interstitial.
            adRequest = new AdRequest.Builder().build();
        }

        setDismissView(mainLinear);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Both ad views are destroyed only when they were created.
        if (targetView != null) {
            targetView.destroy();
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Sets the recents entry to the app name, launcher icon and bar colour each time the
        // screen resumes.
        setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.app_name), BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher), getResources().getColor(R.color.recent_apps_color_bar)));

        AppUtils.startSoundService(appContext, "PLAY");
    }

    @Override
    public final void showMoneyChange(double amountChanged, boolean addMoney) {

        // Each call adds a new text view that fades out while moving up half the parent's height
        // over 1500 ms; amountChanged is printed as given after the sign the flag picks.
        FragmentActivity.playMoneySound();

        CustomFont customFont = new CustomFont(getApplicationContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        customFont.setLayoutParams(params);

        if (addMoney) {
            customFont.setText("+$" + String.format(java.util.Locale.CANADA, "%.2f", amountChanged));
            customFont.setTextColor(getColor(R.color.menu_money_added_textview_color));
        } else {
            customFont.setText("-$" + String.format(java.util.Locale.CANADA, "%.2f", amountChanged));
            customFont.setTextColor(getColor(R.color.menu_money_removed_textview_color));
        }
        customFont.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        customFont.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        moneyAnimLayout7.addView(customFont);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.setFillEnabled(true);
        animationSet.setFillAfter(true);

        // Alpha
        Animation alpha = new AlphaAnimation(1, 0);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.setFillEnabled(true);
        alpha.setFillAfter(true);
        alpha.setDuration(1500);

        // Translate
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, -0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setDuration(1500);

        animationSet.addAnimation(alpha);
        animationSet.addAnimation(animation);

        customFont.startAnimation(animationSet);

        // A new Handler, not mainHandler, so closeScreen does not cancel this removal; the view
        // goes 500 ms after its animation ends.
        new Handler().postDelayed(() -> moneyAnimLayout7.removeView(customFont), 2000);

    }
}
