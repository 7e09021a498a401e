/*
 * Handles clicks on a banner overlay placed inside the host fragment's wholeCaseLayout. Mode 0
 * (the close button) only removes the banner. Any other mode removes the banner and then opens the
 * store listing for FragmentActivity.packageName. The banner and its owner are fixed at
 * construction, so each instance acts on one banner only.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import welrarix.casesimulatorultimate.FragmentActivity;

public final class AdBannerClickListener implements View.OnClickListener {
    public final int mode;
    public final ServerCheckTask owner;
    public final RelativeLayout layout;

    public AdBannerClickListener(ServerCheckTask bannerDownloader, RelativeLayout relativeLayout, int mode) {
        this.mode = mode;
        this.owner = bannerDownloader;
        this.layout = relativeLayout;
    }

    @Override
    public final void onClick(View v) {
        if (this.mode == 0) {
            // The 🇽 button on the banner was pressed
            if (layout != null && this.owner.host.wholeCaseLayout != null) {
                ViewGroup rootLayout = this.owner.host.wholeCaseLayout;
                RelativeLayout relativeLayout = layout;
                rootLayout.removeView(relativeLayout);
            }
            return;
        }
        // Clicked the banner area
        if (layout == null || this.owner.host.wholeCaseLayout == null) return;
        ViewGroup rootLayout = this.owner.host.wholeCaseLayout;
        RelativeLayout relativeLayout = layout;
        rootLayout.removeView(relativeLayout);
        Fragment baseActivity = this.owner.host;
        Intent baseIntent = new Intent("android.intent.action.VIEW");
        baseIntent.setData(Uri.parse("market://details?id=" + FragmentActivity.packageName));
        // The market: scheme needs an installed store app to handle it. When none can,
        // ActivityNotFoundException falls back to the same listing over http, which a browser
        // opens.
        try {
            baseActivity.startActivity(baseIntent);
        } catch (ActivityNotFoundException e) {
            baseActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + FragmentActivity.packageName)));
        }
    }
}
