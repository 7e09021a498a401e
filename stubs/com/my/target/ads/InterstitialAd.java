/*
 * Stand-in for the myTarget SDK (com.my.target.ads.InterstitialAd), which can't be had here: the
 * SDK is not on the registries these machines reach.
 */
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.my.target.common.models.IAdLoadingError;

/**
 * An interstitial for a slot. load() always reports loaded; show() shows nothing and reports
 * displayed, then dismissed. The listener is called on the main thread.
 */
public final class InterstitialAd {
    private InterstitialAdListener listener;

    /**
     * The slotId and context are ignored here; no ad is fetched, so onNoAd, onClick,
     * onVideoCompleted and onFailedToShow are never called.
     */
    public InterstitialAd(int slotId, Context context) {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onLoad(this);
            }
        });
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onDisplay(this);
                listener.onDismiss(this);
            }
        });
    }

    /**
     * Interstitial events.
     */
    public interface InterstitialAdListener {
        void onLoad(InterstitialAd ad);

        void onNoAd(IAdLoadingError error, InterstitialAd ad);

        void onClick(InterstitialAd ad);

        void onDismiss(InterstitialAd ad);

        void onVideoCompleted(InterstitialAd ad);

        void onDisplay(InterstitialAd ad);

        void onFailedToShow(InterstitialAd ad);
    }
}
