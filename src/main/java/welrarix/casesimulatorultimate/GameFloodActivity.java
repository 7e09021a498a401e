/*
 * Runs the flood-fill mini game screen: it builds a grid of 12, 18 or 24 cells per side on the
 * FloodMap view, shows the move counter against a per-size limit, and wires the color, size, retry
 * and board taps to listener objects that call back into this activity. When a round ends,
 * finishGame shows a won or lost message; a win plays sounds only while the activity is not
 * paused, pays a size-based money reward and adds XP scaled by unlocked upgrades. Closing by swipe
 * or back goes through showAdThenClose, which tries an AdMob interstitial first, then a MyTarget
 * one, and otherwise finishes at once.
 */
package welrarix.casesimulatorultimate;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.my.target.ads.MyTargetView;
import com.squareup.picasso.Picasso;

import app.ui.ActivityAdCallback;
import app.ui.AppUtils;
import app.ui.BackPressedHandler;
import app.ui.BannerAdListener;
import app.ui.GameFloodClickListener;
import app.ui.NoOpLayoutListener;
import app.ui.SwipeDismissActivity;

import java.util.Locale;

import welrarix.casesimulatorultimate.typefaces.CustomFont;

public class GameFloodActivity extends SwipeDismissActivity {

    /**
     * PLAYING while a round is open; finishGame switches it to FINISHED.
     */
    public enum GameState { PLAYING, FINISHED }

    public enum MapSize { SMALL, MEDIUM, LARGE }

    // Money reward for each map size
    public static final double[] SIZE_REWARDS = { 3.0, 7.0, 15.0 };

    public RelativeLayout wholeLayout;
    public RelativeLayout moneyAnimLayout5;
    public TextView moneyText;
    public TextView statusText;
    public TextView movesText;
    public ImageView backButton;
    public TextView sizeSmallText;
    public TextView sizeMediumText;
    public TextView sizeLargeText;
    public TextView xpText;
    public ImageView[] colorButtons;
    public FloodMap floodMap;

    public AdView adView;
    public AdSize adSize;
    public InterstitialAd interstitialAd;
    public AdRequest adRequest;
    /**
     * Set in onPause and cleared in onResume; finishGame and showMoneyChange read it to skip
     * sounds while the screen is in the background.
     */
    public boolean paused = false;
    public Context appContext;

    // MyTarget
    public MyTargetView myTargetBanner;
    public com.my.target.ads.InterstitialAd myTargetInterstitial;
    public boolean adDisplayed = false;
    public boolean myTargetReady = false;

    public GameState gameState;
    public MapSize mapSize;
    /**
     * Counter shown as the left side of the moves label; startGame resets it to zero for each new
     * round.
     */
    public int filledCount;
    /**
     * Read from the map right after createGrid, so it always belongs to the current grid.
     */
    public int startColor;
    /**
     * Despite the names, the selected size gets inactiveColor (white) and the unselected ones get
     * activeColor; see updateSizeColors.
     */
    public int activeColor;
    public int inactiveColor;

    @Override
    public final void onSwipeDismissed() {
        showAdThenClose();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_flood_layout);
        appContext = getApplicationContext();
        LinearLayout swipeContainerFlood = (LinearLayout) findViewById(R.id.main_flood_holder);
        AppUtils.resetAnimatorDurationScale();
        // Fullscreen
        AppUtils.makeFullscreen(this.getWindow(), swipeContainerFlood);
        // Global flags marking that a game, not the main screen, is in front; finishGame clears
        // gameRunning only on a win.
        FragmentActivity.mainScreenVisible = false;
        FragmentActivity.gameRunning = true;
        gameState = GameState.PLAYING;
        mapSize = MapSize.SMALL;

        //Initialize pointers to UI elements
        activeColor = getColor(R.color.evenDarkerTextGrayColor);
        inactiveColor = getColor(R.color.white);
        wholeLayout = findViewById(R.id.whole_flood_layout);
        moneyAnimLayout5 = findViewById(R.id.flood_money_anim_layout);
        moneyText = findViewById(R.id.flood_penize_player);
        statusText = findViewById(R.id.flood_over_tv);
        movesText = findViewById(R.id.flood_tah);
        backButton = findViewById(R.id.flood_back);
        sizeSmallText = findViewById(R.id.flood_size1);
        sizeMediumText = findViewById(R.id.flood_size2);
        sizeLargeText = findViewById(R.id.flood_size3);
        xpText = findViewById(R.id.flood_xp_player);

        colorButtons = new ImageView[]{
                findViewById(R.id.flood_ig_1),
                findViewById(R.id.flood_ig_2),
                findViewById(R.id.flood_ig_3),
                findViewById(R.id.flood_ig_4),
                findViewById(R.id.flood_ig_5),
                findViewById(R.id.flood_ig_6)
        };

        floodMap = findViewById(R.id.flood_map);

        // Dithering
        GradientDrawable background = (GradientDrawable) wholeLayout.getBackground();
        // Only applied when the layout's background is a GradientDrawable; a null background is
        // skipped, but a different drawable type would fail the cast above.
        if (background != null) background.setDither(true);

        // Load background image
        Picasso.get().load(R.drawable.obr2).into(
            (ImageView) findViewById(R.id.flood_bg_imageview));

        floodMap.getViewTreeObserver().addOnGlobalLayoutListener(
            new NoOpLayoutListener());

        // Must run before updateSizeColors, because both end in updateMovesText and startGame also
        // resets filledCount to 0, giving "0/24" for the default small map.
        startGame();
        updateSizeColors();

        // Listeners
        backButton.setOnClickListener(new GameFloodClickListener(this, 0));
        BackPressedHandler onBackPressedCallback = new BackPressedHandler(this, 5);
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        // Retry button
        findViewById(R.id.flood_retry).setOnClickListener(
            new GameFloodClickListener(this, 1));

        // Tap on the game area
        findViewById(R.id.flood_game_layout).setOnClickListener(
                new FinishedBoardClickListener(this));

        // Set color button listeners
        View.OnClickListener cellClickListener = new FloodCellClickListener(this);
        // All six buttons share one listener instance, which has to tell them apart by the clicked
        // view.
        for (int i = 0; i < colorButtons.length; i++) {
            colorButtons[i].setOnClickListener(cellClickListener);
        }

        // Size selector listeners
        View.OnClickListener sizeClickListener = new FloodSizeClickListener(this);
        sizeSmallText.setOnClickListener(sizeClickListener);
        sizeMediumText.setOnClickListener(sizeClickListener);
        sizeLargeText.setOnClickListener(sizeClickListener);

        updateMoneyText4();

        // Fade-in animation board
        Animation backgroundFadeAnimation = new AlphaAnimation(0.4f, 1.0f);
        backgroundFadeAnimation.setInterpolator(new DecelerateInterpolator());
        backgroundFadeAnimation.setDuration(1000);
        findViewById(R.id.flood_map).startAnimation(backgroundFadeAnimation);

        // Color bar staggered entrance animation
        ViewGroup colorsBar = findViewById(R.id.flood_colors_bar);
        // Each child of the color bar fades and scales in from its own center; the delay grows by
        // 90 ms per index, so child 0 starts at 50 ms and child 2 at 230 ms.
        for (int i = 0; i < colorsBar.getChildCount(); i++) {
            AnimationSet animSet = new AnimationSet(false);

            Animation fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setInterpolator(new DecelerateInterpolator());
            fadeIn.setStartOffset(50 + i * 90); // stagger
            fadeIn.setDuration(1000);
            // Fill-after keeps the end state (fully opaque, full size) once the animation stops,
            // instead of snapping back.
            fadeIn.setFillEnabled(true);
            fadeIn.setFillAfter(true);

            Animation scaleUp = new ScaleAnimation(
                0.1f, 1f, 0.1f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
            scaleUp.setDuration(1000);
            scaleUp.setStartOffset(50 + i * 90);
            // Tension 1.0 lets each button grow a little past full size before it settles.
            scaleUp.setInterpolator(new OvershootInterpolator(1.0f));
            scaleUp.setFillEnabled(true);
            scaleUp.setFillAfter(true);

            animSet.addAnimation(fadeIn);
            animSet.addAnimation(scaleUp);

            View child = colorsBar.getChildAt(i);
            child.startAnimation(animSet);
        }

        // ---- BANNER AD SETUP ----
        adSize = AppUtils.getAdaptiveBannerSize(this);
        final LinearLayout adSpace = (LinearLayout) findViewById(R.id.flood_ad_bar);
        adView = new AdView(this);
        adView.setAdSize(adSize);
        adView.setAdUnitId(getString(R.string.admob_real_flood_banner_ad_unit_id));
        adView.setBackgroundColor(0);
        adView.setAdListener(new BannerAdListener(this, adSpace, 4));

        int swipeBandHeight = getResources().getDimensionPixelSize(R.dimen.swipe_bar_height);
        LinearLayout adsAndHandleLayout = findViewById(
            R.id.flood_ads_and_handle_layout);
        // Reserves room for the adaptive banner plus the swipe handle, so the layout keeps its
        // height before an ad loads.
        adsAndHandleLayout.setMinimumHeight(
            adSize.getHeightInPixels(appContext) + swipeBandHeight);

        // Build the ad request
        if (isGetXpEnabled()) {
            adRequest = new AdRequest.Builder().build();
        }

        setDismissView(swipeContainerFlood);
    }

    /**
     * Resets the round and rebuilds the board for the current mapSize: SMALL gives a 12x12 grid,
     * MEDIUM 18x18, LARGE 24x24. The status label is hidden until finishGame shows it again.
     */
    public final void startGame() {
        statusText.setVisibility(View.INVISIBLE);
        gameState = GameState.PLAYING;
        filledCount = 0;

        int gridSize = (mapSize == MapSize.SMALL) ? 12 : (mapSize == MapSize.MEDIUM) ? 18 : 24;
        floodMap.createGrid(gridSize);
        // Forces the map to redraw with the new grid straight away.
        floodMap.invalidate();
        startColor = floodMap.getStartColor();
        updateMovesText();
    }

    // Current money rounded to two decimals
    @Override
    public final double getMoneyRounded() {
        return Double.valueOf(String.format(Locale.CANADA, "%.2f", FragmentActivity.userMoney));
    }

    /**
     * Ends the round; won selects the reward path, otherwise only the lost message is shown. The
     * status label becomes visible in both cases.
     */
    public final void finishGame(boolean won) {
        gameState = GameState.FINISHED;
        if (won) {
            if(!paused) FragmentActivity.playWinSound();
            double reward = (mapSize == MapSize.SMALL) ? SIZE_REWARDS[0] : (mapSize == MapSize.MEDIUM) ? SIZE_REWARDS[1] : SIZE_REWARDS[2];
            // XP based on cells
            int fieldsX = floodMap.getFieldsX();
            // XP is twice the cell count of a square grid: 12 cells per side gives 12*12*2 = 288.
            int xpRaw = floodMap.getFieldsX() * fieldsX * 2;

            int xpGain;
            // Bonuses do not stack one by one; the combined case checks both upgrades first for
            // +15%. With 288 raw XP this gives 331 with both upgrades, 316 with only the 10% one
            // and 302 with only the 5% one, since the cast truncates.
            if (UpgradeTree.getInstance().isUnlocked(appContext, TechTree.Upgrades.GAMES10PRCNT) &&
                UpgradeTree.getInstance().isUnlocked(appContext, TechTree.Upgrades.GAMES5PRCNT)) {
                xpGain = (int) ((double) xpRaw + (double) xpRaw * 0.15);
            } else if (UpgradeTree.getInstance().isUnlocked(appContext, TechTree.Upgrades.GAMES10PRCNT)) {
                xpGain = (int) ((double) xpRaw + (double) xpRaw * 0.1);
            } else if (UpgradeTree.getInstance().isUnlocked(appContext, TechTree.Upgrades.GAMES5PRCNT)) {
                xpGain = (int) ((double) xpRaw + (double) xpRaw * 0.05);
            } else {
                xpGain = xpRaw;
            }

            // Prepare drawable for the XP gain label (will be added to status text)
            int mDrawableSize = resources.getDimensionPixelSize(R.dimen.games_xp_icon_size);
            int iconMargin = resources.getDimensionPixelSize(R.dimen.games_xp_icon_margin_top_left);
            Drawable xpIcon = getDrawableById(R.drawable.xp_icon);
            // Gives this drawable its own state, so changes made here don't reach other drawables
            // loaded from the same resource.
            xpIcon.mutate();
            // Margin
            xpIcon.setBounds(iconMargin, iconMargin, mDrawableSize, mDrawableSize);
            // Replace the "X" in the text with the XP icon
            ImageSpan imgSpan = new ImageSpan(xpIcon, ImageSpan.ALIGN_BASELINE);
            // For example the reward 7.0 on a medium map gives the won text, then the XP number,
            // then "X $7.00".
            String textToPlace = getString(R.string.flood_won) + String.valueOf(xpGain) + "X $" + String.format(Locale.CANADA, "%.2f", reward);
            SpannableStringBuilder ssb = new SpannableStringBuilder(textToPlace);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getColor(R.color.green));
            // The image span covers the first "X" in the string, and the green color span covers
            // only the first "$".
            ssb.setSpan(imgSpan, textToPlace.indexOf("X"), textToPlace.indexOf("X") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.setSpan(colorSpan, textToPlace.indexOf("$"), textToPlace.indexOf("$") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            statusText.setText(ssb);
            // Applies the same bonus rule as xpGain, so the XP stored in progress matches the
            // number on screen.
            if (UpgradeTree.getInstance().isUnlocked(appContext, TechTree.Upgrades.GAMES10PRCNT) &&
                UpgradeTree.getInstance().isUnlocked(appContext, TechTree.Upgrades.GAMES5PRCNT)) {
                xpRaw = (int) ((double) xpRaw * 0.15 + xpRaw);
            } else if (UpgradeTree.getInstance().isUnlocked(appContext, TechTree.Upgrades.GAMES10PRCNT)) {
                xpRaw = (int) ((double) xpRaw * 0.1 + xpRaw);
            } else if (UpgradeTree.getInstance().isUnlocked(appContext, TechTree.Upgrades.GAMES5PRCNT)) {
                xpRaw = (int) ((double) xpRaw * 0.05 + xpRaw);
            }
            // Add xp to needed xp, save either way
            FragmentActivity.userProgress += xpRaw;
            saveUserMoney();
            AppUtils.saveLastActionTime();
            FragmentActivity.gameRunning = false;
            // Add the money reward
            setUserMoney(FragmentActivity.userMoney + AppUtils.roundToCents(reward));
            showMoneyChange(AppUtils.roundToCents(reward), true);
            updateMoneyText4();
            // Flies out xp gained label - apply directly to xp TextView
            AppUtils.showXpGain(appContext, xpGain, xpText);
        } else {
            statusText.setText(getString(R.string.flood_lost));
        }
        statusText.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the activity with a fade-out transition
     */
    public final void closeActivity() {
        hideKeyboard();
        finish();
        overridePendingTransition(0, R.anim.fade_out_short_swipe);
    }

    // Shows an interstitial (AdMob first, then MyTarget) if available, otherwise closes.
    public final void showAdThenClose() {
        if(isGetXpEnabled() && interstitialAd != null){
            AppUtils.startSoundService(this, "PAUSE");
            interstitialAd.setFullScreenContentCallback(new
                ActivityAdCallback(this, 5));
            interstitialAd.show(this);
        } else if(isGetXpEnabled() && myTargetReady) {
            AppUtils.startSoundService(this, "PAUSE");
            myTargetInterstitial.show();
        } else {
            closeActivity();
        }
    }

    /**
     * Highlights/unhighlights size selectors using text colors
     */
    public final void updateSizeColors() {
        switch (mapSize) {
            case SMALL:
                sizeSmallText.setTextColor(inactiveColor);
                sizeMediumText.setTextColor(activeColor);
                sizeLargeText.setTextColor(activeColor);
                break;
            case MEDIUM:
                sizeSmallText.setTextColor(activeColor);
                sizeMediumText.setTextColor(inactiveColor);
                sizeLargeText.setTextColor(activeColor);
                break;
            case LARGE:
                sizeSmallText.setTextColor(activeColor);
                sizeMediumText.setTextColor(activeColor);
                sizeLargeText.setTextColor(inactiveColor);
                break;
        }
        updateMovesText();
    }

    public final void updateMovesText() {
        // Move limit per size: 24 for the 12-cell grid, 36 for 18 and 48 for 24, which is always
        // twice the side length.
        int totalMoves = (mapSize == MapSize.SMALL) ? 24 : (mapSize == MapSize.MEDIUM) ? 36 : 48;
        movesText.setText(filledCount + "/" + totalMoves);
    }

    /**
     * Shows the rounded balance with cents below 10000 and without cents from 10000 up; for
     * example 9.5 shows "$9.50" and 12345.67 shows "$12346". Only the leading "$" is colored
     * green.
     */
    public final void updateMoneyText4() {
        SpannableStringBuilder ssb;
        // The negated check also treats NaN as below 10000, so it takes the two-decimal branch.
        if (!(getMoneyRounded() >= 10000L)) {
            String textToPlace = "$" + String.format(Locale.CANADA, "%.2f", getMoneyRounded());
            ssb = new SpannableStringBuilder(textToPlace);
        } else {
            String textToPlace = "$" + String.format(Locale.CANADA, "%.0f", getMoneyRounded());
            ssb = new SpannableStringBuilder(textToPlace);
        }
        int color = getColor(R.color.green);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        ssb.setSpan(colorSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        moneyText.setText(ssb);
    }

    @Override
    public final int getColorById(int paintIndex) {
        return getColor(paintIndex);
    }

    @Override
    public final void onPause(){
        super.onPause();
        paused = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Clears the flag so sounds play again, and restarts playback that was paused before an
        // interstitial.
        paused = false;
        // Sets the label, icon and bar color that the recent-apps screen shows for this task.
        setTaskDescription(new ActivityManager.TaskDescription(
            getString(R.string.app_name),
            BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher),
            getResources().getColor(R.color.recent_apps_color_bar)));
        // Resume sound playback
        AppUtils.startSoundService(appContext, "PLAY");
    }

    @Override
    public final void onDestroy() {
        // Both banners are released here; each check covers a banner that was never created.
        super.onDestroy();
        if (myTargetBanner != null) {
            myTargetBanner.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Shows a floating money change label that fades out
     */
    @Override
    public final void showMoneyChange(double howMuch, boolean gain){
        if(!paused) FragmentActivity.playMoneySound();
        CustomFont tempTv = new CustomFont(getApplicationContext());
        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tempTv.setLayoutParams(lparams);
        if(gain){
            tempTv.setText("+$" + String.format(Locale.CANADA, "%.2f", howMuch));
            tempTv.setTextColor(getColor(R.color.menu_money_added_textview_color));
        }
        else{
            tempTv.setText("-$" + String.format(Locale.CANADA, "%.2f", howMuch));
            tempTv.setTextColor(getColor(R.color.menu_money_removed_textview_color));
        }
        tempTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tempTv.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        moneyAnimLayout5.addView(tempTv);
        // The true flag makes both animations share the set's linear interpolator.
        AnimationSet animationSet4 = new AnimationSet(true);
        animationSet4.setInterpolator(new LinearInterpolator());
        animationSet4.setFillEnabled(true);
        animationSet4.setFillAfter(true);
        Animation animationA1 = new AlphaAnimation(1.0f, 0.0f);
        animationA1.setInterpolator(new LinearInterpolator());
        animationA1.setFillEnabled(true);
        animationA1.setFillAfter(true);
        animationA1.setDuration(1500);
        Animation animationA3 = new TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0f,
            Animation.RELATIVE_TO_PARENT, 0f,
            Animation.RELATIVE_TO_PARENT, 0f,
            Animation.RELATIVE_TO_PARENT, -0.5f);
        animationA3.setInterpolator(new LinearInterpolator());
        animationA3.setFillEnabled(true);
        animationA3.setFillAfter(true);
        animationA3.setDuration(1500);

        animationSet4.addAnimation(animationA1);
        animationSet4.addAnimation(animationA3);
        tempTv.startAnimation(animationSet4);

        // Removes the label 2000 ms after it was posted, once the 1500 ms animation has ended;
        // fill-after keeps it invisible during the 500 ms gap.
        new Handler().postDelayed(() -> moneyAnimLayout5.removeView(tempTv), 2000);
    }

    @Override
    public final Drawable getDrawableById(int paintIndex){
        // Passing a null theme loads the drawable without theme attributes.
        return resources.getDrawable(paintIndex, null);
    }
}
