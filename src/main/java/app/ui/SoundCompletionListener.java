package app.ui;

import android.media.MediaPlayer;

import welrarix.casesimulatorultimate.BackgroundSoundService;

// When playback finishes and a playback callback is registered, posts a control message to the service's handler.
public final class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
    public final BackgroundSoundService service;

    public SoundCompletionListener(BackgroundSoundService service) {
        this.service = service;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        // The control message runs on the mainHandler's thread, and only while a playback callback
        // is registered.
        if (BackgroundSoundService.playbackCallback != null) {
            service.mainHandler.post(() -> BackgroundSoundService.playbackCallback.run());
        }
    }
}
