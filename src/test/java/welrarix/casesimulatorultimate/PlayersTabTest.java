/*
 * Checks the players page of the main activity under Robolectric. Each test seeds the default
 * preferences and files under the app's "play-games" directory, starts the main activity, switches
 * to tab 4 and reads the rows the fragment builds. Files under leaderboards/ and
 * snapshots/snapshotTemp hold the leaderboard scores and the cloud save, so tests write them
 * before start and read them back afterwards. Before each test, setup clears
 * PlayersFragment.gamesInitialized's effect by setting it true, so start-up skips the cloud
 * restore; restore tests set it false before start(). Static fields of FragmentActivity carry
 * progress and money between the activity and the assertions.
 */
package welrarix.casesimulatorultimate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.AppInitializer;
import app.ui.GameData;
import app.ui.SaveData;

import com.google.android.gms.games.PlayGames;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The players tab: Play Games sign-in, leaderboards and the cloud save. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTabTest {

    /**
     * Default preferences of the Robolectric application: tests seed USER_PROGRESS here and read
     * LB_LAST, LAST_SAVE and LAST_SUCCESS_SAVE back from it.
     */
    private SharedPreferences prefs;
    /**
     * Root of the "play-games" folder in the app's files dir; every path passed to write or read
     * by cloudSave is relative to it.
     */
    private File files;

    @Before
    public void providers() {
        // Runs before every test, so each one starts from fresh providers and a reloaded
        // AppInitializer rather than state left by an earlier test.
        ContentProviders.setUp();
        AppInitializer.getInstance().reload();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Only a path; nothing is created here, and write makes the parent folders when it first
        // needs them.
        files = new File(RuntimeEnvironment.getApplication().getFilesDir(), "play-games");
        // A process that already signed in once: no restore at sign-in unless a test asks.
        PlayersFragment.gamesInitialized = true;
    }

    private static ActivityController<FragmentActivity> start() {
        // setup() takes the activity through create, start and resume; idling the main looper for
        // a second then lets posted work run before any view is inspected.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class, new Intent()).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return controller;
    }

    private static void show(FragmentActivity main, int tab) {
        // Tab 4 is the players page in these tests and tab 0 another page, so going 0 then 4 shows
        // the players page again.
        main.selectTab(tab);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static PlayersFragment players(FragmentActivity main) {
        // Searches the attached fragments by type and throws instead of returning null, so a
        // missing page fails the test at the point of lookup.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlayersFragment) {
                return (PlayersFragment) f;
            }
        }
        throw new AssertionError("no players page");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * appVersion decides whether a restore accepts the save: 152 is restored and 153 refused in
     * the tests below; contract is always 9.
     */
    private static SaveData save(int progress, double money, int appVersion) {
        SaveData save = new SaveData();
        save.progress = progress;
        save.money = money;
        save.contract = 9;
        save.appVersion = appVersion;
        return save;
    }

    /** Puts the save in the cloud, as the stand-in keeps it. */
    private void putCloudSave(SaveData save) throws Exception {
        // SaveData.toString() produces the text that SaveData.load parses back in cloudSave, so
        // the two must stay in the same format.
        write("snapshots/snapshotTemp", save.toString());
    }

    private void write(String path, String text) throws Exception {
        File file = new File(files, path);
        // mkdirs lets the first write into snapshots/ or leaderboards/ succeed on an empty
        // directory.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private SaveData cloudSave() throws Exception {
        SaveData save = new SaveData();
        // Starts at -1, so an assertion on progress can only pass if load set it from the stored
        // text.
        save.progress = -1;
        save.load(new String(Files.readAllBytes(new File(files, "snapshots/snapshotTemp").toPath()), StandardCharsets.UTF_8));
        return save;
    }

    @Test
    public void playersTabShowsTheSignedInPlayerOnTheWorldBoard() {
        // 1300 XP; the world board formats it as "1,300" and the friends board ranks it.
        prefs.edit().putInt("USER_PROGRESS", 1300).commit();
        FragmentActivity main = start().get();
        show(main, 4);
        PlayersFragment players = players(main);
        // Signed in: the scroll view shows and the sign-in layout is gone.
        assertEquals(View.VISIBLE, players.rootView.findViewById(R.id.players_scrollview).getVisibility());
        assertEquals(View.GONE, players.rootView.findViewById(R.id.players_sign_in_layout).getVisibility());
        LinearLayout world = players.rootView.findViewById(R.id.players_world_layout);
        // The world board holds one row, the local player named "Player", ranked first.
        assertEquals(1, world.getChildCount());
        assertEquals("Player", text(world.getChildAt(0), R.id.player_detail_nick));
        assertEquals("1,300", text(world.getChildAt(0), R.id.player_detail_xp_tv));
        assertEquals("1", text(world.getChildAt(0), R.id.player_detail_ladder_pos));
        // The friends board names the rank of the XP: 1300 reaches the fifth threshold.
        LinearLayout friends = players.rootView.findViewById(R.id.players_friends_layout);
        assertEquals("Silver Elite Master", text(friends.getChildAt(0), R.id.player_detail_rank_tv));
    }

    @Test
    public void showingTheTabAgainSubmitsRisenXp() throws Exception {
        prefs.edit().putInt("USER_PROGRESS", 500).commit();
        FragmentActivity main = start().get();
        show(main, 4);
        // Showing the page submitted the first score and recorded it under LB_LAST.
        assertEquals(500, prefs.getInt("LB_LAST", -1));
        // Raising the static progress and leaving then re-entering the page makes it submit again:
        // LB_LAST goes from 500 to 850.
        FragmentActivity.userProgress = 850;
        show(main, 0);
        show(main, 4);
        assertEquals(850, prefs.getInt("LB_LAST", -1));
        // The board file is named after the leaderboard_experience string resource.
        String board = new String(Files.readAllBytes(new File(files, "leaderboards/" + main.getString(R.string.leaderboard_experience)).toPath()));
        // Both scores stay in the file; the spaces around each number keep " 500 " from matching
        // inside a longer number.
        assertTrue(board, board.contains(" 500 ") && board.contains(" 850 "));
        LinearLayout world = players(main).worldLayout;
        // Under 1000 there is no grouping separator, so 850 shows as "850".
        assertEquals("850", text(world.getChildAt(0), R.id.player_detail_xp_tv));
    }

    @Test
    public void firstSignInRestoresAHigherCloudSave() throws Exception {
        prefs.edit().putInt("USER_PROGRESS", 100).commit();
        // Cloud progress 5000 is above the local 100, with an accepted appVersion of 152.
        putCloudSave(save(5000, 777.5, 152));
        // False makes the sign-in during start the first one, which restores the cloud save.
        PlayersFragment.gamesInitialized = false;
        FragmentActivity main = start().get();
        // The restore happens during start() alone; the players tab is never shown.
        assertEquals(5000, FragmentActivity.userProgress);
        assertEquals(777.5, FragmentActivity.userMoney, 0);
        assertEquals(5000, prefs.getInt("USER_PROGRESS", 0));
        // Money shows with two decimals: 777.5 becomes "$777.50".
        assertEquals("$777.50", ((TextView) main.findViewById(R.id.main_money_text)).getText().toString());
        View ok = main.overLayout.findViewById(R.id.saved_games_ok);
        assertNotNull("the restored-save dialog", ok);
        assertTrue(prefs.getLong("LAST_SUCCESS_SAVE", 0) > 0);
        // Pressing OK on the restored-save dialog hides the whole overlay.
        ok.performClick();
        assertEquals(View.GONE, main.overLayout.getVisibility());
    }

    @Test
    public void saveFromANewerVersionIsRefused() throws Exception {
        prefs.edit().putInt("USER_PROGRESS", 100).putString("USER_MONEY", "5.0").commit();
        // appVersion 153 is one above the accepted 152, so the restore is refused with the update
        // toast and local state is kept.
        putCloudSave(save(5000, 777.5, 153));
        PlayersFragment.gamesInitialized = false;
        FragmentActivity main = start().get();
        assertEquals(main.getString(R.string.saved_games_update_restore_save), ShadowToast.getTextOfLatestToast());
        assertEquals(100, FragmentActivity.userProgress);
        assertEquals(5.0, FragmentActivity.userMoney, 0);
        assertEquals(100, prefs.getInt("USER_PROGRESS", 0));
        // Nor is the refused save overwritten by the older local state.
        PlayersFragment players = players(main);
        // Zeroing LAST_SAVE is the same step that makes the pause and resume in the next tests
        // write the cloud file; here that write must still leave appVersion 153 in place.
        prefs.edit().putLong("LAST_SAVE", 0).commit();
        players.readLocalSave();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(153, cloudSave().appVersion);
    }

    @Test
    public void addFriendOpensPlayerSearchThenTheProfile() {
        FragmentActivity main = start().get();
        show(main, 4);
        players(main).addFriendButton.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The shadow records the search intent instead of running it, so the test delivers its
        // result by hand.
        Intent search = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.games.PLAYER_SEARCH", search.getAction());
        // The picked player comes back under request 9930 and opens the compare-profile screen.
        Object me = PlayGames.getPlayersClient(main).getCurrentPlayer().getResult();
        ArrayList<Object> picked = new ArrayList<>();
        picked.add(me);
        shadowOf(main).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("player_search_results", picked));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent profile = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.games.COMPARE_PROFILE", profile.getAction());
        assertEquals("local_player", profile.getStringExtra("player_id"));
    }

    @Test
    public void cloudSaveBehindLocalProgressIsReplacedByTheLocalState() throws Exception {
        prefs.edit().putInt("USER_PROGRESS", 2000).commit();
        putCloudSave(save(1500, 777.5, 152));
        PlayersFragment.gamesInitialized = false;
        start();
        assertEquals(2000, FragmentActivity.userProgress);
        // Local 2000 beats cloud 1500: the local progress is kept and written over the cloud save
        // during start.
        assertEquals(2000, cloudSave().progress);
    }

    @Test
    public void everySavedFieldSurvivesRestoreAndTheNextCloudWrite() throws Exception {
        SaveData sent = new SaveData();
        long future = System.currentTimeMillis() + 86400000L;
        int n = 0;
        // Gives every public field of SaveData a distinct value by reflection: if the third field
        // is an int it gets 1003, a long future + 3, a double 3.25, a String "s3"; fields set
        // later override these.
        for (Field f : SaveData.class.getFields()) {
            n++;
            Class<?> type = f.getType();
            if (type == int.class) {
                f.setInt(sent, 1000 + n);
            } else if (type == long.class) {
                f.setLong(sent, future + n);
            } else if (type == double.class) {
                f.setDouble(sent, n + 0.25);
            } else if (type == boolean.class) {
                // Booleans are flipped from their initial value, so each differs from what a fresh
                // SaveData holds.
                f.setBoolean(sent, !f.getBoolean(sent));
            } else if (type == String.class) {
                f.set(sent, "s" + n);
            }
        }
        // Accepted version and progress above local, so the first sign-in restores this save.
        sent.appVersion = 152;
        sent.progress = 5000;
        // Parallel comma-terminated lists of equal length: two items, each with a wear and a
        // StatTrak flag.
        sent.inventoryString = "3,10005,";
        sent.qualitiesString = "4,0,";
        sent.startraksString = "1,0,";
        // tree must name a TechTree.Upgrades constant; the second one is used.
        sent.tree = TechTree.Upgrades.values()[1].name();
        sent.groupCodes = "a,b";
        // Seven mission ids matched by seven progress values.
        sent.missionIds = "1,2,3,4,5,6,7,";
        sent.missionProgress = new int[]{1, 2, 3, 4, 5, 6, 7};
        // The menu works this out again from the missions at every start.
        sent.missionCanClaim = false;
        // Thirteen expiries, each 100 ms later than the last, all a day ahead.
        sent.boostExpires = new long[13];
        for (int i = 0; i < 13; i++) {
            sent.boostExpires[i] = future + 100 * i;
        }
        putCloudSave(sent);
        PlayersFragment.gamesInitialized = false;

        ActivityController<FragmentActivity> controller = start();
        assertEquals(5000, FragmentActivity.userProgress);
        // Zeroing LAST_SAVE makes the pause and resume that follow write the local state back to
        // the cloud file, which is then compared field by field.
        prefs.edit().putLong("LAST_SAVE", 0).commit();
        controller.pause().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        SaveData back = cloudSave();
        for (Field f : SaveData.class.getFields()) {
            Object want = f.get(sent);
            Object got = f.get(back);
            // Arrays are compared element by element; every other value, boxed primitives and
            // strings included, with equals.
            if (want instanceof int[]) {
                assertArrayEquals(f.getName(), (int[]) want, (int[]) got);
            } else if (want instanceof long[]) {
                assertArrayEquals(f.getName(), (long[]) want, (long[]) got);
            } else {
                assertEquals(f.getName(), want, got);
            }
        }
    }

    @Test
    public void topDropBoardsShowTheBestDropOfEachSpan() throws Exception {
        // Ten days ago: a knife drop and 5000 XP, the best scores of all time; today a
        // factory-new StatTrak drop of skin 3 from case 2.
        long old = System.currentTimeMillis() - 10 * 86400000L;
        write("leaderboards/leaderboard_top_drops", old + " 10000051000504 2\n" + System.currentTimeMillis() + " 10000050000314 2\n");
        write("leaderboards/leaderboard_experience", old + " 5000 \n");
        prefs.edit().putInt("USER_PROGRESS", 1300).commit();
        PlayersFragment players = players(start().get());
        // The drop holder shows once the drops board has entries.
        assertEquals(View.VISIBLE, players.dropHolder.getVisibility());
        View card = players.dropDayLayout.getChildAt(0);
        assertEquals("FN", text(card, R.id.top_drop_quality));
        // First place gets position "1." and the gold medal.
        assertEquals("1.", text(card, R.id.top_drop_position));
        assertEquals("ST", text(card, R.id.top_drop_stattrak));
        // Skin names show with " | " broken onto a second line.
        String skin = GameData.getInstance().skins.get(3).name.replace(" | ", "\n");
        assertEquals(skin, text(card, R.id.top_drop_weapon_name));
        ImageView medal = card.findViewById(R.id.top_drop_medal);
        assertEquals(R.drawable.top_drop_medal_gold, shadowOf(medal.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, card.findViewById(R.id.top_drop_case).getVisibility());
        // The "you" layouts show the local player's own entry.
        assertEquals("Player", text(players.dropDayYouLayout.getChildAt(0), R.id.top_drop_player_name));
        // The day and the week boards leave out the old knife, the all-time XP boards keep 5000.
        assertEquals(skin, text(players.dropWeekLayout.getChildAt(0), R.id.top_drop_weapon_name));
        assertEquals(skin, text(players.dropWeekYouLayout.getChildAt(0), R.id.top_drop_weapon_name));
        // The all-time XP boards keep the old 5000 above the local 1300.
        assertEquals("5,000", text(players.worldLayout.getChildAt(0), R.id.player_detail_xp_tv));
        assertEquals("5,000", text(players.friendsLayout.getChildAt(0), R.id.player_detail_xp_tv));
    }
}
