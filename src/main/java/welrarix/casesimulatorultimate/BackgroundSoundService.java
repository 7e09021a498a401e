/*
 * Plays background music from five raw tracks on its own HandlerThread. onCreate starts that
 * thread and queues a first MusicPlaybackTask. Intents with the actions PLAY, PAUSE and CHANGE
 * each queue a task with a different code, but PLAY does so only while the MUSIC_PLAY preference
 * is on (default true). prepareTrack installs a player for the static trackIndex at that track's
 * volume and may queue playback once. The service cannot be bound, and START_STICKY asks the
 * system to recreate it after it is killed.
 */
package welrarix.casesimulatorultimate;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.ui.MultiHolder;
import app.ui.MusicPlaybackTask;
import app.ui.SoundCompletionListener;

public class BackgroundSoundService extends Service {

    public static MultiHolder playbackCallback = null;
    /**
     * This index is shared by all instances, and prepareTrack uses it for both trackIds and
     * trackVolumes, so it must stay in 0..4.
     */
    public static int trackIndex = 0;

    public MediaPlayer mediaPlayer;

    public HandlerThread playbackThread;
    public Handler playbackHandler;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * This is a one-shot flag: prepareTrack clears it before queueing playback, so each time it is
     * set it starts at most one play task.
     */
    public volatile boolean startWhenReady = false;
    public final int[] trackIds = new int[]{R.raw.track01, R.raw.track02, R.raw.track03, R.raw.track04, R.raw.track05};
    /**
     * Volumes are matched to trackIds by index.
     */
    public final float[] trackVolumes = new float[]{1.0f, 0.85f, 0.80f, 0.80f, 0.85f};

    public final void prepareTrack() {
        // The old player is released first, so only one MediaPlayer holds resources at a time. Any
        // exception from release is ignored.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
            }
        }

        MediaPlayer player = MediaPlayer.create(this, trackIds[trackIndex]);
        // MediaPlayer.create returns null when the resource cannot be prepared. In that case no
        // new player is installed and startWhenReady stays set.
        if (player != null) {
            float volume = trackVolumes[trackIndex];
            player.setVolume(volume, volume);
            player.setOnCompletionListener(new SoundCompletionListener(this));
            mediaPlayer = player;

            if (startWhenReady) {
                startWhenReady = false;
                if (PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).getBoolean("MUSIC_PLAY", true)) {
                    playbackHandler.post(new MusicPlaybackTask(this, 1));
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        playbackThread = new HandlerThread("MusicPlaybackThread");
        playbackThread.start();
        playbackHandler = new Handler(playbackThread.getLooper());

        playbackHandler.post(new MusicPlaybackTask(this, 2));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it restarts a sticky service, and nothing is queued
        // in that case.
        if (intent == null || intent.getAction() == null) {
            return START_STICKY;
        }

        // Every action only posts a task, so tasks run one at a time, in post order, on the
        // playback thread. Unknown actions are ignored.
        switch (intent.getAction()) {
            case "PLAY":
                if (PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext).getBoolean("MUSIC_PLAY", true)) {
                    playbackHandler.post(new MusicPlaybackTask(this, 1));
                }
                break;

            case "PAUSE":
                playbackHandler.post(new MusicPlaybackTask(this, 3));
                break;

            case "CHANGE":
                playbackHandler.post(new MusicPlaybackTask(this, 0));
                break;
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (playbackThread != null) {
            // The player is released on the playback thread after the tasks already queued there,
            // so none of them uses or creates a player after the release. quitSafely still runs
            // tasks already due before the looper stops.
            playbackHandler.post(() -> {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
            playbackThread.quitSafely();
        }
        super.onDestroy();
    }
}
