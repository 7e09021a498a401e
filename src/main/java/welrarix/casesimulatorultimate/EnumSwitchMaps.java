/*
 * Builds two lookup tables, one per enum, that give each listed constant a fixed case number
 * counted from 1, independent of the enum's declaration order. Both tables are filled once, when
 * the class initialises. Any slot that is not assigned keeps 0, which matches none of the case
 * numbers.
 */
package welrarix.casesimulatorultimate;

public abstract class EnumSwitchMaps {
    /**
     * Sized from the current Upgrades constants, but only four of them get a nonzero number, so
     * every other upgrade reads as 0.
     */
    public static final int[] $SwitchMap$welrarix$casesimulatorultimate$TechTree$Upgrades = new int[TechTree.Upgrades.values().length];
    public static final int[] $SwitchMap$welrarix$casesimulatorultimate$MenuItemLockable$GAME;

    static {
        // Each assignment sits in its own try. A constant missing from the enum at run time then
        // raises NoSuchFieldError for that entry alone, leaving its slot at 0 while the other
        // entries still load.
        try {
            $SwitchMap$welrarix$casesimulatorultimate$TechTree$Upgrades[TechTree.Upgrades._25$.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$welrarix$casesimulatorultimate$TechTree$Upgrades[TechTree.Upgrades._50$.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$welrarix$casesimulatorultimate$TechTree$Upgrades[TechTree.Upgrades._100$.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$welrarix$casesimulatorultimate$TechTree$Upgrades[TechTree.Upgrades._250$.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        // Created inside the block, after the Upgrades entries, and sized the same way from the
        // GAME constants.
        $SwitchMap$welrarix$casesimulatorultimate$MenuItemLockable$GAME = new int[MenuItemLockable.GAME.values().length];
        try {
            // Case numbers follow this listing, not declaration order: wherever PIPES is declared,
            // its slot holds 10.
            $SwitchMap$welrarix$casesimulatorultimate$MenuItemLockable$GAME[MenuItemLockable.GAME.UNDEFINED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$welrarix$casesimulatorultimate$MenuItemLockable$GAME[MenuItemLockable.GAME.PAID_OPENING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$welrarix$casesimulatorultimate$MenuItemLockable$GAME[MenuItemLockable.GAME.ROULETTE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$welrarix$casesimulatorultimate$MenuItemLockable$GAME[MenuItemLockable.GAME.COINFLIP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$welrarix$casesimulatorultimate$MenuItemLockable$GAME[MenuItemLockable.GAME.UPGRADER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$welrarix$casesimulatorultimate$MenuItemLockable$GAME[MenuItemLockable.GAME.CONTRACT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$welrarix$casesimulatorultimate$MenuItemLockable$GAME[MenuItemLockable.GAME.MINES.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$welrarix$casesimulatorultimate$MenuItemLockable$GAME[MenuItemLockable.GAME.QUIZ.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$welrarix$casesimulatorultimate$MenuItemLockable$GAME[MenuItemLockable.GAME.FLOOD.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$welrarix$casesimulatorultimate$MenuItemLockable$GAME[MenuItemLockable.GAME.PIPES.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
    }
}
