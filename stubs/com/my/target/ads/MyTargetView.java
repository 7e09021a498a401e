/*
 * Stand-in for the myTarget SDK (com.my.target.ads.MyTargetView), which can't be had here: the SDK
 * is not on the registries these machines reach.
 */
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.my.target.common.models.IAdLoadingError;

/**
 * A banner view for a slot that draws nothing and takes no room. load() reports loaded to the
 * listener on the main thread.
 */
public final class MyTargetView extends View {
    private MyTargetViewListener listener;

    public MyTargetView(Context context) {
        super(context);
    }

    /**
     * Ignored here; the real view loads ads for this slot.
     */
    public void setSlotId(int slotId) {
    }

    public void setListener(MyTargetViewListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports loaded here; onNoAd, onShow and onClick are never called.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onLoad(this);
            }
        });
    }

    /**
     * Drops the listener: nothing is reported after this.
     */
    public void destroy() {
        listener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /**
     * Banner events.
     */
    public interface MyTargetViewListener {
        void onLoad(MyTargetView view);

        void onNoAd(IAdLoadingError error, MyTargetView view);

        void onShow(MyTargetView view);

        void onClick(MyTargetView view);
    }
}
