/*
 * Starts the main FragmentActivity the way the splash does, with playAnim set, against a
 * LocalServer that serves the files "ver" and "promo" from a temporary folder. The activity then
 * checks that server for an update and a promotion. setUp points UPDATES_URL at the server's port
 * and enables CHECK_UPDATES. It also makes AsyncTask work run inline, so each answer is handled
 * when start idles the main looper. start writes both files before building the activity, because
 * the checks begin during setup. The tests then inspect the case grids, the update offer, the
 * promotion that opens the shop and the timed rating reward.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;
import shared.CaseGridAdapter;
import welrarix.casesimulatorultimate.ContentProviders;
import welrarix.casesimulatorultimate.FragmentActivity;
import welrarix.casesimulatorultimate.R;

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
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The cases tab as the splash opens it, with the update and promotion check of its server. */
@RunWith(RobolectricTestRunner.class)
public class CasesTabTest {
    /**
     * Each test gets a fresh root folder, and the server serves files from it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        ContentProviders.setUp();
        // Port 0 lets the system choose a free port, and the chosen one is read back from
        // getAddress for UPDATES_URL.
        server = LocalServer.start(folder.getRoot().toPath(), 0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("UPDATES_URL", "http://127.0.0.1:" + server.getAddress().getPort())
                .putBoolean("CHECK_UPDATES", true).commit();
        // The checks' background work runs at once, so their answers are due on the next idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, so the next test can start its own.
        server.stop(0);
    }

    /**
     * Serves version and promo wrapped in <p> tags (the version after an extra <html> line), then
     * builds and sets up the activity. It idles one second so the posted check results reach the
     * UI before the test looks.
     */
    private FragmentActivity start(int version, int promo) throws Exception {
        Files.write(new File(folder.getRoot(), "ver").toPath(), ("<html>\n<p>" + version + "</p>\n").getBytes());
        Files.write(new File(folder.getRoot(), "promo").toPath(), ("<p>" + promo + "</p>").getBytes());
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class,
                new Intent().putExtra("playAnim", true)).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main;
    }

    @Test
    public void casesTabListsCasesAndPackages() throws Exception {
        // userProgress is a static, so it is fixed before start. Rank 0 decides which special
        // cases below are open.
        FragmentActivity.userProgress = 0;
        FragmentActivity main = start(152, 0);
        GameData data = GameData.getInstance();
        GridView free = main.findViewById(R.id.gridView_souvenirs);
        // The free-case grid has one cell per case name, and cell 2 is labelled with caseNames[2].
        assertEquals(data.caseNames.length, free.getAdapter().getCount());
        assertEquals(data.caseNames[2], ((TextView) free.getChildAt(2).findViewById(R.id.text)).getText().toString());

        GridView packages = main.findViewById(R.id.gridView);
        CaseGridAdapter adapter = (CaseGridAdapter) packages.getAdapter();
        // specialStart equals the souvenir count: cells before it are packages, and cells from it
        // onward are special cases.
        assertEquals(data.souvenirNames.length, adapter.specialStart);
        assertEquals(data.souvenirNames[0], ((TextView) packages.getChildAt(0).findViewById(R.id.text)).getText().toString());
        // Special case k opens at rank k / 2: at rank 0 the first two are open, the third locked.
        View open = packages.getChildAt(adapter.specialStart + 1);
        // The open cell's label ends with its unit price in Canadian format; a price of 2.5 would
        // end it in "$2.50".
        assertTrue(((TextView) open.findViewById(R.id.text)).getText().toString().endsWith(
                String.format(java.util.Locale.CANADA, "$%.2f", data.unitPrices[1])));
        assertEquals(View.GONE, open.findViewById(R.id.case_grid_lock).getVisibility());
        View locked = packages.getChildAt(adapter.specialStart + 2);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.case_grid_lock).getVisibility());
        // The locked cell's picture has no click listener, so tapping it cannot open the case.
        assertTrue(!locked.findViewById(R.id.picture).hasOnClickListeners());

        // The server's version is this build's and no promotion runs.
        assertNull(main.findViewById(R.id.update_later_tv));
        assertEquals(View.GONE, main.findViewById(R.id.case_layout_promo).getVisibility());
    }

    @Test
    public void newerVersionOffersUpdateAndPromotionOpensShop() throws Exception {
        // Version 153 is above the 152 that counts as this build, so the update offer appears, and
        // promo 1 stores PROMO_ACTIVE as true.
        FragmentActivity main = start(153, 1);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        assertTrue(prefs.getBoolean("PROMO_ACTIVE", false));

        main.findViewById(R.id.update_update_tv).performClick();
        // Choosing update opens the store page built from the app's own package name.
        assertEquals("market://details?id=" + main.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());
        // After the click, the offer's "later" view is no longer in the layout.
        assertNull(main.findViewById(R.id.update_later_tv));

        View promo = main.findViewById(R.id.case_layout_promo);
        assertEquals(View.VISIBLE, promo.getVisibility());
        promo.findViewById(R.id.promo_image).performClick();
        // The pager switch caused by the promo tap is handled only after this idle.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Page 3 of main_pager must be the current page, with the menu fragment's shop layout
        // shown.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.main_pager)).getCurrentItem());
        assertEquals(View.VISIBLE, main.getMenuFragment().shopLinear.getVisibility());
    }

    /** Twelve hours after the first start the rating offer shows; rating pays $25 and five items 5 s later. */
    @Test
    public void ratingOfferRewardsTheVisit() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // 13 hours before now is past the twelve-hour threshold, so the rating offer is due on
        // this start. popupState is a static and is cleared so no earlier popup state carries
        // over.
        prefs.edit().putLong("LAST_MILIS_FIRST_START", System.currentTimeMillis() - 13 * 3600000L).commit();
        FragmentActivity.popupState = 0;
        // Reloading makes the singleton match the saved inventory before its size is taken.
        AppInitializer.getInstance().reload();
        // Gives the active network the internet capability, so any connectivity query during start
        // sees a connected device.
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet);
        FragmentActivity main = start(152, 0);
        // Money is set after start, so a value loaded during startup cannot overwrite it. The
        // reward takes 10 to 35.
        FragmentActivity.userMoney = 10;
        int items = AppInitializer.getInstance().itemIds.size();

        main.findViewById(R.id.special_offer_rate_confirm).performClick();
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        // The reward arrives only after five seconds of main-looper time.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(35, FragmentActivity.userMoney, 0.001);
        // Reloading from preferences shows that the five new items were saved, not only held in
        // memory.
        AppInitializer.getInstance().reload();
        assertEquals(items + 5, AppInitializer.getInstance().itemIds.size());
        // The offer does not come back.
        assertEquals(922337203685477580L, prefs.getLong("LAST_MILIS_FIRST_START", 0));
    }
}
