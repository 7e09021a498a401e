/*
 * Builds a table that turns each Perk.Bonus constant's ordinal into a fixed case number from 1 to
 * 14, in the order the constants are listed below, for code that branches on a bonus by number.
 * Each assignment sits in its own try block, so a constant missing at run time, which raises
 * NoSuchFieldError, leaves only that slot at 0 and every other entry still filled.
 */
package welrarix.casesimulatorultimate;

// Maps Perk.Bonus ordinals to the case indices used by switches over Perk.Bonus.
public abstract class PerkBonusSwitchMap {

    /**
     * Indexed by Perk.Bonus.ordinal(); a slot holding 0 has no case number.
     */
    public static final int[] $SwitchMap$welrarix$casesimulatorultimate$Perk$Bonus;

    static {
        // Sized from values(), so every ordinal of the enum is a valid index; unset slots keep
        // Java's default 0.
        int[] map = new int[Perk.Bonus.values().length];
        try {
            map[Perk.Bonus.ADD_XP_PER_CASE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map[Perk.Bonus.ADD_UPGRADER_X1_5_PERCENT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map[Perk.Bonus.ADD_UPGRADER_X2_PERCENT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map[Perk.Bonus.ADD_UPGRADER_X5_PERCENT.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map[Perk.Bonus.ADD_UPGRADER_X10_PERCENT.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map[Perk.Bonus.ADD_MONEY_PER_CASE.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map[Perk.Bonus.ADD_CASE_PURPLE_PERCENT.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map[Perk.Bonus.ADD_CASE_PINK_PERCENT.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map[Perk.Bonus.ADD_CASE_RED_PERCENT.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map[Perk.Bonus.ADD_CASE_YELLOW_PERCENT.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map[Perk.Bonus.DAILY_FREE_DIAMONDS.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map[Perk.Bonus.DOUBLE_MISSION_RAWARDS.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map[Perk.Bonus.COINFLIP_NO_OFFLINE_REDUCTION.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            map[Perk.Bonus.SKIN_QUIZ_DOUBLE_REWARDS.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }

        // Assigned once, only after all entries are written, as the final field requires.
        $SwitchMap$welrarix$casesimulatorultimate$Perk$Bonus = map;
    }
}
