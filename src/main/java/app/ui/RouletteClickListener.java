/*
 * One listener serves every roulette control, with action choosing its role. Action 0 spins, 1
 * leaves, and 2 edits the bet amount. Actions 3 to 5 add the current bet to red, green or black,
 * and any other value clears all three bets. A spin sets spinInProgress, deducts the combined bet,
 * and picks a random cell and a random scroll offset within it. It then animates the wheel's
 * scrollX for 7000 ms and schedules a reset task at 5600 ms. While spinInProgress is set, the
 * bet-changing actions do nothing.
 */
package app.ui;

import android.animation.ObjectAnimator;
import android.media.SoundPool;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.Timer;

import interpolator.ScrollInterpolator;
import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.R;
import welrarix.casesimulatorultimate.RouletteActivity;
import welrarix.casesimulatorultimate.RouletteAnimatorListener;
import welrarix.casesimulatorultimate.SoundManager;

public final class RouletteClickListener
        implements View.OnClickListener {
    public final RouletteActivity activity;
    public final int action;

    public RouletteClickListener(RouletteActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // The three color bets are each passed through roundToCents and summed. For
                // example, with userMoney 50 and bets of 20, 20 and 15 (total 55), the click does
                // nothing, not even the press sound.
                double totalBetAmount = AppUtils.roundToCents(this.activity.blackBetAmount) + (AppUtils.roundToCents(this.activity.redBetAmount) + AppUtils.roundToCents(this.activity.greenBetAmount));
                if (!(totalBetAmount > FragmentActivity.userMoney)) {
                    // Focus and keyboard are cleared even when a spin is already running.
                    if (this.activity.betEditText.hasFocus()) {
                        this.activity.betEditText.clearFocus();
                    }
                    this.activity.hideKeyboard();
                    if (!this.activity.spinInProgress) {
                        FragmentActivity.playSoundPress();
                        // Set before any other step, so that bet clicks and repeated spin clicks
                        // are ignored from here on.
                        this.activity.spinInProgress = true;
                        this.activity.setSpinButtonEnabled(false);
                        this.activity.betEditText.setEnabled(false);
                        // The deducted amount is recomputed from the same three fields as the
                        // check above.
                        this.activity.setUserMoney(FragmentActivity.userMoney - AppUtils.roundToCents(AppUtils.roundToCents(this.activity.blackBetAmount) + (AppUtils.roundToCents(this.activity.redBetAmount) + AppUtils.roundToCents(this.activity.greenBetAmount))));
                        this.activity.showMoneyChange(AppUtils.roundToCents(AppUtils.roundToCents(this.activity.blackBetAmount) + (AppUtils.roundToCents(this.activity.redBetAmount) + AppUtils.roundToCents(this.activity.greenBetAmount))), false);
                        this.activity.updateBalanceText();
                        SoundManager soundManager = SoundManager.getInstance();
                        if (FragmentActivity.soundEnabled) {
                            SoundPool soundPool = (SoundPool)soundManager.primary;
                            if (soundPool != null) {
                                soundPool.play(SoundManager.gameStartSound, 1.0f, 1.0f, 0, 0, 1.0f);
                            }
                        }
                        // bannerLoaded is set before loading, so later spins skip both loads while
                        // it stays true.
                        if (this.activity.isGetXpEnabled() && !this.activity.bannerLoaded) {
                            this.activity.bannerLoaded = true;
                            InterstitialAd.load(this.activity, this.activity.getResources().getString(R.string.admob_real_roulette_interstitilal_ad_unit_id), this.activity.adRequest, new InterstitialLoadCallback(this.activity, 9));
                            this.activity.adView.loadAd(this.activity.adRequest);
                        }
                        if (this.activity.lastSpinIndex < 0) {
                            this.activity.lastSpinIndex = this.activity.wheelRow.getChildAt(0).getWidth();
                        }
                        int[] location = new int[2];
                        this.activity.wheelScrollView.getLocationOnScreen(location);
                        int halfWidth = this.activity.wheelScrollView.getWidth() / 2;
                        // The target is drawn from wheelNumbers.length children that end seven
                        // before the last child. For example, with 60 children and 37 numbers,
                        // lastIndex is 53 and firstIndex is 16. Because nextInt excludes its
                        // bound, the target falls in 16 to 52.
                        int lastIndex = this.activity.wheelRow.getChildCount() - 7;
                        int firstIndex = lastIndex - this.activity.wheelNumbers.length;
                        int targetIndex = lastIndex == firstIndex ? lastIndex : firstIndex + this.activity.random.nextInt(lastIndex - firstIndex);
                        this.activity.cellSpacing = targetIndex;
                        this.activity.pendingView = this.activity.wheelRow.getChildAt(targetIndex);
                        // Subtracting half the scroll view's width places a point inside the
                        // chosen cell at the view's center. For example, a cell spanning 4000 to
                        // 4100 in a 1000 px view gives a scroll target from 3500 to 3599.
                        int rightOffset = this.activity.pendingView.getRight() - halfWidth;
                        int leftOffset = this.activity.pendingView.getLeft() - halfWidth;
                        int targetScroll = rightOffset != leftOffset ? leftOffset + this.activity.random.nextInt(rightOffset - leftOffset) : rightOffset;
                        this.activity.scrollCenterOffset = targetScroll;
                        // The reset task fires at 5600 ms, before the 7000 ms animation ends.
                        new Timer().schedule(new RouletteResetTask(), 5600L);
                        this.activity.pulseAnimator = ObjectAnimator.ofInt(this.activity.wheelScrollView, "scrollX", this.activity.scrollCenterOffset);
                        this.activity.pulseAnimator.setDuration(7000L);
                        this.activity.pulseAnimator.setInterpolator(new ScrollInterpolator(1));
                        this.activity.pulseAnimator.start();
                        this.activity.pulseAnimator.addListener(new RouletteAnimatorListener(this.activity));
                        // The counter steps in whole item widths until it passes the animator's
                        // current value minus soundOffset, so the update listener starts from the
                        // wheel's present position. For example, with itemWidth 100, offset 40 and
                        // value 1000, the loop stops at count 10, because 1000 is not greater than
                        // 1040.
                        if (FragmentActivity.soundEnabled) {
                            int itemWidth = this.activity.wheelRow.getChildAt(0).getWidth();
                            int soundOffset = this.activity.getResources().getDimensionPixelSize(R.dimen.roulette_scrollview_hardcoded_value_pro_spinner_zvuk_odsazeni_zleva);
                            this.activity.cellWidth = 0;
                            this.activity.cellHeight = 0;
                            while (((Integer)this.activity.pulseAnimator.getAnimatedValue()).intValue() > this.activity.cellHeight + soundOffset) {
                                this.activity.cellHeight = ++this.activity.cellWidth * itemWidth;
                            }
                            // The listener is given soundOffset and itemWidth so it can step
                            // through cells as the scroll advances.
                            this.activity.pulseAnimator.addUpdateListener(new ScrollAnimationListener(this.activity, soundOffset, itemWidth, 2));
                        }
                    }
                }
                break;
            case 1:
                // The same choice the back key makes for the roulette screen.
                if (this.activity.spinInProgress) {
                    this.activity.showLeaveDialog();
                    break;
                }
                this.activity.showInterstitialOrExit();
                break;
            case 2:
                // Halve and double act only when the typed bet is valid. Any other button replaces
                // the bet with its own label, which must parse as a double. The press sound plays
                // even during a spin.
                if (!this.activity.spinInProgress) {
                    if (this.activity.isBetInputValid()) {
                        if (v.getId() == R.id.roulette_polovina) {
                            this.activity.betEditText.setText((CharSequence)String.valueOf(AppUtils.roundToCents(this.activity.getBetAmount() / 2.0)));
                        } else if (v.getId() == R.id.roulette_nasobek2) {
                            // For example, a bet of 6,000,000 doubles to 12,000,000, which is at
                            // least 1e7, so the field becomes 9999999. The method then returns
                            // early, skipping the press sound.
                            if (this.activity.getBetAmount() * 2.0 >= 1.0E7) {
                                this.activity.betEditText.setText((CharSequence)"9999999");
                                return;
                            }
                            this.activity.betEditText.setText((CharSequence)String.valueOf(AppUtils.roundToCents(this.activity.getBetAmount() * 2.0)));
                        }
                    }
                    if (v.getId() != R.id.roulette_polovina && v.getId() != R.id.roulette_nasobek2) {
                        this.activity.betEditText.setText((CharSequence)String.valueOf(AppUtils.roundToCents(Double.valueOf(((Button)v).getText().toString()).doubleValue())));
                    }
                }
                FragmentActivity.playSoundPress();
                break;
            case 3:
                FragmentActivity.playSoundPress();
                if (!this.activity.spinInProgress) {
                    // Each color's total is capped just below ten million. For example, 9,000,000
                    // plus a bet of 2,000,000 becomes 9999999.
                    this.activity.redBetAmount += this.activity.getBetAmount();
                    if (this.activity.redBetAmount >= 1.0E7) {
                        this.activity.redBetAmount = 9999999.0;
                    }
                    this.activity.updateBetTexts();
                    this.activity.updateSpinButtonState();
                }
                break;
            case 4:
                FragmentActivity.playSoundPress();
                if (!this.activity.spinInProgress) {
                    this.activity.greenBetAmount += this.activity.getBetAmount();
                    if (this.activity.greenBetAmount >= 1.0E7) {
                        this.activity.greenBetAmount = 9999999.0;
                    }
                    this.activity.updateBetTexts();
                    this.activity.updateSpinButtonState();
                }
                break;
            case 5:
                FragmentActivity.playSoundPress();
                if (!this.activity.spinInProgress) {
                    this.activity.blackBetAmount += this.activity.getBetAmount();
                    if (this.activity.blackBetAmount >= 1.0E7) {
                        this.activity.blackBetAmount = 9999999.0;
                    }
                    this.activity.updateBetTexts();
                    this.activity.updateSpinButtonState();
                }
                break;
            // Clears all three color bets and disables the spin button, but only when no spin is
            // running.
            default:
                if (!this.activity.spinInProgress) {
                    this.activity.blackBetAmount = 0.0;
                    this.activity.redBetAmount = 0.0;
                    this.activity.greenBetAmount = 0.0;
                    this.activity.setSpinButtonEnabled(false);
                    this.activity.updateBetTexts();
                }
        }
    }
}
