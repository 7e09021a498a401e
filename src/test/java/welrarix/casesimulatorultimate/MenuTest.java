/*
 * Exercises the menu tab end to end against a local HTTP server serving a version page, a
 * promotion page and a single bonus code file. The preferences point the update, bonus and
 * download URLs at that server. Tests share state through the default preferences, static fields
 * on FragmentActivity (balance, XP, diamonds, code list) and singletons that setUp resets.
 * Preference values must be committed before openMenu, because the main screen reads them as it is
 * built. A test that changes them afterwards opens the menu again to get a fresh main screen.
 * click idles the looper after every press, so each assertion sees the finished result of the
 * previous step.
 */
package welrarix.casesimulatorultimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.achievement.AchievementHelper;
import app.ui.MultiHolder;
import app.ui.PromoCodeBridge;
import localserver.LocalServer;

/** The menu tab: each of its jobs started from the main screen the way a player starts it. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * The folder is deleted after each test, so every test serves a fresh copy of the pages.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Started in setUp and stopped in tearDown; every test gets its own server on its own port.
     */
    private HttpServer server;
    private SharedPreferences prefs;
    /**
     * Set by openMenu and used by click and text, so those helpers only work after openMenu.
     */
    private FragmentActivity main;

    @Before
    public void setUp() throws Exception {
        ContentProviders.setUp();
        // The game's servers: no update, no promotion, one bonus code.
        File www = folder.newFolder("www");
        Files.write(new File(www, "ver").toPath(), "<p>1</p>".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(www, "promo").toPath(), "<p>0</p>".getBytes(StandardCharsets.UTF_8));
        // GIFT is the only code that has a file on the server; any other code has nothing to
        // serve.
        new File(www, "codes").mkdir();
        Files.write(new File(www, "codes/GIFT").toPath(),
                "{\"success\":1,\"message\":\"GIFT\",\"rwd\":\"M50,D3\"}".getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the system pick a free port, which is read back on the next line.
        server = LocalServer.start(www.toPath(), 0);
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // All three URLs point at the one local server, and the starting balance is the string
        // "10.0", the same type MenuStart writes.
        prefs.edit().putString("UPDATES_URL", url).putString("BONUS_URL", url).putString("DOWNLOADS_URL", url)
                .putString("USER_MONEY", "10.0").commit();
        app.ui.AppInitializer.getInstance().reload();
        // Cleared so the next getInstance builds the tech tree again instead of keeping an earlier
        // test's upgrades.
        UpgradeTree.instance = null;
        // Zeroed so an unlock time left by an earlier test can't fall inside the 7 s window that
        // holds back a second banner.
        AchievementHelper.lastUnlockTime = 0;
    }

    @After
    public void tearDown() {
        // Zero delay: the server stops at once, before the folder is removed.
        server.stop(0);
        // Clears the prices the shop test installs, so later tests see no billing data.
        BillingClient.putForTests(null, null);
    }

    /** Opens the main screen as the splash does and turns to the menu tab. */
    private MenuFragment openMenu() {
        main = Robolectric.buildActivity(FragmentActivity.class, new Intent().putExtra("playAnim", true)).setup().get();
        // Startup work is idled before the tab switch, and again after it, so the menu's views
        // exist when the test looks for them.
        idle();
        main.selectTab(3);
        idle();
        return main.getMenuFragment();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private void click(int id) {
        View view = main.findViewById(id);
        // Fails with a readable message when the id isn't on the current screen, instead of a
        // NullPointerException.
        assertNotNull("view on screen", view);
        view.performClick();
        idle();
    }

    private String text(int id) {
        // Throws ClassCastException if the id names a view that isn't a TextView.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void gameButtonStartsTheGameOnceTheRankIsReached() {
        int rouletteRank = GameMenuItem.getGameIndex(MenuItemLockable.GAME.ROULETTE);
        // rankThresholds[rouletteRank - 1] is the XP at which the button turns on. One XP less
        // leaves it disabled, so the click starts nothing.
        prefs.edit().putInt("USER_PROGRESS", FragmentActivity.rankThresholds[rouletteRank - 1] - 1).commit();
        openMenu();
        Button roulette = main.findViewById(R.id.menu_layout_roulette_button);
        assertFalse(roulette.isEnabled());
        roulette.performClick();
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());

        prefs.edit().putInt("USER_PROGRESS", FragmentActivity.rankThresholds[rouletteRank - 1]).commit();
        // A new main screen is built, because the first one read the lower XP when it was created.
        openMenu();
        click(R.id.menu_layout_roulette_button);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RouletteActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void statisticsShowTheSavedCounters() {
        // 7 blue plus 3 gray gives the 10 cases opened; 3 won and 1 lost gives the 3 : 1 split
        // checked below.
        prefs.edit().putInt("SHARED_CASEOPENING_BLUE_CASES_SPINS", 7).putInt("SHARED_CASEOPENING_GRAY_CASES_SPINS", 3)
                .putInt("SHARED_CRASH_GAMES_WON", 3).putInt("SHARED_CRASH_GAMES_LOST", 1).commit();
        openMenu();
        click(R.id.menu_stats_button);
        assertEquals("7", text(R.id.menu_stats_cases_opened_blue));
        assertEquals("Cases opened: 10", text(R.id.menu_stats_caseopening_1));
        assertEquals("Won: 3", text(R.id.menu_stats_crash_1));
        // The crash bars split the full width 3 : 1 once laid out.
        int full = main.findViewById(R.id.menu_stats_full_graph_width).getWidth();
        assertTrue(full > 0);
        // With a full width of 400 px the bars are ceil(300) = 300 and ceil(100) = 100.
        assertEquals((int) Math.ceil(full * 0.75), main.findViewById(R.id.menu_stats_crashgraph1).getLayoutParams().width);
        assertEquals((int) Math.ceil(full * 0.25), main.findViewById(R.id.menu_stats_crashgraph2).getLayoutParams().width);
    }

    @Test
    public void achievementsListAllAndAnUnlockShowsItsBanner() {
        // One gray spin meets the OPENCASE1X condition while the achievement is still locked,
        // which the check below relies on.
        prefs.edit().putInt("SHARED_CASEOPENING_GRAY_CASES_SPINS", 1).commit();
        openMenu();
        click(R.id.menu_achievements_button);
        ViewGroup list = main.findViewById(R.id.menu_achievements_linear);
        // The list has one child besides the 47 achievement rows, and the counter shows the one
        // unlock already met.
        assertEquals(1 + 47, list.getChildCount());
        assertEquals("1/47", text(R.id.menu_achievements_count_tv));

        // The check the game runs after a case is opened.
        Achievement.AchievementType first = Achievement.AchievementType.OPENCASE1X;
        assertTrue(AchievementHelper.isConditionMet(first) && !AchievementHelper.isUnlocked(first));
        // Counts the main layout's children first, so the banner is seen as exactly one added
        // view.
        int before = main.wholeFragment.getChildCount();
        new AchievementHelper(main, main.wholeFragment, first);
        assertTrue(FragmentActivity.seenUnlockAch1);
        assertEquals(before + 1, main.wholeFragment.getChildCount());
        // A second unlock within 7 s counts as seen but shows no second banner.
        new AchievementHelper(main, main.wholeFragment, Achievement.AchievementType.RATEUS);
        assertTrue(FragmentActivity.seenUnlockAch36);
        assertEquals(before + 1, main.wholeFragment.getChildCount());
        // The banner slides out and goes after about 6 s.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals(before, main.wholeFragment.getChildCount());
    }

    @Test
    public void dailyGiftGrantsOnceAndSchedulesTheReminder() {
        // 90,000,000 ms is 25 hours, so the last gift is more than a day old and a new one is
        // available.
        prefs.edit().putLong("LAST_MILIS_REWARD_OPENED", System.currentTimeMillis() - 90000000L).commit();
        openMenu();
        double money = FragmentActivity.userMoney;
        int xp = FragmentActivity.userProgress;
        click(R.id.menu_gift_button);
        click(R.id.daily_free_confirm);
        // Rank 0 always gets money and XP.
        assertTrue(FragmentActivity.userMoney > money);
        assertTrue(FragmentActivity.userProgress > xp);
        // The saved time must fall within the last minute, so it was written by this claim.
        assertTrue(prefs.getLong("LAST_MILIS_REWARD_OPENED", 0) > System.currentTimeMillis() - 60000L);
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        // Reads the Intent held by the PendingIntent of the next scheduled alarm.
        Intent reminder = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(NotificationPublisher.class.getName(), reminder.getComponent().getClassName());
        // Id 1 is the same notification id that reminderPostsItsNotification posts with.
        assertEquals(1, reminder.getIntExtra("notification-id", 0));

        click(R.id.daily_free_ok);
        money = FragmentActivity.userMoney;
        click(R.id.menu_gift_button);
        Button collect = main.findViewById(R.id.daily_free_confirm);
        assertFalse(collect.isEnabled());
        // performClick calls the listener even on a disabled view, so this also checks that the
        // handler itself pays nothing a second time.
        collect.performClick();
        assertEquals(money, FragmentActivity.userMoney, 0);
    }

    /** A gift is $1-5 and XP in hundreds up to the rank's cap (300, 600, 1200), never nothing. */
    @Test
    public void dailyGiftAmountsFollowTheRank() {
        openMenu();
        // Three rank tiers: XP 0, the XP in rankThresholds[6] and the XP in rankThresholds[11].
        // Each is paired with the XP cap at the same index.
        int[] startXp = {0, FragmentActivity.rankThresholds[6], FragmentActivity.rankThresholds[11]};
        int[] xpCap = {300, 600, 1200};
        for (int r = 0; r < 3; r++) {
            // Eight draws per tier, since the amounts vary from claim to claim.
            for (int n = 0; n < 8; n++) {
                FragmentActivity.userProgress = FragmentActivity.displayedXp = startXp[r];
                main.setUserMoney(100);
                int diamonds = FragmentActivity.userDiamonds;
                int items = app.ui.AppInitializer.getInstance().itemIds.size();
                // Zeroing the last reward time makes the gift available again on every pass
                // without waiting a day.
                main.lastRewardMillis = 0;
                click(R.id.menu_gift_button);
                click(R.id.daily_free_confirm);
                int xp = FragmentActivity.userProgress - startXp[r];
                double money = FragmentActivity.userMoney - 100;
                int gems = FragmentActivity.userDiamonds - diamonds;
                int skins = app.ui.AppInitializer.getInstance().itemIds.size() - items;
                assertTrue("XP " + xp, xp % 100 == 0 && xp <= xpCap[r]);
                assertTrue("money " + money, money == Math.rint(money) && money >= 0 && money <= 5);
                // && binds tighter than ||: either no gems, or exactly 2 and only above the first
                // tier.
                assertTrue(gems == 0 || gems == 2 && r > 0);
                assertTrue(xp > 0 || money > 0 || gems > 0 || skins > 0);
                if (r == 0) {
                    assertTrue(xp >= 100 && money >= 1);
                }
                click(R.id.daily_free_ok);
            }
        }
    }

    @Test
    public void missionsShowProgressAndClaimTheFirstTier() {
        openMenu();
        click(R.id.menu_missions_button);
        ViewGroup rows = main.findViewById(R.id.missions_tasks_inflater_layout);
        // Seven missions, two children each.
        assertEquals(7 * 2, rows.getChildCount());
        // Two missions done: 4 points, the first tier.
        MenuFragment menu = main.getMenuFragment();
        int[] ids = MultiHolder.getInstance().getIds();
        for (int m = 0; m < 2; m++) {
            // Mission ids are 1-based, so id 1 is missionList[0]. Each counter is raised exactly
            // to its target.
            int target = ((game.MissionData) menu.missionList.get(ids[m] - 1)).target;
            for (int i = 0; i < target; i++) {
                MultiHolder.getInstance().incrementCounter(ids[m]);
            }
        }
        click(R.id.menu_missions_button);
        click(R.id.menu_missions_button);
        // Each finished mission is worth 2 points of the 14 shown, so two give 4.
        assertEquals("4 /14", text(R.id.missions_progress_gem_count));
        int xp = FragmentActivity.userProgress;
        click(R.id.missions_claim_rewards);
        assertEquals(1, prefs.getInt("M_REW", 0));
        // Claiming the first tier adds 300 XP and records 1 in M_REW.
        assertEquals(xp + 300, FragmentActivity.userProgress);
    }

    @Test
    public void rewardedAdGivesADiamond() {
        openMenu();
        int diamonds = FragmentActivity.userDiamonds;
        click(R.id.menu_missions_button);
        click(R.id.menu_video_ad);
        // An extra idle lets the ad's reward callback run before the balance is read.
        idle();
        assertEquals(diamonds + 1, FragmentActivity.userDiamonds);
        // M_REW_AD counts ads watched.
        assertEquals(1, prefs.getInt("M_REW_AD", 0));
    }

    @Test
    public void shopShowsPricesAndAnUnpaidBundleChangesNothing() {
        Map<String, String> prices = new HashMap<>();
        prices.put("starter_bundle", "$0.99");
        prices.put("huge_bundle", "$2.99");
        // The bundle buttons show these two prices as given.
        BillingClient.putForTests(prices, null);
        openMenu();
        click(R.id.menu_shop_button);
        idle();
        assertEquals("$0.99", text(R.id.shop_bundle_button_1));
        assertEquals("$2.99", text(R.id.shop_bundle_button_2));
        double money = FragmentActivity.userMoney;
        int diamonds = FragmentActivity.userDiamonds;
        click(R.id.shop_bundle_button_1);
        idle();
        // Not parked to wait for the connection: the flow was launched, and the player left it.
        MenuFragment menu = main.getMenuFragment();
        assertFalse(menu.bundlePurchaseWaiting);
        assertEquals(View.INVISIBLE, main.loadingSubtitle.getVisibility());
        assertEquals(money, FragmentActivity.userMoney, 0);
        assertEquals(diamonds, FragmentActivity.userDiamonds);
        // The bundle flag keeps its default, so nothing was marked bought.
        assertFalse(prefs.getBoolean("starter_bundle", false));
    }

    @Test
    public void boostBoughtWithDiamondsRunsForAnHour() {
        // Seeds the diamond balance: the last assertion reads it back from userDiamonds as 10
        // minus the boost's price.
        prefs.edit().putInt("USER_CONTRACT", 10).commit();
        openMenu();
        click(R.id.menu_shop_button);
        ViewGroup boosts = main.findViewById(R.id.shop_boosts_available_linear);
        View first = boosts.getChildAt(0);
        // Each boost row carries its boost index as its tag. That index names both the b<index>
        // expiry key and the price item.
        int index = (Integer) first.getTag();
        first.performClick();
        idle();
        click(R.id.tree_inflater_unlock);
        long expiry = prefs.getLong("b" + index, 0);
        // The stored expiry lies in the future once the boost is bought.
        assertTrue(expiry > System.currentTimeMillis());
        assertEquals(10 - inventory.InventoryRegistry.getInstance().getItem(index).count, FragmentActivity.userDiamonds);
    }

    @Test
    public void runningBoostShowsItsMinutesAndAnExpiredOneIsForSaleAgain() {
        long now = System.currentTimeMillis();
        // b0 runs for 5 seconds under 30 minutes and b1 ran out a second ago, so only b0 counts as
        // running.
        prefs.edit().putLong("b0", now + 30 * 60000L - 5000).putLong("b1", now - 1000).commit();
        openMenu();
        click(R.id.menu_shop_button);
        ViewGroup active = main.findViewById(R.id.shop_boosts_active_linear);
        assertEquals(1, active.getChildCount());
        TextView left = active.getChildAt(0).findViewById(R.id.boost_price_tv);
        assertTrue(left.getText().toString().startsWith("30"));
        ViewGroup forSale = main.findViewById(R.id.shop_boosts_available_linear);
        // Twelve boosts are for sale and the running one is not: the first for sale is boost 1,
        // not boost 0.
        assertEquals(12, forSale.getChildCount());
        assertEquals(1, forSale.getChildAt(0).getTag());
    }

    @Test
    public void techTreeNodeUnlocksForARankPoint() {
        // One unspent point, with the last rank seen set to 0.
        prefs.edit().putInt("Pts", 1).putInt("LastRnk", 0).commit();
        openMenu();
        double money = FragmentActivity.userMoney;
        click(R.id.menu_tech_tree_button);
        click(R.id.tree_btn_1);
        click(R.id.tree_inflater_unlock);
        assertEquals(0, prefs.getInt("Pts", -1));
        // The point is spent, node 1 is recorded in the saved string exactly as shown, and its 25
        // are added to the balance.
        assertEquals("_25$,", prefs.getString("Tree", ""));
        assertEquals(money + 25, FragmentActivity.userMoney, 0.001);
    }

    @Test
    public void settingsTogglesAreSaved() {
        openMenu();
        click(R.id.menu_settings_button);
        click(R.id.menu_settings_radek1);
        // Defaults of true make a missing key fail, so the toggle must have written false.
        assertFalse(prefs.getBoolean("PLAY_SOUNDS", true));
        click(R.id.menu_settings_radek1_2);
        assertFalse(prefs.getBoolean("CHECK_UPDATES", true));
    }

    @Test
    public void bonusCodeFromTheServerGrantsOnce() throws Exception {
        openMenu();
        // The used-code list is static and may hold GIFT from an earlier test; clearing it lets
        // the first redeem reach the server.
        FragmentActivity.groupCodes.clear();
        double money = FragmentActivity.userMoney;
        int diamonds = FragmentActivity.userDiamonds;
        // The test expects the reward to add 50 to the balance and 3 diamonds.
        assertTrue(redeem("GIFT"));
        assertEquals(money + 50, FragmentActivity.userMoney, 0.001);
        assertEquals(diamonds + 3, FragmentActivity.userDiamonds);
        assertTrue(FragmentActivity.groupCodes.contains("GIFT"));
        assertTrue(prefs.getString("GROUPCODES", "").contains("GIFT"));
        // The server refuses an unknown code; a used one is refused before asking it.
        assertTrue(redeem("NOSUCH"));
        assertEquals(main.getString(R.string.toast_invalid_code), ShadowToast.getTextOfLatestToast());
        // GIFT is now on the used list, so no page is loaded and redeem returns false; the balance
        // and diamonds stay at their once-granted values.
        assertFalse(redeem("GIFT"));
        assertEquals(main.getString(R.string.toast_invalid_code), ShadowToast.getTextOfLatestToast());
        assertEquals(money + 50, FragmentActivity.userMoney, 0.001);
        assertEquals(diamonds + 3, FragmentActivity.userDiamonds);
    }

    /**
     * Types the code and presses verify; when the game asks the server, hands the server's page
     * to the page's bridge as the page does. Whether the server was asked.
     */
    private boolean redeem(String code) throws Exception {
        click(R.id.menu_settings_button);
        click(R.id.menu_settings_on2_3);
        ((EditText) main.findViewById(R.id.bonus_code_edittext)).setText(code);
        WebView page = main.findViewById(R.id.bonus_webview);
        // Robolectric's WebView only records the URLs it is asked to load. Comparing with the URL
        // loaded before verify shows whether verify asked the server.
        String before = shadowOf(page).getLastLoadedUrl();
        click(R.id.bonus_code_verify);
        click(R.id.menu_settings_button);
        String url = shadowOf(page).getLastLoadedUrl();
        // A repeated code loads nothing new: after NOSUCH the last URL is still the NOSUCH one, so
        // the result is false.
        if (url == null || url.equals(before)) {
            return false;
        }
        assertTrue(url.endsWith("/?code=" + code));
        // The page is fetched over real HTTP from the local server, and its body is passed to the
        // HtmlViewer interface that the game registered on the WebView.
        try (InputStream in = new URL(url).openStream()) {
            ((PromoCodeBridge) shadowOf(page).getJavascriptInterface("HtmlViewer"))
                    .showHTML(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // Lets the work the bridge posted finish before the test reads the balance or toasts.
        idle();
        return true;
    }

    @Test
    public void nicknameIsSaved() {
        openMenu();
        click(R.id.menu_settings_button);
        click(R.id.menu_settings_contract);
        ((EditText) main.findViewById(R.id.contract_nickname_edittext)).setText("Trader_7");
        click(R.id.contract_ok_button);
        assertEquals("Trader_7", prefs.getString("contract_nick", ""));
    }

    @Test
    public void reminderPostsItsNotification() {
        // The permission is granted first, so posting the notification is allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // The receiver is called directly with the extra the daily gift alarm carries.
        new NotificationPublisher().onReceive(RuntimeEnvironment.getApplication(),
                new Intent().putExtra("notification-id", 1));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        assertNotNull(shadowOf(manager).getNotification(1));
    }
}
