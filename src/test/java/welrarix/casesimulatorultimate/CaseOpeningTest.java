/*
 * Runs the case-opening screens end to end under Robolectric, starting them either by tapping the
 * main screen's grids or directly with the extras those taps send. A spin is ended by cancelling
 * the activity's own Timer, advancing the main looper by hand and running OpeningDelayTask in its
 * place. The test then checks the inventory held by AppInitializer, the static money and XP on
 * FragmentActivity, their saved preferences and the top-drops board file. Draws are fixed by
 * swapping the activity's Random for one that returns set values. setUp must store the local
 * server's URL before reloading, and it resets static fields that would otherwise carry over
 * between tests.
 */
package welrarix.casesimulatorultimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import app.ui.AppInitializer;
import app.ui.AppUtils;
import app.ui.GameData;
import app.ui.GunItem;
import app.ui.OpeningDelayTask;
import app.ui.Skin;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Opening cases from the cases tab: free case, souvenir package, special case; the drop's card. */
@RunWith(RobolectricTestRunner.class)
public class CaseOpeningTest {
    /**
     * A stub HTTP server is started for each test and stopped in tearDown.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        ContentProviders.setUp();
        // Port 0 lets the system choose a free port, which is read back from the server's address
        // to build UPDATES_URL.
        server = LocalServer.start(Paths.get("stubs/localserver/www"), 0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("UPDATES_URL", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        // reload comes after UPDATES_URL is written. The two static fields cleared next would
        // otherwise keep values from an earlier test.
        AppInitializer.getInstance().reload();
        UpgradeTree.getInstance().unlockedUpgrades = null;
        FragmentActivity.userProgress = 0;
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    /** The main screen as the splash starts it, with the cases tab shown. */
    private static FragmentActivity main() {
        // One second of idling lets the work the activity posts at start run before any view is
        // tapped.
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class,
                new Intent().putExtra("playAnim", true)).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main;
    }

    private static <T extends Activity> T build(Class<T> type, Intent started) {
        // The intent must name the expected class, which catches a tap that opened some other
        // screen. The activity is then built from that very intent, so it receives the extras the
        // tap supplied.
        assertEquals(type.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, started).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    /** Lets the 5.8 s spin run out, then fires the screen's result timer. */
    private static void finishSpin(Activity opening, java.util.Timer timer, int mode) {
        // The activity's Timer runs on a real thread; cancelling it stops it from firing while the
        // looper is advanced by hand, and OpeningDelayTask is run directly in place of its tick.
        // mode goes straight to the task: the free screen uses 0 and the paid screen uses 1.
        timer.cancel();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // The result card's star turns forever: frames stop before the card comes.
        ShadowChoreographer.setPaused(true);
        new OpeningDelayTask((app.ui.SwipeDismissActivity) opening, mode).run();
        // Three more seconds let the work that follows the result task settle, so the result
        // card's views can be read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    private static String text(Activity activity, int id) {
        // A wrong id or a view that is not a TextView fails here with an exception rather than
        // with an assertion.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static CaseOpeningActivity openFreeCase(FragmentActivity main, int cell) {
        // The click goes to the picture inside a grid cell, not to the cell itself.
        GridView free = main.findViewById(R.id.gridView_souvenirs);
        free.getChildAt(cell).findViewById(R.id.picture).performClick();
        // getNextStartedActivity hands over the intent the click asked Robolectric to start.
        return build(CaseOpeningActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void freeCaseDropIsKeptAndShared() throws Exception {
        FragmentActivity main = main();
        CaseOpeningActivity opening = openFreeCase(main, 1);
        assertEquals(GameData.getInstance().caseNames[1] + " case", text(opening, R.id.caseTextView));
        // The item count and the XP are taken before the spin so the gains can be measured
        // afterwards.
        int items = AppInitializer.getInstance().itemIds.size();
        int xp = FragmentActivity.userProgress;

        opening.findViewById(R.id.caseopening_open_button).performClick();
        // rolling turns true at the tap and stays so until finishSpin has run the result task.
        assertTrue(opening.rolling);
        finishSpin(opening, opening.timer, 0);

        assertFalse(opening.rolling);
        assertEquals(items + 1, AppInitializer.getInstance().itemIds.size());
        // The newest drop sits at index 0. An id below 10000 indexes skins, and that skin's id
        // field must be 1, the case that was opened; an id of 10000 or more must come with
        // customGunOpened.
        int id = AppInitializer.getInstance().itemIds.get(0);
        if (id < 10000) {
            assertEquals(1, GameData.getInstance().skins.get(id).id);
            assertEquals(opening.winningItem.name, GameData.getInstance().skins.get(id).name);
        } else {
            assertTrue(opening.customGunOpened);
        }
        assertTrue(FragmentActivity.userProgress > xp);
        // XP is written to USER_PROGRESS at once, not only kept in the static field.
        assertEquals(FragmentActivity.userProgress, PreferenceManager.getDefaultSharedPreferences(opening).getInt("USER_PROGRESS", 0));
        assertTopDrop(opening, 1);

        // Sharing wraps an ACTION_SEND-style intent in ACTION_CHOOSER, and the inner text must
        // contain the price shown on the card.
        opening.findViewById(R.id.roulette_inflater_share).performClick();
        Intent chooser = shadowOf(opening).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(text(opening, R.id.roulette_inflater_price)));

        // Claim keeps the drop and sets up the next spin. A tap before the new strip is laid out
        // does nothing, and the next one spins.
        opening.findViewById(R.id.roulette_inflater_claim_button).performClick();
        opening.findViewById(R.id.caseopening_open_button).performClick();
        assertFalse(opening.rolling);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Claiming did not add a second copy of the drop, and neither did the early tap.
        assertEquals(items + 1, AppInitializer.getInstance().itemIds.size());
        opening.findViewById(R.id.caseopening_open_button).performClick();
        assertTrue(opening.rolling);
        // Cancelling keeps the real Timer thread from firing after the test ends.
        opening.timer.cancel();
    }

    @Test
    public void souvenirPackageDropIsSold() {
        FragmentActivity main = main();
        GridView packages = main.findViewById(R.id.gridView);
        // The first package cell sends casepos 100 with issouvenir set, the same rule freeOpening
        // follows when it sets the flag for casePos >= 100.
        packages.getChildAt(0).findViewById(R.id.picture).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(100, started.getIntExtra("casepos", 0));
        assertTrue(started.getBooleanExtra("issouvenir", false));
        CaseOpeningActivity opening = build(CaseOpeningActivity.class, started);
        assertEquals(GameData.getInstance().souvenirNames[0] + " souvenir", text(opening, R.id.caseTextView));

        opening.findViewById(R.id.caseopening_open_button).performClick();
        finishSpin(opening, opening.timer, 0);
        int items = AppInitializer.getInstance().itemIds.size();
        double money = FragmentActivity.userMoney;
        // The first character of the price text, the currency sign, is dropped before parsing, so
        // "$1.23" gives 1.23.
        double price = Double.parseDouble(text(opening, R.id.roulette_inflater_price).substring(1));

        // Selling credits the shown price and removes the drop from the inventory.
        opening.findViewById(R.id.roulette_inflater_sell_button).performClick();
        assertEquals(money + price, FragmentActivity.userMoney, 0.001);
        assertEquals(items - 1, AppInitializer.getInstance().itemIds.size());
        // The money is saved as String.valueOf of the double under USER_MONEY. After the sale the
        // board file must be absent, so no top-drop score is posted for this sold package drop.
        assertEquals(String.valueOf(FragmentActivity.userMoney),
                PreferenceManager.getDefaultSharedPreferences(opening).getString("USER_MONEY", ""));
        assertFalse(board(opening).exists());
    }

    @Test
    public void specialCaseCostsItsPrice() {
        FragmentActivity main = main();
        GridView packages = main.findViewById(R.id.gridView);
        // Special cases follow the souvenir packages in the same grid, so the first special cell's
        // index equals souvenirNames.length.
        int special = GameData.getInstance().souvenirNames.length;
        packages.getChildAt(special).findViewById(R.id.picture).performClick();
        // This start is recorded on the application's shadow rather than the main activity's, so
        // the intent is read from there.
        PaidOpeningActivity opening = build(PaidOpeningActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        int items = AppInitializer.getInstance().itemIds.size();
        // The values toggle is saved at once as PO_VALS in the default preferences.
        opening.findViewById(R.id.paidopening_values).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(opening).getBoolean("PO_VALS", false));
        // A cent short: nothing is charged and nothing turns.
        FragmentActivity.userMoney = opening.casePrice - 0.01;
        opening.findViewById(R.id.paidopening_open_button).performClick();
        assertFalse(opening.isOpening);
        assertEquals(opening.casePrice - 0.01, FragmentActivity.userMoney, 0.001);

        FragmentActivity.userMoney = 1000;
        opening.findViewById(R.id.paidopening_open_button).performClick();
        // The second tap lands while the spin is already under way, so the price is taken only
        // once: 1000 − casePrice.
        opening.findViewById(R.id.paidopening_open_button).performClick();
        assertEquals(1000 - opening.casePrice, FragmentActivity.userMoney, 0.001);
        // The paid screen keeps its timer in pauseTimer, and its result task runs with mode 1.
        finishSpin(opening, opening.pauseTimer, 1);

        assertFalse(opening.isOpening);
        assertEquals(items + 1, AppInitializer.getInstance().itemIds.size());
        // The paid drop is the id at caseItemIdsForCase[winningItemIndex], and it is placed at the
        // head of itemIds.
        assertEquals(opening.caseItemIdsForCase[opening.winningItemIndex], (int) AppInitializer.getInstance().itemIds.get(0));

        double money = FragmentActivity.userMoney;
        double price = Double.parseDouble(text(opening, R.id.roulette_inflater_price).substring(1));
        opening.findViewById(R.id.roulette_inflater_sell_button).performClick();
        assertEquals(money + price, FragmentActivity.userMoney, 0.001);
        // After the sale the item count is back to its value before the spin.
        assertEquals(items, AppInitializer.getInstance().itemIds.size());

        // The strip is built again: a tap before it is laid out charges nothing, and the next
        // tap opens again at the same price.
        opening.findViewById(R.id.paidopening_open_button).performClick();
        assertFalse(opening.isOpening);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        opening.findViewById(R.id.paidopening_open_button).performClick();
        // The money after the sale was money + price, and the second opening takes casePrice from
        // that.
        assertEquals(money + price - opening.casePrice, FragmentActivity.userMoney, 0.001);
        opening.pauseTimer.cancel();
    }

    @Test
    public void leavingDuringASpinAsksFirst() {
        // One second of idling puts the 5.8 s spin mid-roll, so the back button must ask before
        // leaving.
        CaseOpeningActivity opening = openFreeCase(main(), 0);
        opening.findViewById(R.id.caseopening_open_button).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        opening.findViewById(R.id.caseopening_back).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button keeps the spin going and the screen open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(opening.rolling);
        assertFalse(opening.isFinishing());

        opening.findViewById(R.id.caseopening_back).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button ends the screen; the second of idling lets the finish take effect.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(opening.isFinishing());
    }

    /**
     * The Play Games top-drops board got one score, tagged with the case: price in cents above
     * 10^13, then the inventory id (a knife's with its 10000), StatTrak and wear in the low digits.
     */
    private static void assertTopDrop(Activity opening, int caseIndex) throws Exception {
        // The board file holds one line per score with space-separated fields: field 1 is the
        // score and field 2 is the case tag.
        List<String> lines = Files.readAllLines(board(opening).toPath());
        assertEquals(1, lines.size());
        String[] score = lines.get(0).split(" ");
        assertEquals(String.valueOf(caseIndex), score[2]);
        AppInitializer store = AppInitializer.getInstance();
        long cents = Math.round(Double.parseDouble(text(opening, R.id.roulette_inflater_price).substring(1)) * 100);
        // Worked example: a price of $1.23 (123 cents) with item id 5, StatTrak 1 and wear 2 gives
        // 10000000000000 + 1230000000 + 500 + 10 + 2 = 10001230000512.
        assertEquals(10000000000000L + cents * 10000000 + store.itemIds.get(0) * 100 + store.statTraks.get(0) * 10
                + store.wears.get(0), Long.parseLong(score[1]));
    }

    private static File board(Activity activity) {
        // Scores are looked for in the files directory under play-games/leaderboards, named by the
        // top-drops leaderboard string.
        return new File(activity.getFilesDir(), "play-games/leaderboards/" + activity.getString(R.string.leaderboard_top_drops));
    }

    /** A Random whose every draw is the given value, or the highest the bound allows. */
    private static Random fixed(int value) {
        return new Random() {
            @Override
            public int nextInt(int bound) {
                // Capping at bound − 1 keeps every draw inside [0, bound): fixed(9999) yields 99
                // for a bound of 100 and 9999 for a bound of 10000. Only nextInt(int) is
                // overridden, so other draws keep Random's usual behaviour.
                return Math.min(value, bound - 1);
            }
        };
    }

    /** The free opening screen of a case or package, started as FragmentActivity.openCase does. */
    private static CaseOpeningActivity freeOpening(int casePos) {
        // start and end become the first and last indexes in skins whose id equals casePos. If no
        // skin matches, both stay −1.
        int start = -1;
        int end = -1;
        for (int i = 0; i < GameData.getInstance().skins.size(); i++) {
            if (GameData.getInstance().skins.get(i).id == casePos) {
                start = start < 0 ? i : start;
                end = i;
            }
        }
        // issouvenir is set for casePos >= 100, matching what the package grid sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaseOpeningActivity.class)
                .putExtra("casepos", casePos).putExtra("weapons_positions_start", start)
                .putExtra("weapons_positions_end", end).putExtra("issouvenir", casePos >= 100);
        return build(CaseOpeningActivity.class, intent);
    }

    /**
     * Drop odds per 10000: blue below 8000, purple to 9600, pink to 9920, red to 9984, yellow above;
     * yellow only in the winner's slot and never in case 17; a package rolls down to its top rank.
     */
    @Test
    public void rarityRollPicksThePool() {
        CaseOpeningActivity opening = freeOpening(1);
        // setUp cleared the unlocked upgrades and the XP, so these are the base cut-offs with no
        // bonus.
        assertEquals(8000, opening.threshold0);
        assertEquals(9600, opening.threshold1);
        assertEquals(9920, opening.threshold2);
        assertEquals(9984, opening.threshold3);
        // fixed(9999) puts every rarity roll at the top of its range.
        opening.random = fixed(9999);
        opening.setupRoulette();
        assertEquals(GameData.rankYellow, opening.winningItem.rank);
        assertEquals(GameData.rankBlue, opening.currentItem.rank);

        opening = freeOpening(17);
        opening.random = fixed(9999);
        opening.setupRoulette();
        // The same top roll in case 17 stops at red.
        assertEquals(GameData.rankRed, opening.winningItem.rank);

        // Package 1's top rank is blue: a red roll falls through pink and purple to blue.
        opening = freeOpening(101);
        opening.random = fixed(9999);
        opening.setupRoulette();
        assertEquals(GameData.rankBlue, opening.winningItem.rank);
        // The lowest roll in a package lands on gray.
        opening.random = fixed(0);
        opening.setupRoulette();
        assertEquals(GameData.rankGray, opening.winningItem.rank);
    }

    /** A special case's roll takes the first item whose running weight reaches it. */
    @Test
    public void specialCaseRollFollowsTheWeights() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaidOpeningActivity.class).putExtra("casepos", 0);
        PaidOpeningActivity opening = build(PaidOpeningActivity.class, intent);
        // The array holds pairs of roll and expected index. Its boundaries show that item 0 covers
        // rolls 0 to 3379, item 1 covers 3380 to 4099, and the top roll 9999 reaches index 10.
        int[] rollToIndex = {0, 0, 3379, 0, 3380, 1, 4099, 1, 4100, 2, 9999, 10};
        for (int i = 0; i < rollToIndex.length; i += 2) {
            opening.random = fixed(rollToIndex[i]);
            opening.populateRoulette();
            assertEquals("roll " + rollToIndex[i], rollToIndex[i + 1], opening.winningItemIndex);
        }
    }

    /** Wear 0..4 at 30/20/25/15/10 %; price = base x 0.6..1.0 by wear x 1.7 StatTrak, in cents. */
    @Test
    public void wearRollAndPrice() {
        CaseOpeningActivity opening = freeOpening(0);
        // The array holds pairs of roll and expected wear; each step marks a band edge, for
        // example 29 still gives 0 and 30 gives 1.
        int[] rollToWear = {0, 0, 29, 0, 30, 1, 49, 1, 50, 2, 74, 2, 75, 3, 89, 3, 90, 4, 99, 4};
        for (int i = 0; i < rollToWear.length; i += 2) {
            opening.random = fixed(rollToWear[i]);
            // The result of pickRarityTier is what is checked against the wear here.
            assertEquals("roll " + rollToWear[i], rollToWear[i + 1], opening.pickRarityTier());
        }
        Skin skin = new Skin(10, 0, GameData.rankBlue, 0, "P250 | Test");
        // With a base of 10, the factors 0.6, 0.7, 0.8, 0.9 and 1.0 give the prices 6 to 10, so
        // wear 0 is the cheapest.
        double[] byWear = {6, 7, 8, 9, 10};
        for (int wear = 0; wear <= 4; wear++) {
            assertEquals(byWear[wear], skin.priceAtWearFlagged(wear, 0), 0);
            // The StatTrak price is rounded to cents, for example 6 × 1.7 = 10.2.
            assertEquals(AppUtils.roundToCents(byWear[wear] * 1.7), skin.priceAtWearFlagged(wear, 1), 0);
        }
        // 3.33 x 0.7 x 1.7 = 3.9627
        assertEquals(3.96, new Skin(3.33, 0, GameData.rankBlue, 0, "P250 | Test").priceAtWearFlagged(1, 1), 0);
        // GunItem.priceFor must give the same rounded price as Skin for the same base, wear and
        // StatTrak flag.
        assertEquals(3.96, new GunItem(null, "Knife", 7, 3.33, 0).priceFor(1, 1), 0);
    }

    /** A gold roll is a knife of the case's own pool; case 3 is one of those that give no StatTrak. */
    @Test
    public void goldDropIsAKnifeOfTheCasePool() throws Exception {
        CaseOpeningActivity opening = freeOpening(3);
        // Gold in every rarity roll, StatTrak and Battle-Scarred in every roll out of 100.
        opening.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return bound == 100 ? 0 : bound - 1;
            }
        };
        // The strip built at start is cleared so that setupRoulette builds it again with the
        // rigged Random. One second of idling then lays it out, so the tap that follows can spin.
        opening.weaponStrip.removeAllViews();
        opening.setupRoulette();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        opening.findViewById(R.id.caseopening_open_button).performClick();
        finishSpin(opening, opening.timer, 0);

        AppInitializer store = AppInitializer.getInstance();
        assertTrue(opening.customGunOpened);
        assertTrue(store.itemIds.get(0) >= 10000);
        // The knife's id minus 10000 indexes gunItems, and its parts must be the very knivesCase3
        // array, compared by reference.
        assertTrue(GameData.getInstance().gunItems.get(store.itemIds.get(0) - 10000).parts == GameData.getInstance().knivesCase3);
        assertEquals(0, (int) store.wears.get(0));
        // The StatTrak draw was rolled, yet the flag stays 0 for case 3; wear 0 comes from the
        // draw of 0.
        assertEquals(0, (int) store.statTraks.get(0));
        assertTopDrop(opening, 3);

        double money = FragmentActivity.userMoney;
        double price = Double.parseDouble(text(opening, R.id.roulette_inflater_price).substring(1));
        // A gold drop is priced with priceFor at wear 0 and no StatTrak.
        assertEquals(GameData.getInstance().gunItems.get(store.itemIds.get(0) - 10000).priceFor(0, 0), price, 0);
        opening.findViewById(R.id.roulette_inflater_sell_button).performClick();
        assertEquals(money + price, FragmentActivity.userMoney, 0.001);
    }

    /** Upgrades, owned boosts and the perks of the rank raise the drop odds and the StatTrak chance. */
    @Test
    public void upgradesAndBoostsRaiseTheOdds() {
        long later = System.currentTimeMillis() + 3600000L;
        // Tree lists upgrade names separated by commas. Expiries an hour ahead make boosts 3, 4
        // and 7 active under the "b" + index rule.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("Tree", "OPENINGPURPLE5PRCNT,OPENINGRAREHALFPRCNT,OPENINGSTATRAK5PRCNT")
                .putLong("b3", later).putLong("b4", later).putLong("b7", later).commit();
        // 900 XP puts the player at the rank whose perks the weights below include.
        FragmentActivity.userProgress = 900;
        CaseOpeningActivity opening = freeOpening(1);
        // Weights purple 1900 + 1200 + 100 (rank 4's perks), pink 320 + 50, red 64, gold 36 + 300.
        assertEquals(6030, opening.threshold0);
        // Each cut-off is 10000 minus the weights above it: 10000 − 336 = 9664, then − 64 = 9600,
        // then − 370 = 9230, then − 3200 = 6030.
        assertEquals(9230, opening.threshold1);
        assertEquals(9600, opening.threshold2);
        assertEquals(9664, opening.threshold3);
        assertEquals(30, opening.statTrakChance);
        // With boost 7 gold may stand on any tile, not only the winner's.
        opening.random = fixed(9999);
        opening.setupRoulette();
        assertEquals(GameData.rankYellow, opening.currentItem.rank);
    }
}
