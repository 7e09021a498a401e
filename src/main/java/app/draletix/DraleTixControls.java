/*
 * Static playback controls for a DivPlayer where every method ignores its arguments, so play,
 * pause, seek, release, observer and mute calls have no effect.
 */
package app.draletix;

import com.yandex.div.core.player.DivPlayer;

public abstract class DraleTixControls {
    public static void play(DivPlayer player) {
        // no-op
    }

    public static void pause(DivPlayer player) {
        // no-op
    }

    public static void seekTo(DivPlayer player, long timeMicroseconds) {
        // no-op
    }

    public static void release(DivPlayer player) {
        // no-op
    }

    public static void addObserver(DivPlayer player, DivPlayer.Observer observer) {
        // no-op
    }

    public static void setMuted(DivPlayer player, boolean isMuted) {
        // no-op
    }
}
