/*
 * Stand-in for the myTarget SDK (com.my.target.ads.RewardedAd), which can't be had here: the SDK
 * is not on the registries these machines reach.
 */
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.my.target.common.models.IAdLoadingError;

/**
 * A rewarded ad for a slot. load() always reports loaded; show() shows nothing and reports
 * displayed, the reward, then dismissed. The listener is called on the main thread.
 */
public final class RewardedAd {
    private RewardedAdListener listener;

    /**
     * The slotId and context are ignored here; no ad is fetched.
     */
    public RewardedAd(int slotId, Context context) {
    }

    public void setListener(RewardedAdListener listener) {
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
                // A reward is granted on every show here, without any ad being watched; onClick,
                // onNoAd and onFailedToShow are never called.
                listener.onReward(new Reward(), this);
                listener.onDismiss(this);
            }
        });
    }

    /**
     * Drops the listener: nothing is reported after this.
     */
    public void destroy() {
        listener = null;
    }

    /**
     * Rewarded ad events.
     */
    public interface RewardedAdListener {
        void onLoad(RewardedAd ad);

        void onNoAd(IAdLoadingError error, RewardedAd ad);

        void onClick(RewardedAd ad);

        void onDismiss(RewardedAd ad);

        void onReward(Reward reward, RewardedAd ad);

        void onDisplay(RewardedAd ad);

        void onFailedToShow(RewardedAd ad);
    }
}
