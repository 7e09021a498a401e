/*
 * Routes a full-screen ad's end to the exit method of the screen that showed it. The switch on
 * kind casts activity to that screen's class and calls that screen's own finishing method. The
 * dismissed and failed-to-show events both lead there, so leaving never waits on the ad.
 */
package app.ui;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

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
import welrarix.casesimulatorultimate.RouletteActivity;
import welrarix.casesimulatorultimate.UpgraderActivity;
import welrarix.casesimulatorultimate.insp.SkinViewActivity;

/**
 * Events of the interstitial a game screen shows on leaving; kind picks the screen (0 case
 * opening, 1 coinflip, 2 contract, 3 crash, 5 flood, 6 pipes, 7 mines, 8 paid opening, 9 quiz,
 * 10 roulette, 11 upgrader, 12 skin view). Whether the ad is dismissed or fails to show, the
 * screen closes.
 */
public final class ActivityAdCallback extends FullScreenContentCallback {

    /**
     * Must be an instance of the class that kind names; otherwise the cast in closeScreen throws
     * ClassCastException.
     */
    public final FragmentActivity activity;
    /**
     * This numbering differs from BannerAdListener's, where 4 is flood and 5 is pipes.
     */
    public final int kind;

    public ActivityAdCallback(FragmentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** Closes the screen the way its own exit does. */
    public final void closeScreen() {
        // Kind 4 and any number outside the listed cases reach default and close nothing, so the
        // screen stays open.
        switch (kind) {
            case 0:
                ((CaseOpeningActivity) activity).releaseAndFinish();
                break;
            case 1:
                ((CoinflipActivity) activity).finishCoinflip();
                break;
            case 2:
                ((ContractActivity) activity).cleanupAndFinish();
                break;
            case 3:
                ((CrashActivity) activity).exitActivity();
                break;
            case 5:
                ((GameFloodActivity) activity).closeActivity();
                break;
            case 6:
                ((GamePipesActivity) activity).exitActivity();
                break;
            case 7:
                ((MinesActivity) activity).closeScreen();
                break;
            case 8:
                ((PaidOpeningActivity) activity).releaseAndFinish();
                break;
            case 9:
                ((QuizActivity) activity).exitQuiz();
                break;
            case 10:
                ((RouletteActivity) activity).exitRoulette();
                break;
            case 11:
                ((UpgraderActivity) activity).releaseResources();
                break;
            case 12:
                ((SkinViewActivity) activity).cleanUpAndFinish();
                break;
            default:
                break;
        }
    }

    /**
     * Called after the user closes the ad, so the screen leaves only once the ad is gone.
     */
    @Override
    public final void onAdDismissedFullScreenContent() {
        closeScreen();
    }

    /**
     * A failed show also closes the screen, so the exit the ad was meant to precede still happens.
     */
    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        closeScreen();
    }
}
