/*
 * Handles the system back press for many game screens through one callback class, where kind picks
 * the branch and target holds the screen it acts on. Most branches read an in-progress flag on
 * their screen and either show that screen's leave dialog or run its ad-then-exit method. Kinds 5
 * and 6 go straight to the ad-then-exit method. Kind 4 closes the main screen's open overlays, or
 * runs a press-twice-to-exit check with a toast. Kind 12 chooses between two interstitial ads and
 * finishing the screen.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import welrarix.casesimulatorultimate.CaseOpeningActivity;
import welrarix.casesimulatorultimate.CoinflipActivity;
import welrarix.casesimulatorultimate.ContractActivity;
import welrarix.casesimulatorultimate.CrashActivity;
import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.GameFloodActivity;
import welrarix.casesimulatorultimate.GamePipesActivity;
import welrarix.casesimulatorultimate.MinesActivity;
import welrarix.casesimulatorultimate.PaidOpeningActivity;
import welrarix.casesimulatorultimate.QuizActivity;
import welrarix.casesimulatorultimate.R;
import welrarix.casesimulatorultimate.RouletteActivity;
import welrarix.casesimulatorultimate.UpgraderActivity;
import welrarix.casesimulatorultimate.insp.SkinViewActivity;
import toast.MessageToast;

/** Back-press callback whose behaviour is chosen by {@code kind}. */
public final class BackPressedHandler extends OnBackPressedCallback {
    /**
     * Stored as Object and cast inside handleOnBackPressed to the class that kind expects. If the
     * runtime class does not match that cast, a ClassCastException is thrown on the first back
     * press.
     */
    public final Object target;
    /**
     * Values 0 to 12 each select one branch of handleOnBackPressed. Any other value matches no
     * active case, so the press does nothing.
     */
    public final int kind;

    public BackPressedHandler(FragmentActivity holder, int kind) {
        // Passing true makes the callback enabled from creation, so it intercepts back presses as
        // soon as it is added to a dispatcher.
        super(true);
        this.kind = kind;
        this.target = holder;
    }

    /* Library code kept as text out of the build: androidx FragmentManager's own back callback,
       which no game code creates.
    public BackPressedHandler(o1.f0_2 holder) {
        super(false);
        this.kind = 13;
        this.target = holder;
    }
    */

    @Override
    public final void handleOnBackPressed() {
        // Kinds 0 to 3 and 7 to 11 share one pattern: a flag on the screen chooses between the
        // leave-confirmation dialog and the ad-or-exit method. The flag's name and sense differ
        // per screen; for example, ContractActivity asks when contractDone is true and
        // UpgraderActivity asks when leaving is true.
        switch (this.kind) {
            case 0: {
                CaseOpeningActivity ctx = (CaseOpeningActivity) this.target;
                if (ctx.rolling) {
                    ctx.showLeaveDialog();
                } else {
                    ctx.showAdThenExit();
                }
                return;
            }
            case 1: {
                CoinflipActivity ctx = (CoinflipActivity) this.target;
                if (ctx.gameInProgress) {
                    ctx.showLeaveDialog();
                } else {
                    ctx.showInterstitialOrExit();
                }
                return;
            }
            case 2: {
                ContractActivity ctx = (ContractActivity) this.target;
                if (ctx.contractDone) {
                    ctx.showLeaveDialog();
                } else {
                    ctx.showAdThenExit();
                }
                return;
            }
            case 3: {
                CrashActivity ctx = (CrashActivity) this.target;
                // Crash asks only when it is both paused and betActive. Every other state exits at
                // once.
                if (!ctx.paused || !ctx.betActive) {
                    ctx.showAdThenExit();
                } else {
                    ctx.showLeaveDialog();
                }
                return;
            }
            case 4: {
                FragmentActivity ctx = (FragmentActivity) this.target;
                // While sellPending is set, back closes every overlay instead of leaving. Content
                // containers are emptied with removeAllViews, while overlay layers are only hidden
                // with INVISIBLE. clearAnimation runs first on each view to stop any running
                // animation. Each view is null-checked, so views that were never assigned are
                // skipped.
                if (ctx.sellPending) {
                    ctx.sellPending = false;
                    // Records that the overlays were closed through the back key.
                    ctx.overlayClosedByBack = true;
                    if (ctx.loadingContainer != null) {
                        ctx.loadingContainer.clearAnimation();
                        ctx.loadingContainer.removeAllViews();
                    }
                    if (ctx.loadingLayout != null) {
                        ctx.loadingLayout.clearAnimation();
                        ctx.loadingLayout.setVisibility(View.INVISIBLE);
                    }
                    if (ctx.inventoryOverlay != null) {
                        ctx.inventoryOverlay.clearAnimation();
                        ctx.inventoryOverlay.removeAllViews();
                    }
                    if (ctx.sellOverlay != null) {
                        ctx.sellOverlay.clearAnimation();
                        ctx.sellOverlay.setVisibility(View.INVISIBLE);
                    }
                    if (ctx.layoutL != null) {
                        ctx.layoutL.clearAnimation();
                        ctx.layoutL.removeAllViews();
                    }
                    if (ctx.contractOverlay != null) {
                        ctx.contractOverlay.clearAnimation();
                        ctx.contractOverlay.setVisibility(View.INVISIBLE);
                    }
                    if (ctx.layoutM != null) {
                        ctx.layoutM.clearAnimation();
                        ctx.layoutM.removeAllViews();
                    }
                    if (ctx.tabOverlay != null) {
                        ctx.tabOverlay.clearAnimation();
                        ctx.tabOverlay.setVisibility(View.INVISIBLE);
                    }
                    if (ctx.gamesOverlay != null) {
                        ctx.gamesOverlay.clearAnimation();
                        ctx.gamesOverlay.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // getHitRect fills the new rect, but getLocalVisibleRect then overwrites the
                    // same object. Only its boolean result, whether any part of mainView is
                    // visible, decides the branch.
                    Rect rect = ctx.visibleRect = new Rect();
                    ctx.mainView.getHitRect(rect);
                    if (ctx.mainView.getLocalVisibleRect(ctx.visibleRect)) {
                        // A second press within two seconds exits.
                        if (ctx.lastBackPressTime + 2000L > System.currentTimeMillis()) {
                            ctx.finish();
                        } else {
                            try {
                                if (!ctx.isFinishing()) {
                                    int sdk = Build.VERSION.SDK_INT;
                                    // On SDK 25 no toast is built or shown, but the press time is
                                    // still recorded below.
                                    if (sdk != 25) {
                                        MessageToast messageToast = MessageToast.makeText(0, ctx.getString(R.string.toast_press_back_exit), ctx);
                                        // The toast is restyled (background drawable, white
                                        // message text) only below API 30, where text toasts still
                                        // expose their view through getView.
                                        if (sdk < 30) {
                                            View toastView = messageToast.toast.getView();
                                            toastView.setBackground(ctx.getDrawable(R.drawable.toast_drawable));
                                            ((TextView) toastView.findViewById(android.R.id.message)).setTextColor(Color.WHITE);
                                        }
                                        // Checked again right before showing, since building the
                                        // toast happens in between.
                                        if (!ctx.isFinishing()) {
                                            messageToast.show();
                                        }
                                        // Disabling this callback means the next back press
                                        // bypasses this handler until something enables it again.
                                        ctx.backPressedCallback.setEnabled(false);
                                    }
                                }
                            } catch (WindowManager.BadTokenException e) {
                                // A BadTokenException from the toast window is only printed. The
                                // press time is still stored, because the store follows the try
                                // block.
                                e.printStackTrace();
                            }
                            ctx.lastBackPressTime = System.currentTimeMillis();
                        }
                    } else {
                        // When no part of mainView is visible, back finishes at once with no
                        // confirmation.
                        ctx.finish();
                    }
                }
                return;
            }
            case 5: {
                ((GameFloodActivity) this.target).showAdThenClose();
                return;
            }
            case 6: {
                ((GamePipesActivity) this.target).showAdAndExit();
                return;
            }
            case 7: {
                MinesActivity ctx = (MinesActivity) this.target;
                if (ctx.gameActive) {
                    ctx.showLeaveDialog();
                } else {
                    ctx.showAdThenExit();
                }
                return;
            }
            case 8: {
                PaidOpeningActivity ctx = (PaidOpeningActivity) this.target;
                if (ctx.isOpening) {
                    ctx.showLeaveDialog();
                } else {
                    ctx.showAdOrExit();
                }
                return;
            }
            case 9: {
                QuizActivity ctx = (QuizActivity) this.target;
                if (ctx.inQuiz) {
                    ctx.showLeaveDialog();
                } else {
                    ctx.showExitAd();
                }
                return;
            }
            case 10: {
                RouletteActivity ctx = (RouletteActivity) this.target;
                if (ctx.spinInProgress) {
                    ctx.showLeaveDialog();
                } else {
                    ctx.showInterstitialOrExit();
                }
                return;
            }
            case 11: {
                UpgraderActivity ctx = (UpgraderActivity) this.target;
                if (ctx.leaving) {
                    ctx.showLeaveDialog();
                } else {
                    ctx.exitWithAd();
                }
                return;
            }
            case 12: {
                SkinViewActivity ctx = (SkinViewActivity) this.target;
                // The AdMob interstitialAd is shown when isGetXpEnabled is true and the ad is
                // loaded. If it is not loaded but isRenderPaused is true, myTargetInterstitial is
                // shown instead. In every other case the screen cleans up and finishes.
                if (!ctx.isGetXpEnabled() || ctx.interstitialAd == null) {
                    if (!ctx.isGetXpEnabled() || !ctx.isRenderPaused) {
                        ctx.cleanUpAndFinish();
                        return;
                    }
                    // Sound is paused through the sound service before either ad takes the screen.
                    AppUtils.startSoundService(ctx, "PAUSE");
                    ctx.myTargetInterstitial.show();
                    return;
                }
                AppUtils.startSoundService(ctx, "PAUSE");
                // ActivityAdCallback with kind 12 receives the full-screen events of this ad. It
                // is attached before show so that no event is missed.
                ctx.interstitialAd.setFullScreenContentCallback(new ActivityAdCallback(ctx, 12));
                ctx.interstitialAd.show(ctx);
                return;
            }
            default:
                /* Library code kept as text out of the build (FragmentManager's callback, above).
                o1.f0_2 handler = (o1.f0_2) this.target;
                handler.y(true);
                if (handler.h.isEnabled()) {
                    handler.N();
                    return;
                }
                handler.g.c.a();
                */
        }
    }
}
