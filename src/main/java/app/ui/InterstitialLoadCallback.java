/*
 * Google Mobile Ads load callback shared by twelve screens, where `mode` picks the activity
 * subclass and field to use. A loaded AdMob interstitial is stored on that screen. If loading
 * fails, the screen's AdMob field is nulled and a myTarget interstitial is built instead. It uses
 * `AppUtils.createInterstitialAd` with the screen's own slot string resource and gets the screen's
 * own listener before `load()` is called. The activity passed in must match the mode, or the cast
 * throws `ClassCastException`.
 */
package app.ui;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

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
import app.skinview.InterstitialAdHandler;

/*
 * Handles interstitial ad loads: a loaded ad goes to the screen; on a failure the screen turns to
 * a myTarget interstitial
 */

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    /**
     * The mode maps to a screen: 0 `CaseOpening`, 1 `Coinflip`, 2 `Contract`, 3 `Crash`, 4
     * `GameFlood`, 5 `GamePipes`, 6 `Mines`, 7 `PaidOpening`, 8 `Quiz`, 9 `Roulette`, 10
     * `Upgrader`. Any other value, negatives included, maps to `SkinViewActivity`.
     */
    public final int mode;
    public final FragmentActivity activity;

    public InterstitialLoadCallback(FragmentActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /** Hands the loaded ad to the screen, which shows it on leaving. */
    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        // The field name differs per screen (`interstitialAd`, `androidInterstitial`,
        // `adMobInterstitial`, `admobInterstitialAd`, `fullScreenInterstitialAd`,
        // `admobInterstitial`), so each case writes the field its screen declares.
        switch (mode) {
            case 0:
                ((CaseOpeningActivity) activity).interstitialAd = interstitialAd;
                break;
            case 1:
                ((CoinflipActivity) activity).androidInterstitial = interstitialAd;
                break;
            case 2:
                ((ContractActivity) activity).interstitialAd = interstitialAd;
                break;
            case 3:
                ((CrashActivity) activity).adMobInterstitial = interstitialAd;
                break;
            case 4:
                ((GameFloodActivity) activity).interstitialAd = interstitialAd;
                break;
            case 5:
                ((GamePipesActivity) activity).interstitialAd = interstitialAd;
                break;
            case 6:
                ((MinesActivity) activity).admobInterstitialAd = interstitialAd;
                break;
            case 7:
                ((PaidOpeningActivity) activity).fullScreenInterstitialAd = interstitialAd;
                break;
            case 8:
                ((QuizActivity) activity).interstitialAd = interstitialAd;
                break;
            case 9:
                ((RouletteActivity) activity).interstitialAd = interstitialAd;
                break;
            case 10:
                ((UpgraderActivity) activity).admobInterstitial = interstitialAd;
                break;
            // Every unmatched mode lands here, so a wrong mode paired with a non-SkinView activity
            // fails on this cast.
            default:
                ((SkinViewActivity) activity).interstitialAd = interstitialAd;
                break;
        }
    }

    /**
     * Each case follows the same order: clear the AdMob field, create the myTarget ad, attach the
     * listener, then `load()`. The listener has to be set before loading so the load and no-ad
     * events reach it.
     */
    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        switch (mode) {
            case 0:
                CaseOpeningActivity caseOpening = (CaseOpeningActivity)activity;
                // Clearing the failed AdMob slot leaves the myTarget ad as the screen's only
                // interstitial candidate.
                caseOpening.interstitialAd = null;
                // `CaseOpening` passes its `context` field, while most other screens pass
                // `appContext`.
                caseOpening.myTargetInterstitial = AppUtils.createInterstitialAd(caseOpening.context, caseOpening.getString(R.string.mytarget_caseopening_interstitial));
                caseOpening.myTargetInterstitial.setListener(new CaseOpeningInterstitialListener(caseOpening));
                caseOpening.myTargetInterstitial.load();
                break;
            case 1:
                CoinflipActivity coinflip = (CoinflipActivity)activity;
                coinflip.androidInterstitial = null;
                coinflip.myTargetInterstitial = AppUtils.createInterstitialAd(coinflip.appContext, coinflip.getString(R.string.mytarget_coinflip_interstitial));
                coinflip.myTargetInterstitial.setListener(new CoinflipAdListener(coinflip));
                // `CoinflipAdListener` receives the myTarget events for this screen in place of
                // AdMob's callbacks.
                coinflip.myTargetInterstitial.load();
                break;
            case 2:
                ContractActivity contract = (ContractActivity)activity;
                contract.interstitialAd = null;
                contract.myTargetInterstitial = AppUtils.createInterstitialAd(contract.appContext, contract.getString(R.string.mytarget_contract_interstitial));
                contract.myTargetInterstitial.setListener(new ContractAdListener(contract));
                contract.myTargetInterstitial.load();
                break;
            case 3:
                CrashActivity crash = (CrashActivity)activity;
                crash.adMobInterstitial = null;
                crash.myTargetInterstitial = AppUtils.createInterstitialAd(crash.appContext, crash.getString(R.string.mytarget_crash_interstitial));
                crash.myTargetInterstitial.setListener(new CrashAdListener(crash));
                crash.myTargetInterstitial.load();
                break;
            case 4:
                GameFloodActivity flood = (GameFloodActivity)activity;
                flood.interstitialAd = null;
                flood.myTargetInterstitial = AppUtils.createInterstitialAd(flood.appContext, flood.getString(R.string.mytarget_flood_interstitial));
                flood.myTargetInterstitial.setListener(new FloodAdListener(flood));
                // `FloodAdListener` sets `myTargetReady` when this load succeeds and nulls
                // `myTargetInterstitial` when no ad is served.
                flood.myTargetInterstitial.load();
                break;
            case 5:
                GamePipesActivity pipes = (GamePipesActivity)activity;
                pipes.interstitialAd = null;
                pipes.myTargetInterstitial = AppUtils.createInterstitialAd(pipes.appContext, pipes.getString(R.string.mytarget_pipes_interstitial));
                pipes.myTargetInterstitial.setListener(new GamePipesAdListener(pipes));
                pipes.myTargetInterstitial.load();
                break;
            case 6:
                MinesActivity mines = (MinesActivity)activity;
                mines.admobInterstitialAd = null;
                // Mines stores the myTarget ad in `targetInterstitialAd` rather than
                // `myTargetInterstitial`.
                mines.targetInterstitialAd = AppUtils.createInterstitialAd(mines.appContext, mines.getString(R.string.mytarget_mines_interstitial));
                mines.targetInterstitialAd.setListener(new MinesAdListener(mines));
                mines.targetInterstitialAd.load();
                break;
            case 7:
                PaidOpeningActivity paidOpening = (PaidOpeningActivity)activity;
                paidOpening.fullScreenInterstitialAd = null;
                // `PaidOpening` uses `myTargetInterstitialAd` and the generic
                // `InterstitialListener`.
                paidOpening.myTargetInterstitialAd = AppUtils.createInterstitialAd(paidOpening.appContext, paidOpening.getString(R.string.mytarget_paidopening_interstitial));
                paidOpening.myTargetInterstitialAd.setListener(new InterstitialListener(paidOpening));
                paidOpening.myTargetInterstitialAd.load();
                break;
            case 8:
                QuizActivity quiz = (QuizActivity)activity;
                quiz.interstitialAd = null;
                quiz.myTargetInterstitial = AppUtils.createInterstitialAd(quiz.appContext, quiz.getString(R.string.mytarget_quiz_interstitial));
                quiz.myTargetInterstitial.setListener(new QuizInterstitialListener(quiz));
                quiz.myTargetInterstitial.load();
                break;
            case 9:
                RouletteActivity roulette = (RouletteActivity)activity;
                roulette.interstitialAd = null;
                // Roulette passes the activity itself as the context instead of an `appContext`
                // field.
                roulette.myTargetInterstitial = AppUtils.createInterstitialAd(roulette, roulette.getString(R.string.mytarget_roulette_interstitial));
                roulette.myTargetInterstitial.setListener(new RouletteAdListener(roulette));
                roulette.myTargetInterstitial.load();
                break;
            case 10:
                UpgraderActivity upgrader = (UpgraderActivity)activity;
                upgrader.admobInterstitial = null;
                upgrader.myTargetInterstitial = AppUtils.createInterstitialAd(upgrader.appContext, upgrader.getString(R.string.mytarget_upgrader_interstitial));
                upgrader.myTargetInterstitial.setListener(new UpgraderAdListener(upgrader));
                upgrader.myTargetInterstitial.load();
                break;
            default:
                SkinViewActivity skinView = (SkinViewActivity)activity;
                skinView.interstitialAd = null;
                skinView.myTargetInterstitial = AppUtils.createInterstitialAd(skinView.appContext, skinView.getString(R.string.mytarget_skinview_interstitial));
                // The listener for the skin view screen is `InterstitialAdHandler` from
                // `app.skinview`.
                skinView.myTargetInterstitial.setListener(new InterstitialAdHandler(skinView));
                skinView.myTargetInterstitial.load();
                break;
        }
    }
}
