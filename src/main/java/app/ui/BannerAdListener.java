/*
 * Moves a game screen's banner into its ad bar once an ad loads, and hides the bar when loading
 * fails. getBanner casts activity to the class that kind names to fetch that screen's AdView. The
 * load callback then attaches the view, at most once.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import welrarix.casesimulatorultimate.CoinflipActivity;
import welrarix.casesimulatorultimate.ContractActivity;
import welrarix.casesimulatorultimate.CrashActivity;
import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.GameFloodActivity;
import welrarix.casesimulatorultimate.GamePipesActivity;
import welrarix.casesimulatorultimate.MinesActivity;
import welrarix.casesimulatorultimate.QuizActivity;
import welrarix.casesimulatorultimate.RouletteActivity;
import welrarix.casesimulatorultimate.UpgraderActivity;

/**
 * Banner events of a game screen; kind picks the screen whose banner this is (1 coinflip,
 * 2 contract, 3 crash, 4 flood, 5 pipes, 6 mines, 8 quiz, 9 roulette, 10 upgrader). A loaded
 * banner is put into the screen's ad bar; a failed one hides the bar.
 */
public final class BannerAdListener extends AdListener {

    /**
     * Must be an instance of the class that kind names, or the cast in getBanner throws
     * ClassCastException.
     */
    public final FragmentActivity activity;
    public final LinearLayout adBar;
    public final int kind;

    public BannerAdListener(FragmentActivity activity, LinearLayout adBar, int kind) {
        this.activity = activity;
        this.adBar = adBar;
        this.kind = kind;
    }

    /** The screen's banner view, or null for a kind without one. */
    public final AdView getBanner() {
        // Kind 7, and any number outside the listed cases, returns null.
        switch (kind) {
            case 1:
                return ((CoinflipActivity) activity).bannerAdView;
            case 2:
                return ((ContractActivity) activity).adView;
            case 3:
                return ((CrashActivity) activity).bannerAd;
            case 4:
                return ((GameFloodActivity) activity).adView;
            case 5:
                return ((GamePipesActivity) activity).adView;
            case 6:
                return ((MinesActivity) activity).bannerAdView;
            case 8:
                return ((QuizActivity) activity).adView;
            case 9:
                return ((RouletteActivity) activity).adView;
            case 10:
                return ((UpgraderActivity) activity).bannerAdView;
            default:
                return null;
        }
    }

    @Override
    public final void onAdLoaded() {
        AdView banner = getBanner();
        // The parent check keeps a banner that loads again from being added twice, since addView
        // throws IllegalStateException for a view that already has a parent.
        if (banner != null && banner.getParent() == null) {
            adBar.addView(banner);
        }
        // The bar is shown even when getBanner returned null, in which case it shows whatever it
        // already holds.
        adBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // GONE rather than INVISIBLE frees the bar's space in the layout.
        adBar.setVisibility(View.GONE);
    }
}
