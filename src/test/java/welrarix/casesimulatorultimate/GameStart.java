package welrarix.casesimulatorultimate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.startup.InitializationProvider;

import com.squareup.picasso.PicassoProvider;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Starts a mini-game the way a player does: the main screen, the menu tab, the game's button. */
final class GameStart {

    private GameStart() {
    }

    private static void providers() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(InitializationProvider.class,
                RuntimeEnvironment.getApplication().getPackageName() + ".androidx-startup");
    }

    /** A player with the given money and rank 16, so that every game of the menu is unlocked. */
    static <T extends Activity> T fromMenu(Class<T> game, int buttonId, String money) {
        providers();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("USER_MONEY", money).putInt("USER_PROGRESS", 20000).commit();
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class,
                new Intent().putExtra("playAnim", true)).setup().get();
        main.selectTab(3);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.findViewById(buttonId).performClick();
        Intent launch = shadowOf(main).getNextStartedActivity();
        if (!launch.getComponent().getClassName().equals(game.getName())) {
            throw new AssertionError("the menu started " + launch.getComponent());
        }
        T screen = Robolectric.buildActivity(game, launch).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return screen;
    }

    /** The game's screen alone, built as the menu's Intent builds it, for a player with the given money. */
    static <T extends Activity> T direct(Class<T> game, double money) {
        providers();
        FragmentActivity.userMoney = money;
        T screen = Robolectric.buildActivity(game).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return screen;
    }
}
