/*
 * Checks rules that work without any screen: PerkManager bonus totals at given ranks, that each
 * achievement's progress agrees with its condition, and the daily mission reset kept in default
 * SharedPreferences. setUp sets MyApplication.appContext before anything else, because the helpers
 * read preferences and strings through it. Static FragmentActivity counters are set for the checks
 * and put back to zero afterwards.
 */
package welrarix.casesimulatorultimate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.achievement.AchievementHelper;
import app.ui.AppInitializer;
import app.ui.BonusTotals;
import app.ui.GameData;
import app.ui.MultiHolder;

/** The rules under the menu: perk bonuses by rank, achievement progress, the daily mission reset. */
@RunWith(RobolectricTestRunner.class)
public class MenuRulesTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Has to be set before the preferences are fetched, and before any helper that reads
        // appContext.
        MyApplication.appContext = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext);
    }

    @Test
    public void perkBonusesAddUpByRank() {
        PerkManager perks = PerkManager.getInstance();
        // Rank 0 earns no XP, money or diamond bonus.
        BonusTotals none = perks.computeBonuses(0);
        assertEquals(0, none.bonusXp);
        assertEquals(0, none.bonusMoney, 0);
        assertFalse(none.dailyFreeDiamonds);

        // Rank 5: three XP cards, three money cards, purple, pink and the daily diamonds.
        BonusTotals five = perks.computeBonuses(5);
        assertEquals(6, five.bonusXp);
        assertEquals(0.3, five.bonusMoney, 1e-9);
        assertEquals(1.0, five.purplePercent, 1e-9);
        assertEquals(0.5, five.pinkPercent, 1e-9);
        assertTrue(five.dailyFreeDiamonds);
        assertFalse(five.doubleMissionRewards);
        // Double mission rewards are off at rank 5 and on at rank 8.
        assertTrue(perks.computeBonuses(8).doubleMissionRewards);

        BonusTotals top = perks.computeBonuses(17);
        assertEquals(20, top.bonusXp);
        assertEquals(1.0, top.bonusMoney, 1e-9);
        assertEquals(3.0, top.purplePercent, 1e-9);
        assertEquals(2.0, top.pinkPercent, 1e-9);
        assertEquals(1.0, top.redPercent, 1e-9);
        assertEquals(0.15, top.yellowPercent, 1e-9);
        // The four upgrader fields at rank 17 hold 4, 3, 2 and 1 in this order.
        assertArrayEquals(new int[]{4, 3, 2, 1}, new int[]{top.upgrader1_5x, top.upgrader2x, top.upgrader5x, top.upgrader10x});
        assertTrue(top.coinflipNoOfflineReduction && top.skinQuizDoubleRewards);
    }

    /** Every achievement reads full exactly when its condition holds; a count its text names is its target. */
    @Test
    public void achievementProgressMatchesItsCondition() {
        AppInitializer.getInstance().reload();
        FragmentActivity.casesOpened1 = 0;
        FragmentActivity.upgradesWon = 0;
        FragmentActivity.statTrakUpgrades = 0;
        // Tries zero XP, the threshold of rank 5 and the threshold of rank 16, so rank-based
        // achievements are checked both unmet and met.
        for (int xp : new int[]{0, FragmentActivity.rankThresholds[5], FragmentActivity.rankThresholds[16]}) {
            FragmentActivity.userProgress = xp;
            for (Achievement.AchievementType type : Achievement.AchievementType.values()) {
                double[] progress = AchievementHelper.getProgressAndTarget(type);
                // progress[0] is the current value and progress[1] the target; the achievement is
                // full exactly when current reaches target.
                assertEquals(type + " at " + xp + " XP", AchievementHelper.isConditionMet(type), progress[0] >= progress[1]);
            }
        }
        for (Achievement.AchievementType type : Achievement.AchievementType.values()) {
            double target = AchievementHelper.getProgressAndTarget(type)[1];
            String text = MyApplication.appContext.getString(GameData.getInstance().achievementTitleIds[type.ordinal()]);
            List<Double> numbers = new ArrayList<>();
            // Collects every integer or decimal in the title; a title naming 10 cases yields
            // [10.0].
            for (Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(text); m.find(); ) {
                numbers.add(Double.valueOf(m.group()));
            }
            // A target of 1 and a title without numbers both pass; otherwise the title has to name
            // the target.
            assertTrue(text, target == 1 || numbers.isEmpty() || numbers.contains(target));
        }
        FragmentActivity.casesOpened1 = 1;
        // 99 wins meets the 10-win condition but not the 100-win one.
        FragmentActivity.upgradesWon = 99;
        assertTrue(AchievementHelper.isConditionMet(Achievement.AchievementType.OPENCASE1X));
        assertTrue(AchievementHelper.isConditionMet(Achievement.AchievementType.UPGRADESUCCESS10X));
        assertFalse(AchievementHelper.isConditionMet(Achievement.AchievementType.UPGRADESUCCESS100X));
        // Puts the shared static counters back so later tests start from zero.
        FragmentActivity.casesOpened1 = 0;
        FragmentActivity.upgradesWon = 0;
        FragmentActivity.userProgress = 0;
    }

    /**
     * Past the reset time the missions start over: counters, claimed tiers and watched ads go to
     * 0, seven new ids are drawn and the next reset is the coming 20:00; before it nothing changes.
     */
    @Test
    public void missionsResetAtTheNextEightPm() {
        // Zero XP is rank 0, which the mission draw below depends on.
        FragmentActivity.displayedXp = 0;
        // A reset time one second in the past makes the next getResetTime call reset everything.
        prefs.edit().putLong("M_RESET", System.currentTimeMillis() - 1000).putInt("M_REW", 2).putInt("M_REW_AD", 2)
                .putInt("M_3", 5).putString("M_IDS", "22,23,20,21,17,18,19,").commit();
        // The reset happens inside this call, as a side effect of reading the time.
        long reset = MultiHolder.getInstance().getResetTime();

        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(reset);
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        long ahead = reset - System.currentTimeMillis();
        // The next reset falls within one day from now.
        assertTrue(ahead > 0 && ahead <= 86400000L);
        assertEquals(0, prefs.getInt("M_REW", -1));
        assertEquals(0, prefs.getInt("M_REW_AD", -1));
        assertArrayEquals(new int[7], MultiHolder.loadCounters());
        assertTrue(MultiHolder.isSeen());
        // At rank 0 only the seven missions without a rank condition are drawn.
        int[] ids = MultiHolder.getInstance().getIds();
        Arrays.sort(ids);
        // Whatever the old M_IDS held, the new draw at rank 0 is exactly these seven ids in some
        // order.
        assertArrayEquals(new int[]{1, 2, 3, 4, 7, 8, 9}, ids);

        // The reset time now lies in the future, so this write survives the next call.
        prefs.edit().putInt("M_REW", 1).commit();
        assertEquals(reset, MultiHolder.getInstance().getResetTime());
        assertEquals(1, prefs.getInt("M_REW", -1));
    }
}
