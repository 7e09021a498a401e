/*
 * Starts the app the way the launcher does and checks that it reaches the main screen with saved
 * state. It resolves the launcher activity through the package manager and runs it. It then lets
 * the splash's delay pass and builds the activity the splash started. On that screen it checks the
 * money, diamonds, rank and XP seeded into the default preferences, and the pager and tabs.
 * ContentProviders.setUp runs before each test, ahead of any activity.
 */
package welrarix.casesimulatorultimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import welrarix.casesimulatorultimate.adapters.NonSwipableViewPager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The app starts from its launcher, shows the splash and reaches the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Before
    public void providers() {
        ContentProviders.setUp();
    }

    @Test
    public void launcherReachesMainScreenWithSavedState() throws Exception {
        // Money is stored as a string and progress and contract as ints. The screen is expected to
        // show 123.45 as $123.45 and contract 7 as the diamond count.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("USER_MONEY", "123.45").putInt("USER_PROGRESS", 600).putInt("USER_CONTRACT", 7)
                .commit();

        // The launcher is found the way the home screen finds it, not by naming the splash class,
        // so the test follows whatever the manifest marks as launcher.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // The first match is taken; get(0) throws if no activity answers the launcher intent.
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        // Advancing the main looper's clock by two seconds lets the splash's delayed hand-off run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash moves on", next);
        assertEquals(FragmentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("playAnim", false));
        assertTrue(splash.isFinishing());

        // The main screen is built from the very intent the splash started, extras included, as
        // the system would.
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("$123.45", ((TextView) main.findViewById(R.id.main_money_text)).getText().toString());
        assertEquals("7", ((TextView) main.findViewById(R.id.main_diamond_text)).getText().toString());
        // 600 XP is past the third threshold (500) and short of the fourth (850): rank 3.
        assertEquals(3, main.getLevelIndex());
        // The XP text reads progress over the next threshold.
        assertEquals("600/850", ((TextView) main.findViewById(R.id.main_xp_text)).getText().toString());
        ImageView rank = main.findViewById(R.id.main_rank_image);
        assertEquals(R.drawable.rank_3, shadowOf(rank.getDrawable()).getCreatedFromResId());
        // The pager is the first commit's NonSwipableViewPager, inflated from the main layout.
        assertTrue(main.findViewById(R.id.main_pager) instanceof NonSwipableViewPager);
        TabLayout tabs = main.findViewById(R.id.main_tabs);
        // The main tab strip holds six tabs.
        assertEquals(6, tabs.getTabCount());
    }
}
