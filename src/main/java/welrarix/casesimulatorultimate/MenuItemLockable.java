/*
 * Ties a menu button to one game with its icon and label, tracks whether that entry is unlocked or
 * opened, and decides from a level table whether a player may play it. requiredLevel gives each
 * game its level: the paid opening reads GameData's unlockLevels[0] at call time, six games use
 * fixed numbers, and every other game gets -1. meetsLevel compares the player's level against that
 * value.
 */
package welrarix.casesimulatorultimate;

import android.graphics.drawable.Drawable;
import android.widget.Button;

import app.ui.GameData;

public class MenuItemLockable {
    public GAME game;
    public Button button;
    public Drawable icon;
    public String label;
    public boolean unlocked = true;
    public boolean opened = false;

    public MenuItemLockable(GAME game, Button button, Drawable icon, String label) {
        this.game = game;
        this.button = button;
        this.icon = icon;
        this.label = label;
    }

    public enum GAME {
        UNDEFINED,
        PAID_OPENING,
        ROULETTE,
        COINFLIP,
        UPGRADER,
        CONTRACT,
        MINES,
        QUIZ,
        FLOOD,
        PIPES;

        public static GAME[] all() {
            return new GAME[]{UNDEFINED, PAID_OPENING, ROULETTE, COINFLIP, UPGRADER, CONTRACT, MINES, QUIZ, FLOOD, PIPES};
        }
    }

    public static int requiredLevel(GAME game) {
        int requiredLevel;
        switch (game) {
            case PAID_OPENING:
                requiredLevel = GameData.getInstance().unlockLevels[0];
                break;
            case ROULETTE:
                requiredLevel = 1;
                break;
            case UPGRADER:
                requiredLevel = 3;
                break;
            case COINFLIP:
                requiredLevel = 5;
                break;
            case CONTRACT:
                requiredLevel = 7;
                break;
            case QUIZ:
                requiredLevel = 11;
                break;
            case MINES:
                requiredLevel = 9;
                break;
            // UNDEFINED, FLOOD and PIPES land here, and -1 means any level of -1 or more passes
            // meetsLevel.
            default:
                requiredLevel = -1;
        }
        return requiredLevel;
    }

    public String getLabel() {
        return label;
    }

    public Button getButton() {
        return button;
    }

    public GAME getGame() {
        return game;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean getUnlocked() {
        return unlocked;
    }

    public boolean getOpened() {
        return opened;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    /**
     * For example MINES needs 9, so level 8 gives false and level 9 gives true.
     */
    public boolean meetsLevel(int playerLevel) {
        return playerLevel >= requiredLevel(game);
    }
}
