/*
 * Static player hooks for div video views that do nothing, and getPlayer always returns null, so
 * no player is ever attached, scaled or enabled through them.
 */
package app.draletix;

import com.yandex.div.core.player.DivPlayer;
import com.yandex.div.core.player.DivVideoAttachable;
import com.yandex.div2.DivVideoScale;

public abstract class DivVideoAttachables {
    public static void attachPlayer(DivVideoAttachable divVideoPlayerView, DivPlayer player) {
        // no-op
    }

    public static void detachPlayer(DivVideoAttachable divVideoPlayerView) {
        // no-op
    }

    public static DivPlayer getPlayer(DivVideoAttachable divVideoPlayerView) {
        return null;
    }

    public static void setScale(DivVideoAttachable divVideoPlayerView, DivVideoScale scale) {
        // no-op
    }

    public static void setPlaybackEnabled(DivVideoAttachable divVideoPlayerView, boolean enabled) {
        // no-op
    }
}
