/*
 * Serves two buttons of the case opening screen, chosen by kind. Kind 0 starts one spin. It checks
 * that the strip is laid out, marks the activity as rolling, and starts the progress timer and
 * sound. On the first spin it loads ads. It then schedules a follow-up task, animates the strip's
 * horizontal scroll to a random point inside the winning item and reveals the small case header.
 * Any other kind handles going back and reads the same rolling flag to choose between a
 * confirmation dialog and leaving.
 */
package app.ui;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.Timer;

import welrarix.casesimulatorultimate.CaseOpeningActivity;
import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.R;
import app.ui.tasks.TaskRunner;

public final class OpeningClickListener implements View.OnClickListener {
    public final int kind;
    public final CaseOpeningActivity activity;

    public OpeningClickListener(CaseOpeningActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind)
        {
            case 0:
            {
                CaseOpeningActivity activity = this.activity;
                // The rolling flag makes repeat taps during a spin do nothing. It is set before
                // any other work, so the guard holds at once.
                if (!activity.rolling)
                {
                    activity.rolling = true;
                    // The spin needs a measured scroll view and a laid-out child 32 in the strip.
                    // If either is missing, the click ends here and rolling is cleared again.
                    if ((activity.rouletteScroll.getWidth() == 0) || ((activity.weaponStrip.getChildAt(32) == null) || (activity.weaponStrip.getChildAt(32).getRight() == 0))) { activity.rolling = false; break; }
                    // The progress bar is reset and shown only when it exists.
                    if (activity.progressBar != null)
                    {
                        activity.progressBar.setProgress(0);
                        activity.progressBar.setVisibility(View.VISIBLE);
                    }
                    int progressMax = activity.progressBar.getMax();
                    activity.countDownTimer = new OpeningTimer(activity, progressMax, progressMax, 0).start();
                    FragmentActivity.playSoundWithVolume(0.5f);
                    activity.openButton.setEnabled(true);
                    activity.openButton.setBackground(activity.getDrawableById(R.drawable.button_green_selector));
                    activity.openButton.setTextColor(activity.getColor(R.color.white));
                    activity.backButton.setVisibility(View.INVISIBLE);
                    // The interstitial and banner load at most once per activity, because
                    // adLoadStarted stays true after the first spin.
                    if (activity.isGetXpEnabled() && !activity.adLoadStarted)
                    {
                        activity.adLoadStarted = true;
                        InterstitialAd.load(activity, activity.getResources().getString(R.string.admob_real_caseopening_interstitilal_ad_unit_id), activity.adRequest, new InterstitialLoadCallback(activity, 0));
                        activity.bannerAd.loadAd(activity.adRequest);
                    }
                    activity.timer = new Timer();
                    // The delayed task fires at 5950 ms, which is 150 ms after the 5800 ms scroll
                    // animation below ends.
                    activity.timer.schedule(new OpeningDelayTask(activity, 0), 5950L);
                    View winnerView = activity.weaponStrip.getChildAt(activity.winnerPosition);
                    int[] location = new int[2];
                    activity.rouletteScroll.getLocationOnScreen(location);
                    int halfViewport = activity.rouletteScroll.getWidth() / 2;
                    // Both bounds are scroll offsets that put an inner edge of the winning item,
                    // padding excluded, at the viewport centre. For example, left 3000, right
                    // 3200, padding 10 and half width 500 give end 2680 and start 2520, so the
                    // stop lands between 2520 and 2679.
                    int endPosition = winnerView.getRight() - (activity.getResources().getDimensionPixelSize(R.dimen.caseopening_scrollview_item_paddingleftright) * 2) - halfViewport;
                    // When the bounds are equal, endPosition stays as it is, which also avoids
                    // Random.nextInt(0), since a zero bound throws.
                    int startPosition = winnerView.getLeft() + (activity.getResources().getDimensionPixelSize(R.dimen.caseopening_scrollview_item_paddingleftright) * 2) - halfViewport;
                    // Stop at a random point inside the winning item
                    if (endPosition != startPosition) endPosition = startPosition + activity.random.nextInt(endPosition - startPosition);
                    activity.scrollViewRelative.setVisibility(View.VISIBLE);
                    activity.caseRelative.setVisibility(View.GONE);
                    activity.openButton.setVisibility(View.INVISIBLE);
                    activity.moneyText.setVisibility(View.INVISIBLE);
                    activity.openingContainerStaticText.setText(activity.getString(R.string.caseopening_opening_container));
                    activity.openingContainerText.setText(".");
                    // The handler is created once and reused by later spins.
                    if (activity.handler == null) activity.handler = new Handler();
                    activity.handler.postDelayed(new TaskRunner(activity, 12), 400L);
                    // The scroll starts at itemWidth and decelerates toward endPosition over 5800
                    // ms.
                    activity.spinAnimator = ObjectAnimator.ofInt(activity.rouletteScroll, "scrollX", activity.itemWidth, endPosition);
                    activity.spinAnimator.removeAllListeners();
                    activity.spinAnimator.setDuration(5800L);
                    activity.spinAnimator.setInterpolator(new DecelerateInterpolator(1.1f));
                    activity.spinAnimator.start();
                    activity.spinAnimator.addListener(new OpeningSpinListener(0));
                    if (FragmentActivity.soundEnabled)
                    {
                        // Tick tracking is set up only when sound is on. With itemWidth 180 and
                        // padding 10, the stride is 200 and the first tick position is 800, four
                        // items in.
                        int paddingBoth = activity.getResources().getDimensionPixelSize(R.dimen.caseopening_scrollview_item_paddingleftright) * 2;
                        int itemStride = activity.itemWidth + paddingBoth;
                        int halfScrollWidth = activity.rouletteScroll.getWidth() / 2;
                        activity.nextTickPosition = itemStride * 4;
                        activity.spinAnimator.addUpdateListener(new ScrollAnimationListener(activity, halfScrollWidth, itemStride, 0));
                    }
                    activity.moneyAnimLayout2.removeAllViews();
                    activity.smallCaseImage.setVisibility(View.VISIBLE);
                    activity.smallCaseImage.setAlpha(0f);
                    // The small case image fades from transparent to opaque over 70 ms after a 200
                    // ms delay.
                    activity.smallCaseImage.animate().alpha(1f).setStartDelay(200L).setDuration(70L).start();
                    activity.smallCaseLayout.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.smallCaseLayout.getLayoutParams();
                    HeightAnimation animHeight = new HeightAnimation(activity.smallCaseLayout);
                    animHeight.setDuration(500L);
                    // 45 dp is converted to pixels for this display, so at density 2.0 the layout
                    // grows to 90 px over 500 ms.
                    animHeight.targetHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45.0F, activity.resources2.getDisplayMetrics());
                    activity.smallCaseLayout.startAnimation(animHeight);
                    activity.openCaseButtonLayout.setVisibility(View.GONE);
                }
                return;
            }

            default:
                // Any other kind acts as the back button: during a spin it asks before leaving,
                // and otherwise it shows an ad and exits.
                if (activity.rolling) activity.showLeaveDialog(); else activity.showAdThenExit();
                return;
        }
    }
}
