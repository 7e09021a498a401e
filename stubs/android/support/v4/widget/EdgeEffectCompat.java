/*
 * Stand-in for the Android Support Library (android.support.v4.widget.EdgeEffectCompat), which
 * can't be had here: com.android.support:support-v4, which GraphView calls, is served by no
 * registry these machines reach (androidx replaced it).
 */
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EdgeEffect;

/**
 * The overscroll glow GraphView draws at its edges, passed on to the platform's EdgeEffect.
 */
public final class EdgeEffectCompat {
    private final EdgeEffect edgeEffect;

    public EdgeEffectCompat(Context context) {
        this.edgeEffect = new EdgeEffect(context);
    }

    public void setSize(int width, int height) {
        edgeEffect.setSize(width, height);
    }

    public boolean isFinished() {
        return edgeEffect.isFinished();
    }

    public boolean onPull(float deltaDistance) {
        edgeEffect.onPull(deltaDistance);
        return true;
    }

    public boolean onRelease() {
        edgeEffect.onRelease();
        return edgeEffect.isFinished();
    }

    public boolean draw(Canvas canvas) {
        return edgeEffect.draw(canvas);
    }
}
