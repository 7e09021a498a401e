/*
 * Runs one of two startup tasks chosen by the code given at construction. Code 0 opens
 * FragmentActivity with the playAnim extra and closes the current activity; any other value starts
 * the Mobile Ads SDK with an AdInitListener.
 */
package app.ui;

import android.content.Intent;

import com.google.android.gms.ads.MobileAds;

import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.WelrarixActivity;

public final class StartupRunnable implements Runnable {
    public final WelrarixActivity activity;
    public final int type;

    public StartupRunnable(WelrarixActivity welrarixActivity, int i2) {
        this.type = i2;
        this.activity = welrarixActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                WelrarixActivity activity = this.activity;
                Intent intent = new Intent(activity, FragmentActivity.class);
                intent.putExtra("playAnim", true);
                activity.startActivity(intent);
                // Passing 0, 0 disables the enter and exit transition animations; pending
                // delayHandler callbacks are dropped before finish so none of them run afterwards.
                activity.overridePendingTransition(0, 0);
                activity.delayHandler.removeCallbacksAndMessages(null);
                activity.finish();
                return;
            default:
                MobileAds.initialize(this.activity, new AdInitListener());
                return;
        }
    }
}
