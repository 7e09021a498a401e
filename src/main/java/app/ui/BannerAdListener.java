package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import welrarix.casesimulatorultimate.FragmentActivity;

/**
 * Banner listener of the game screens: the screen's ad bar shows once its banner has loaded and
 * hides when the banner fails. kind is the screen's number (0 case opening, 1 coinflip,
 * 2 contract, 3 crash, 4 flood, 5 pipes, 6 mines, 7 paid opening, 8 quiz, 9 roulette,
 * 10 upgrader).
 */
public final class BannerAdListener extends AdListener {
    public final FragmentActivity activity;
    public final LinearLayout adBar;
    public final int kind;

    public BannerAdListener(FragmentActivity activity, LinearLayout adBar, int kind) {
        this.activity = activity;
        this.adBar = adBar;
        this.kind = kind;
    }

    @Override
    public void onAdLoaded() {
        if (!activity.isFinishing()) {
            adBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        adBar.setVisibility(View.GONE);
    }
}
