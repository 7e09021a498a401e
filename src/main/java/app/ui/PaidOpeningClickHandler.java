/*
 * Handles three PaidOpeningActivity buttons, chosen by mode: 0 starts a paid case opening, 1
 * handles back, and any other value toggles whether item values are shown. An opening charges the
 * case price and hides the controls. It then starts a countdown and a delayed OpeningDelayTask,
 * and animates the reel's scrollX over 5800 ms to a random point inside the winning item, with
 * tick sounds when sound is on. The isOpening flag links the open and back buttons: while it is
 * set, back shows a leave dialog instead of exiting.
 */
package app.ui;

import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.Timer;

import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.PaidOpeningActivity;
import welrarix.casesimulatorultimate.R;

public final class PaidOpeningClickHandler implements View.OnClickListener {
    public final int mode;
    public final PaidOpeningActivity activity;

    public PaidOpeningClickHandler(PaidOpeningActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                // Open button clicked
                if (activity.getMoneyRounded() < activity.casePrice || activity.isOpening) {
                    return;
                }
                // This is set before the layout checks below, and an early return there clears
                // it again.
                activity.isOpening = true;
                // The reel must already be laid out. A zero width, no child at index 32, or a
                // child whose right edge is 0 means measurement hasn't happened, and the scroll
                // positions computed below would all read 0.
                if (activity.reelScroll.getWidth() == 0 || activity.reelContainer.getChildAt(32) == null) {
                    activity.isOpening = false;
                    return;
                } else if (activity.reelContainer.getChildAt(32).getRight() == 0) {
                    activity.isOpening = false;
                    return;
                }
                ProgressBar progressBar = activity.progressBar;
                if (progressBar != null) {
                    progressBar.setProgress(0);
                    activity.progressBar.setVisibility(View.VISIBLE);
                }
                activity.countDownTimer = new OpeningTimer(activity, activity.progressBar.getMax(), activity.progressBar.getMax(), 1).start();
                FragmentActivity.playSoundWithVolume(0.5f);
                // The new balance is the rounded money minus the price rounded to cents. It is
                // stored in progressRatio and written back as the user's money. E.g. a balance of
                // 10.00 and a price that rounds to 2.50 leaves 7.50.
                activity.progressRatio = activity.getMoneyRounded() - AppUtils.roundToCents(activity.casePrice);
                activity.setUserMoney(activity.progressRatio);
                activity.updateMoneyText();
                activity.isOpening = true;
                activity.backButton.setVisibility(View.INVISIBLE);
                activity.infoButton.setVisibility(View.INVISIBLE);
                // Interstitial and banner ads are requested at most once per activity, on the
                // first opening, and only while isGetXpEnabled returns true.
                if (!activity.adLoadStarted && activity.isGetXpEnabled()) {
                    activity.adLoadStarted = true;
                    InterstitialAd.load(activity, activity.getResources().getString(R.string.admob_real_paidopening_interstitilal_ad_unit_id), activity.adRequest, new InterstitialLoadCallback(activity, 7));
                    activity.bannerAdView.loadAd(activity.adRequest);
                }
                System.currentTimeMillis();
                activity.pauseTimer = new Timer();
                // OpeningDelayTask fires 5950 ms from now, which is 150 ms after the 5800 ms
                // scroll animation ends.
                activity.pauseTimer.schedule(new OpeningDelayTask(activity, 1), 5950L);
                View winningItem = activity.reelContainer.getChildAt(activity.winningPosition);
                int[] location = new int[2];
                activity.reelScroll.getLocationOnScreen(location);
                int width = activity.reelScroll.getWidth() / 2;
                // right is the winning item's right edge minus twice the item padding. Subtracting
                // half the reel width turns an item edge into the scrollX that brings that edge
                // under the reel's centre.
                int right = winningItem.getRight() - (activity.getResources().getDimensionPixelSize(R.dimen.caseopening_scrollview_item_paddingleftright) << 1);
                int left = winningItem.getLeft();
                int dimensionPixelSize = activity.getResources().getDimensionPixelSize(R.dimen.caseopening_scrollview_item_paddingleftright);
                int targetScrollX = right - width;
                int maxScrollX = right - width;
                // Stop at a random point inside the winning item
                if (targetScrollX != left + (dimensionPixelSize << 1) - width) {
                    targetScrollX = activity.random.nextInt(maxScrollX - (left + (dimensionPixelSize << 1) - width)) + (left + (dimensionPixelSize << 1) - width);
                }
                activity.scrollViewRelativeView.setVisibility(View.VISIBLE);
                activity.caseRelativeView.setVisibility(View.GONE);
                activity.openButton.setVisibility(View.INVISIBLE);
                activity.moneyTextView.setVisibility(View.INVISIBLE);
                activity.openingContainerStaticText.setText(activity.getString(R.string.caseopening_opening_container));
                activity.loadingText.setText(".");
                if (activity.handler == null) {
                    activity.handler = new Handler();
                }
                // The handler is created lazily on the UI thread. DispatchRunnable mode 2 runs on
                // it 400 ms later.
                activity.handler.postDelayed(new DispatchRunnable(activity, 2), 400L);
                // The scroll starts at itemWidth rather than 0, so the reel begins one item in.
                activity.scrollAnimator = ObjectAnimator.ofInt(activity.reelScroll, "scrollX", new int[]{activity.itemWidth, targetScrollX});
                activity.scrollAnimator.removeAllListeners();
                activity.scrollAnimator.setDuration(5800L);
                activity.scrollAnimator.setInterpolator(new DecelerateInterpolator(1.1f));
                activity.scrollAnimator.start();
                // The spin listener is attached after start(). It still receives the end event,
                // because the animation runs for 5800 ms.
                activity.scrollAnimator.addListener(new OpeningSpinListener(1));
                if (FragmentActivity.soundEnabled) {
                    // Play spinner sounds
                    int padding = activity.getResources().getDimensionPixelSize(R.dimen.caseopening_scrollview_item_paddingleftright) * 2;
                    int itemOffset = activity.itemWidth + padding;
                    activity.getResources().getDimensionPixelSize(R.dimen.caseopening_scrollview_hardcoded_value_pro_spinner_zvuk_odsazeni_zleva);
                    int halfWidth = activity.reelScroll.getWidth() / 2;
                    // One slot is itemWidth plus both paddings, and the first tick is placed four
                    // slots in. E.g. itemWidth 200 and padding 20 give a 240 px slot and a first
                    // tick at 960. ScrollAnimationListener is given half the reel width and the
                    // slot size.
                    activity.nextTickPosition = itemOffset * 4;
                    activity.scrollAnimator.addUpdateListener(new ScrollAnimationListener(activity, halfWidth, itemOffset, 1));
                }
                activity.resultContainer.removeAllViews();
                activity.smallCaseImageView.setVisibility(View.VISIBLE);
                activity.smallCaseImageView.setAlpha(0.0f);
                activity.smallCaseImageView.animate().alpha(1.0f).setStartDelay(200L).setDuration(70L).start();
                activity.smallCaseLayout.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity.smallCaseLayout.getLayoutParams();
                HeightAnimation heightAnimation = new HeightAnimation(activity.smallCaseLayout);
                heightAnimation.setDuration(500L);
                // Unit 1 is COMPLEX_UNIT_DIP, so the small case strip grows to 45 dp, converted to
                // pixels with the display density.
                heightAnimation.targetHeight = (int) TypedValue.applyDimension(1, 45.0f, activity.resources.getDisplayMetrics());
                activity.smallCaseLayout.startAnimation(heightAnimation);
                activity.openCaseButtonLayout.setVisibility(View.GONE);
                return;
            }
            case 1:
                // During an opening, back asks for confirmation; otherwise it shows an ad or
                // exits.
                if (activity.isOpening) {
                    activity.showLeaveDialog();
                } else {
                    activity.showAdOrExit();
                }
                return;
            default: {
                // Flips showValues and persists it under PO_VALS in the default shared
                // preferences. It then pushes the value into the grid adapter, shows or hides each
                // cached column view, and swaps the info icon to match.
                FragmentActivity.playCrateOpenSound();
                this.activity.showValues = !this.activity.showValues;
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity.appContext).edit();
                edit.putBoolean("PO_VALS", activity.showValues);
                edit.apply();
                WeaponGridAdapter pOGridViewAdapter = (WeaponGridAdapter) activity.itemGridView.getAdapter();
                pOGridViewAdapter.showValues = activity.showValues;
                // Column slots whose views haven't been created are null and are skipped.
                for (View view : pOGridViewAdapter.columnViews) {
                    if (view != null) {
                        view.setVisibility(activity.showValues ? View.VISIBLE : View.INVISIBLE);
                    }
                }
                activity.infoButton.setBackgroundResource(activity.showValues ? R.drawable.info_fill : R.drawable.info_default);
                activity.infoButton.invalidate();
                return;
            }
        }
    }
}
