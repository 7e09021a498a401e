/*
 * Adds the held ad view to the held container when the ad view reports a load, and only if that
 * container is not null; the no-ad, show and click callbacks do nothing.
 */
package app.ui;

import android.widget.LinearLayout;

import com.my.target.ads.MyTargetView;
import com.my.target.common.models.IAdLoadingError;

public final class AdViewListener implements MyTargetView.MyTargetViewListener {
    public final LinearLayout container;
    public final MyTargetView adView;

    public AdViewListener(LinearLayout root, MyTargetView advertisement) {
        this.container = root;
        this.adView = advertisement;
    }

    @Override
    public final void onLoad(MyTargetView view) {
        if (container != null) {
            container.addView(adView);
        }

    }

    @Override
    public final void onNoAd(IAdLoadingError error, MyTargetView view) {
    }

    @Override
    public final void onShow(MyTargetView view) {
    }

    @Override
    public final void onClick(MyTargetView view) {
    }
}
