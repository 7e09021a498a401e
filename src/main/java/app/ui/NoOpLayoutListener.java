/*
 * Implements onGlobalLayout with an empty body, so layout passes on the view it is registered with
 * trigger no work.
 */
package app.ui;

import android.view.ViewTreeObserver;

/**
 * Global-layout listener that does nothing; the flood board registers it on its map.
 */
public final class NoOpLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    @Override
    public final void onGlobalLayout() {
    }
}
