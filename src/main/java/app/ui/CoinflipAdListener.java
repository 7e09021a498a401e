/*
 * Relays the myTarget interstitial's lifecycle to CoinflipActivity. A failed load clears the
 * activity's interstitial reference and a successful load marks it ready. Closing the ad and
 * failing to show it both call finishCoinflip, so leaving the coinflip screen goes ahead whatever
 * happens to the ad. The remaining callbacks do nothing.
 */
package app.ui;

import com.my.target.ads.InterstitialAd;
import com.my.target.common.models.IAdLoadingError;

import welrarix.casesimulatorultimate.CoinflipActivity;

public final class CoinflipAdListener implements InterstitialAd.InterstitialAdListener {
   public final CoinflipActivity activity;

   public CoinflipAdListener(CoinflipActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onNoAd(IAdLoadingError error, InterstitialAd interstitial) {
      this.activity.myTargetInterstitial = null;
   }

   @Override
   public final void onLoad(InterstitialAd interstitial) {
      this.activity.myTargetInterstitialReady = true;
   }

   @Override
   public final void onVideoCompleted(InterstitialAd interstitial) {
   }

   @Override
   public final void onDisplay(InterstitialAd interstitial) {
   }

   @Override
   public final void onDismiss(InterstitialAd interstitial) {
      this.activity.finishCoinflip();
   }

   @Override
   public final void onClick(InterstitialAd interstitial) {
   }

   @Override
   public final void onFailedToShow(InterstitialAd interstitial) {
      this.activity.finishCoinflip();
   }
}
