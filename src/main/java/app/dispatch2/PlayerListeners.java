/*
 * Groups 25 static listener callbacks for ne2 that take the listener first, followed by the event
 * values. Every one has an empty body, so calling any of them has no effect.
 */
package app.dispatch2;

import java.util.List;

import yads.fe2;
import yads.gm1;
import yads.ig0;
import yads.km1;
import yads.me2;
import yads.ne2;
import yads.oe2;
import yads.p83;
import yads.pj3;
import yads.q20;
import yads.qn0;
import yads.us1;

/** Empty listener callbacks for {@link ne2}. */
public abstract class PlayerListeners {
    /**
     * No parameter is read or dereferenced in any of these methods. A null listener or null event
     * value therefore causes no exception.
     */
    public static void onPlaybackStateChanged(ne2 listener, int playbackState) {}
    public static void onPlayerError(ne2 listener, fe2 error) {}
    public static void onTimelineChanged(ne2 listener, gm1 timeline, int reason) {}
    public static void onMediaItemChanged(ne2 listener, ig0 mediaItem) {}
    public static void onTracksChanged(ne2 listener, km1 tracks) {}
    public static void onMetadataChanged(ne2 listener, me2 mediaMetadata) {}
    /**
     * Both positions and the reason are ignored, so nothing is compared or stored.
     */
    public static void onPositionDiscontinuity(ne2 listener, oe2 oldPosition, oe2 newPosition, int reason) {}
    public static void onPlaybackParametersChanged(ne2 listener, p83 playbackParameters) {}
    public static void onVideoSizeChanged(ne2 listener, pj3 videoSize) {}
    public static void onSurfaceSizeChanged(ne2 listener, q20 surfaceSize) {}
    public static void onDeviceInfoChanged(ne2 listener, qn0 deviceInfo) {}
    public static void onCuesChanged(ne2 listener, us1 cues) {}
    /**
     * The boolean flag and the reason code pass through untouched. The same holds for the other
     * flag and reason pairs below.
     */
    public static void onPlayWhenReadyChanged(ne2 listener, boolean playWhenReady, int reason) {}
    public static void onDeviceVolumeChanged(ne2 listener, qn0 deviceVolumeInfo) {}
    /**
     * The raw List is never read, so its element type and its size do not matter.
     */
    public static void onAvailableCommandsChanged(ne2 listener, List availableCommands) {}
    public static void onIsLoadingChanged(ne2 listener, boolean isLoading) {}
    public static void onIsPlayingChanged(ne2 listener, boolean isPlaying) {}
    public static void onPlaybackSuppressionChanged(ne2 listener, boolean suppressed, int reason) {}
    public static void onPlaybackSuppressionReasonChanged(ne2 listener, int playbackSuppressionReason) {}
    public static void onRepeatModeChanged(ne2 listener, int repeatMode) {}
    public static void onSkipSilenceChanged(ne2 listener, boolean skipSilence, int reason) {}
    /**
     * MultiDispatcher.invoke calls onRenderedFirstFrame on the listener object itself, not on this
     * static helper.
     */
    public static void onRenderedFirstFrame(ne2 listener) {}
    public static void onLoadingChanged(ne2 listener, boolean isLoading) {}
    /**
     * The width and height can be any values, including zero or negatives, because nothing reads
     * them.
     */
    public static void onSurfaceDimensionsChanged(ne2 listener, int width, int height) {}
    public static void onVolumeChanged(ne2 listener, float volume) {}
}
