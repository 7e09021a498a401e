/*
 * Helpers that put a mini-game screen in front of a test, with the same shared state a real
 * session would leave. game resets the upgrade list and the inventory, appends the given items,
 * then hands off to fromMenu. fromMenu writes the balance and XP to the default preferences and
 * builds the main screen. It then clicks through to the game and builds the screen from the Intent
 * it captured. direct skips the main screen and only sets the static balance on FragmentActivity.
 * All three call ContentProviders.setUp before any activity is built.
 */
package welrarix.casesimulatorultimate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import app.ui.AppInitializer;
import app.ui.GameData;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts a mini-game as a player does: the main screen as the splash starts it, the menu tab, the
 * game's button, then the screen from the Intent that button started. The player has the money and
 * XP given (20000 is rank 16: every game unlocked) and, in this order, the inventory items given as
 * id, wear, StatTrak triples; the tech tree is read again from the preferences. Robolectric
 * creates no content providers: the two the game needs are set up first.
 */
final class MenuStart {

    /**
     * Holds static helpers only, so it is never instantiated.
     */
    private MenuStart() {
    }

    static <T extends Activity> T game(Class<T> game, int buttonId, String money, int xp, int... items) {
        UpgradeTree.getInstance().unlockedUpgrades = null;
        AppInitializer inventory = AppInitializer.getInstance();
        // Items are appended after reload, so they follow whatever reload leaves in the three
        // parallel lists.
        inventory.reload();
        // Steps by three: items 5, 2, 1 add id 5, wear 2, StatTrak 1. A length that isn't a
        // multiple of three throws ArrayIndexOutOfBoundsException on the partial last triple.
        for (int i = 0; i < items.length; i += 3) {
            inventory.itemIds.add(items[i]);
            inventory.wears.add(items[i + 1]);
            inventory.statTraks.add(items[i + 2]);
        }
        return fromMenu(game, buttonId, money, xp);
    }

    /** The same start with the inventory as it stands. */
    static <T extends Activity> T fromMenu(Class<T> game, int buttonId, String money, int xp) {
        ContentProviders.setUp();
        // commit writes synchronously, so the main screen built next already reads this balance
        // and XP; USER_MONEY is stored as a string, USER_PROGRESS as an int.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("USER_MONEY", money).putInt("USER_PROGRESS", xp).commit();
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class,
                new Intent().putExtra("playAnim", true)).setup().get();
        // Index 3 is the menu tab, the same index MenuTest's openMenu selects.
        main.selectTab(3);
        // Runs what the tab switch posted, up to one second of looper time, before the button is
        // looked up and clicked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.findViewById(buttonId).performClick();
        // Null when the click started nothing, as for a locked game; the comparison below then
        // fails with a NullPointerException rather than the AssertionError.
        Intent launch = shadowOf(main).getNextStartedActivity();
        if (!launch.getComponent().getClassName().equals(game.getName())) {
            throw new AssertionError("the menu started " + launch.getComponent());
        }
        // Built from the captured Intent, so any extras the menu put on it reach the game screen.
        T screen = Robolectric.buildActivity(game, launch).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return screen;
    }

    /** The game's screen alone, built as the menu's Intent builds it, for a player with the given money. */
    static <T extends Activity> T direct(Class<T> game, double money) {
        ContentProviders.setUp();
        // Sets the static balance directly, with no preference write, because the main screen that
        // would read the preferences is never built here.
        FragmentActivity.userMoney = money;
        T screen = Robolectric.buildActivity(game).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return screen;
    }

    /** The index of the first skin of the catalogue with the rank given. */
    static int firstSkinOfRank(int rank) {
        // Linear scan in catalogue order, so the lowest matching index wins; no skin with that
        // rank ends in a bare AssertionError.
        for (int i = 0; i < GameData.getInstance().skins.size(); i++) {
            if (GameData.getInstance().skins.get(i).rank == rank) return i;
        }
        throw new AssertionError();
    }
}
