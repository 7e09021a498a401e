/*
 * Describes one game entry in the menu: the game it opens, its button, icon and label, plus two
 * mutable flags. A static helper maps a game to its unlock value.
 */
package welrarix.casesimulatorultimate;

import android.graphics.drawable.Drawable;
import android.widget.Button;

import app.ui.GameData;

public final class GameMenuItem {
    public final MenuItemLockable.GAME game;
    public final Button button;
    public final Drawable icon;
    public final String text;
    public boolean enabled = true;
    /**
     * Starts false; the menu click listener sets it false again after a tap on the button.
     */
    public boolean available = false;

    public GameMenuItem(MenuItemLockable.GAME game, Button button, Drawable icon, String text) {
        this.game = game;
        this.button = button;
        this.icon = icon;
        this.text = text;
    }

    // Unlock value for the given game by its ordinal, -1 when it has none
    public static int getGameIndex(MenuItemLockable.GAME game) {
        // Switches on the raw ordinal, so results depend on GAME's declaration order. Ordinal 0
        // gives -1, ordinal 1 reads the first GameData unlock level, and ordinals 2 to 9 return
        // fixed numbers.
        switch (game.ordinal()) {
            case 1:
                return GameData.getInstance().unlockLevels[0];
            case 2:
                return 1;
            case 3:
                return 5;
            case 4:
                return 3;
            case 5:
                return 7;
            case 6:
                return 9;
            case 7:
                return 11;
            case 8:
                return 2;
            case 9:
                return 6;
            default:
                return -1;
        }
    }
}
