/*
 * Robolectric tests for the games tab. Each test stores an XP value in the default preferences,
 * starts the main activity, selects tab 5 and locates the attached GamesFragment. The tests then
 * click its views and check preferences, static fields of BackgroundSoundService and the service
 * requests the clicks send. Those requests queue in the shadow application until one of two
 * helpers drains them: serviceActions only reads them, while deliver feeds each one to a real
 * service instance and runs its playback thread. The music tests drain the queue right after
 * startup, so later checks see only the requests that the clicks sent.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import welrarix.casesimulatorultimate.BackgroundSoundService;
import welrarix.casesimulatorultimate.ContentProviders;
import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.PerkCard;
import welrarix.casesimulatorultimate.R;

/** The games tab: music kits and their player, perk cards and ranks. */
@RunWith(RobolectricTestRunner.class)
public class GamesTabTest {

    private SharedPreferences prefs;
    private ShadowApplication app;
    /**
     * Set by gamesTab. The perk test pauses and resumes the activity through it to make the tab
     * refresh.
     */
    private ActivityController<FragmentActivity> controller;

    @Before
    public void providers() {
        ContentProviders.setUp();
        AppInitializer.getInstance().reload();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The shadow records every startService intent in order, which the two helpers below
        // consume.
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Starts the main screen with the XP given and shows the games tab. */
    private GamesFragment gamesTab(int xp) {
        // commit writes synchronously, so the XP is stored before the activity reads it during
        // setup.
        prefs.edit().putInt("USER_PROGRESS", xp).commit();
        // setup drives the activity through create, start and resume, so its views exist on
        // return.
        controller = Robolectric.buildActivity(FragmentActivity.class, new Intent()).setup();
        FragmentActivity main = controller.get();
        main.selectTab(5);
        // Runs the fragment transaction and any posted work, so the fragment list below includes
        // the games page.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GamesFragment) {
                return (GamesFragment) f;
            }
        }
        // Fails the test if no GamesFragment is attached after the tab switch.
        throw new AssertionError("no games page");
    }

    /** Hands the sound service the requests sent since the last call; their actions. */
    private String deliver(BackgroundSoundService service) {
        String actions = "";
        // getNextStartedService removes and returns the oldest recorded intent, and null once the
        // queue is empty.
        for (Intent i = app.getNextStartedService(); i != null; i = app.getNextStartedService()) {
            service.onStartCommand(i, 0, 1);
            actions += " " + i.getAction();
        }
        // Idling the playback thread's looper runs the work that onStartCommand posted there
        // before the result is checked. With no requests, the result is an empty string.
        shadowOf(service.playbackThread.getLooper()).idle();
        return actions.trim();
    }

    /** The actions of the sound service requests since the last call. */
    private String serviceActions() {
        StringBuilder actions = new StringBuilder();
        for (Intent i = app.getNextStartedService(); i != null; i = app.getNextStartedService()) {
            // Every drained request must be addressed to BackgroundSoundService.
            assertEquals(BackgroundSoundService.class.getName(), i.getComponent().getClassName());
            actions.append(i.getAction()).append(' ');
        }
        return actions.toString().trim();
    }

    @Test
    public void musicKitIsChosenAndPlayerButtonsToggle() {
        // 300 XP is rank 2: the kits of rank 0 and 1 are open.
        GamesFragment games = gamesTab(300);
        // Discards the requests sent during startup.
        serviceActions();
        games.musicKits[1].cellLayout.performClick();
        assertEquals(1, prefs.getInt("MUSIC_ID", 0));
        assertTrue(prefs.getBoolean("GS_I_MUS_1", false));
        assertEquals(1, BackgroundSoundService.trackIndex);
        // Choosing an open kit sends two requests in order: CHANGE, then PLAY.
        assertEquals("CHANGE PLAY", serviceActions());
        assertEquals("Skyline", games.musicNameText.getText().toString());
        // A locked kit does nothing.
        games.musicKits[2].cellLayout.performClick();
        assertEquals(1, prefs.getInt("MUSIC_ID", 0));
        // An empty string means the click sent no request at all.
        assertEquals("", serviceActions());

        games.rootView.findViewById(R.id.games_music_play).performClick();
        assertFalse(prefs.getBoolean("MUSIC_PLAY", true));
        assertEquals("PAUSE", serviceActions());
        games.rootView.findViewById(R.id.games_music_play).performClick();
        assertTrue(prefs.getBoolean("MUSIC_PLAY", false));
        assertEquals("PLAY", serviceActions());
        games.rootView.findViewById(R.id.games_music_shuffle).performClick();
        assertTrue(prefs.getBoolean("MUSIC_SHUFFLE", false));
        // The button's image is checked through the resource it was created from, which shows the
        // pressed shuffle state.
        assertEquals(R.drawable.music_shuffle_press, shadowOf(games.musicShuffleBtn.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void endOfTrackPlaysAnOpenKit() {
        // Every track here lasts one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Shuffle is stored before startup so the service picks its next kit at random.
        prefs.edit().putBoolean("MUSIC_SHUFFLE", true).commit();
        GamesFragment games = gamesTab(600);
        // The service is only created here. The activity's queued requests reach it through
        // deliver.
        BackgroundSoundService service = Robolectric.buildService(BackgroundSoundService.class).create().get();
        deliver(service);
        assertTrue(service.mediaPlayer.isPlaying());
        for (int n = 0; n < 8; n++) {
            MediaPlayer ended = service.mediaPlayer;
            // Two seconds passes the one-second track, so its completion fires. The playback
            // looper then runs what the completion posted, and the main looper runs anything
            // posted back from it. After that, deliver hands over the CHANGE and PLAY requests
            // that result.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            shadowOf(service.playbackThread.getLooper()).idle();
            ShadowLooper.idleMainLooper();
            assertEquals("CHANGE PLAY", deliver(service));
            // Each completion must create a new player, and that player must be playing. Eight
            // rounds give shuffle several random picks to check.
            assertTrue(service.mediaPlayer != ended && service.mediaPlayer.isPlaying());
            // 600 XP is rank 3: shuffle picks one of the kits that need rank 0, 1 or 3.
            int kit = prefs.getInt("MUSIC_ID", -1);
            assertEquals(kit, BackgroundSoundService.trackIndex);
            assertTrue("kit " + kit, games.musicKits[kit].index <= 3);
        }
        service.onDestroy();
    }

    @Test
    public void stoppingTheServiceReleasesATrackStillBeingChanged() throws InterruptedException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        BackgroundSoundService service = Robolectric.buildService(BackgroundSoundService.class).create().get();
        deliver(service);
        MediaPlayer first = service.mediaPlayer;
        // A kit change still queued behind a busy playback thread when the service stops.
        CountDownLatch busy = new CountDownLatch(1);
        // This task blocks the playback thread, so the CHANGE posted next is still waiting when
        // onDestroy runs.
        service.playbackHandler.post(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
            }
        });
        service.onStartCommand(new Intent("CHANGE"), 0, 1);
        service.onDestroy();
        // Releasing the latch lets the thread drain its queue. join waits at most five seconds for
        // it to end.
        busy.countDown();
        service.playbackThread.join(5000);
        assertFalse(service.playbackThread.isAlive());
        assertNull(service.mediaPlayer);
        // END is the shadow state of a released player, so the first track was released even
        // though a change was pending.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void unlockedPerkCardOpensItsPopup() {
        GamesFragment games = gamesTab(0);
        // The first entry of the perk list is expected to be a PerkCard.
        PerkCard first = (PerkCard) games.perkManager.perks.get(0);
        assertTrue(first.locked);
        // The first card needs rank 1 (100 XP): back from a game screen that gave the XP, the
        // tab shows it unlocked.
        FragmentActivity.userProgress = 100;
        // The static progress is changed directly, and the pause and resume cycle makes the tab
        // re-read it.
        controller.pause().resume();
        assertFalse(first.locked);
        first.iconView.performClick();
        View overlay = games.rootView.findViewById(R.id.games_layout_over);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("+2 XP for every case opened", ((TextView) overlay.findViewById(R.id.perk_popup_desc)).getText().toString());
        overlay.performClick();
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        // Closing the overlay also removes the popup's views from it, not just its visibility.
        assertNull(overlay.findViewById(R.id.perk_popup_desc));
    }

    @Test
    public void perkSummarySumsTheReachedCards() {
        // 600 XP is rank 3: cards of levels 1 to 3 count: XP 2 + 2, money 0.10, purple 1%.
        GamesFragment games = gamesTab(600);
        games.rootView.findViewById(R.id.games_perks_info).performClick();
        View overlay = games.rootView.findViewById(R.id.games_layout_over);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("+4 XP for every case opened", ((TextView) overlay.findViewById(R.id.perk_summary_xp_desc)).getText().toString());
        assertEquals("+$0.10 for every case opened", ((TextView) overlay.findViewById(R.id.perk_summary_money_desc)).getText().toString());
        assertEquals("+1% chance of a purple item from a case", ((TextView) overlay.findViewById(R.id.perk_summary_percent_desc)).getText().toString());
        // The summary hides its question row.
        assertEquals(View.GONE, overlay.findViewById(R.id.perk_summary_question_linear).getVisibility());
    }
}
