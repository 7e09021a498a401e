/*
 * Maps myTarget interstitial events onto the quiz. A load sets adReady, and a failed load drops
 * myTargetInterstitial. Dismissal and failure to show both call exitQuiz, so leaving goes ahead
 * either way. Click, display and video completion need no reaction.
 */
package app.ui;

import com.my.target.ads.InterstitialAd;
import com.my.target.common.models.IAdLoadingError;

import welrarix.casesimulatorultimate.QuizActivity;

/**
 * Events of the quiz's myTarget interstitial, the one loaded when AdMob's fails. A loaded ad may
 * be shown on leaving; whether it is dismissed or fails to show, the quiz closes.
 */
public final class QuizInterstitialListener implements InterstitialAd.InterstitialAdListener {
    public final QuizActivity activity;

    public QuizInterstitialListener(QuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad(InterstitialAd interstitialAd) {
        activity.adReady = true;
    }

    @Override
    public void onNoAd(IAdLoadingError error, InterstitialAd interstitialAd) {
        // Dropping the reference is the only reaction to a failed load; adReady is left as it was.
        activity.myTargetInterstitial = null;
    }

    @Override
    public void onClick(InterstitialAd interstitialAd) {
    }

    @Override
    public void onDismiss(InterstitialAd interstitialAd) {
        activity.exitQuiz();
    }

    @Override
    public void onVideoCompleted(InterstitialAd interstitialAd) {
    }

    @Override
    public void onDisplay(InterstitialAd interstitialAd) {
    }

    @Override
    public void onFailedToShow(InterstitialAd interstitialAd) {
        activity.exitQuiz();
    }
}
