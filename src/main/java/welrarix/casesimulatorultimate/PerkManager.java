/*
 * Keeps a fixed catalogue of 36 perk cards and turns a level-like value into the combined bonuses
 * of every card reached so far. The constructor fills two parallel tables: perkDescriptions[i] is
 * the string resource for perks.get(i), and the cards are added in rising order of their first
 * argument. computeBonuses walks that list from the start, adding each card's amount into the
 * matching BonusTotals field or setting a flag, and stops at the first card whose level is above
 * the given value. One shared instance comes from getInstance.
 */
package welrarix.casesimulatorultimate;

import com.google.android.flexbox.FlexboxLayout;

import app.ui.BonusTotals;

import java.util.ArrayList;
import java.util.Random;

public final class PerkManager {

    /**
     * Shared instance, created on the first getInstance call and returned by every later call.
     */
    public static PerkManager instance;
    public FlexboxLayout perkLayout;
    /**
     * Holds PerkCard objects as a raw list, so every read below casts; the loop in computeBonuses
     * depends on these being kept in non-decreasing level order.
     */
    public final ArrayList perks = new ArrayList();
    /**
     * String resource ids aligned by index with perks, e.g. entry 6 is the daily diamonds card and
     * entry 21 the coinflip card; adding, removing or reordering a card needs the same change
     * here.
     */
    public final int[] perkDescriptions;
    /**
     * Fixed seed, so this generator gives the same sequence on every run.
     */
    public final Random random = new Random(10000000L);

    public PerkManager() {
        // One slot per card added below; the description at index i belongs to the card added
        // i-th, counting from zero.
        int[] descriptions = new int[36];
        descriptions[0] = R.string.card_perk_xp_desc;
        descriptions[1] = R.string.card_perk_money_desc;
        descriptions[2] = R.string.card_perk_case_purple;
        descriptions[3] = R.string.card_perk_xp_desc;
        descriptions[4] = R.string.card_perk_case_pink;
        descriptions[5] = R.string.card_perk_money_desc;
        descriptions[6] = R.string.card_perk_daily_free_diamods;
        descriptions[7] = R.string.card_perk_money_desc;
        descriptions[8] = R.string.card_perk_xp_desc;
        descriptions[9] = R.string.card_perk_xp_desc;
        descriptions[10] = R.string.card_perk_upgrader_1_5X;
        descriptions[11] = R.string.card_perk_money_desc;
        descriptions[12] = R.string.card_perk_case_red;
        descriptions[13] = R.string.card_perk_xp_desc;
        descriptions[14] = R.string.card_perk_double_mission_rewards;
        descriptions[15] = R.string.card_perk_upgrader_5X;
        descriptions[16] = R.string.card_perk_case_yellow;
        descriptions[17] = R.string.card_perk_money_desc;
        descriptions[18] = R.string.card_perk_xp_desc;
        descriptions[19] = R.string.card_perk_money_desc;
        descriptions[20] = R.string.card_perk_upgrader_2X;
        descriptions[21] = R.string.card_perk_coinflip_no_fee;
        descriptions[22] = R.string.card_perk_xp_desc;
        descriptions[23] = R.string.card_perk_money_desc;
        descriptions[24] = R.string.card_perk_case_purple;
        descriptions[25] = R.string.card_perk_case_pink;
        descriptions[26] = R.string.card_perk_money_desc;
        descriptions[27] = R.string.card_perk_xp_desc;
        descriptions[28] = R.string.card_perk_double_quiz_rewards;
        descriptions[29] = R.string.card_perk_upgrader_10X;
        descriptions[30] = R.string.card_perk_money_desc;
        descriptions[31] = R.string.card_perk_xp_desc;
        descriptions[32] = R.string.card_perk_xp_desc;
        descriptions[33] = R.string.card_perk_case_red;
        descriptions[34] = R.string.card_perk_case_yellow;
        descriptions[35] = R.string.card_perk_money_desc;
        this.perkDescriptions = descriptions;
        perks.clear();
        // The first argument rises from 1 to 17 with several cards per value; new cards must keep
        // that order or computeBonuses stops early and skips later ones. QUESTION cards carry 0.0
        // because their bonus only sets a flag.
        perks.add(new PerkCard(1, Perk.Type.XP, Perk.Bonus.ADD_XP_PER_CASE, 2.0d));
        perks.add(new PerkCard(2, Perk.Type.COINS, Perk.Bonus.ADD_MONEY_PER_CASE, 0.1d));
        perks.add(new PerkCard(2, Perk.Type.PERCENT, Perk.Bonus.ADD_CASE_PURPLE_PERCENT, 1.0d));
        perks.add(new PerkCard(3, Perk.Type.XP, Perk.Bonus.ADD_XP_PER_CASE, 2.0d));
        perks.add(new PerkCard(4, Perk.Type.PERCENT, Perk.Bonus.ADD_CASE_PINK_PERCENT, 0.5d));
        perks.add(new PerkCard(4, Perk.Type.COINS, Perk.Bonus.ADD_MONEY_PER_CASE, 0.1d));
        perks.add(new PerkCard(5, Perk.Type.QUESTION, Perk.Bonus.DAILY_FREE_DIAMONDS, 0.0d));
        perks.add(new PerkCard(5, Perk.Type.COINS, Perk.Bonus.ADD_MONEY_PER_CASE, 0.1d));
        perks.add(new PerkCard(5, Perk.Type.XP, Perk.Bonus.ADD_XP_PER_CASE, 2.0d));
        perks.add(new PerkCard(6, Perk.Type.XP, Perk.Bonus.ADD_XP_PER_CASE, 2.0d));
        perks.add(new PerkCard(6, Perk.Type.PERCENT, Perk.Bonus.ADD_UPGRADER_X1_5_PERCENT, 4.0d));
        perks.add(new PerkCard(7, Perk.Type.COINS, Perk.Bonus.ADD_MONEY_PER_CASE, 0.1d));
        perks.add(new PerkCard(7, Perk.Type.PERCENT, Perk.Bonus.ADD_CASE_RED_PERCENT, 0.25d));
        perks.add(new PerkCard(7, Perk.Type.XP, Perk.Bonus.ADD_XP_PER_CASE, 2.0d));
        perks.add(new PerkCard(8, Perk.Type.QUESTION, Perk.Bonus.DOUBLE_MISSION_RAWARDS, 0.0d));
        perks.add(new PerkCard(8, Perk.Type.PERCENT, Perk.Bonus.ADD_UPGRADER_X5_PERCENT, 2.0d));
        perks.add(new PerkCard(9, Perk.Type.PERCENT, Perk.Bonus.ADD_CASE_YELLOW_PERCENT, 0.05d));
        perks.add(new PerkCard(9, Perk.Type.COINS, Perk.Bonus.ADD_MONEY_PER_CASE, 0.1d));
        perks.add(new PerkCard(9, Perk.Type.XP, Perk.Bonus.ADD_XP_PER_CASE, 2.0d));
        perks.add(new PerkCard(10, Perk.Type.COINS, Perk.Bonus.ADD_MONEY_PER_CASE, 0.1d));
        perks.add(new PerkCard(10, Perk.Type.PERCENT, Perk.Bonus.ADD_UPGRADER_X2_PERCENT, 3.0d));
        perks.add(new PerkCard(11, Perk.Type.QUESTION, Perk.Bonus.COINFLIP_NO_OFFLINE_REDUCTION, 0.0d));
        perks.add(new PerkCard(12, Perk.Type.XP, Perk.Bonus.ADD_XP_PER_CASE, 2.0d));
        perks.add(new PerkCard(12, Perk.Type.COINS, Perk.Bonus.ADD_MONEY_PER_CASE, 0.1d));
        perks.add(new PerkCard(12, Perk.Type.PERCENT, Perk.Bonus.ADD_CASE_PURPLE_PERCENT, 2.0d));
        perks.add(new PerkCard(13, Perk.Type.PERCENT, Perk.Bonus.ADD_CASE_PINK_PERCENT, 1.5d));
        perks.add(new PerkCard(13, Perk.Type.COINS, Perk.Bonus.ADD_MONEY_PER_CASE, 0.1d));
        perks.add(new PerkCard(14, Perk.Type.XP, Perk.Bonus.ADD_XP_PER_CASE, 2.0d));
        perks.add(new PerkCard(14, Perk.Type.QUESTION, Perk.Bonus.SKIN_QUIZ_DOUBLE_REWARDS, 0.0d));
        perks.add(new PerkCard(15, Perk.Type.PERCENT, Perk.Bonus.ADD_UPGRADER_X10_PERCENT, 1.0d));
        perks.add(new PerkCard(15, Perk.Type.COINS, Perk.Bonus.ADD_MONEY_PER_CASE, 0.1d));
        perks.add(new PerkCard(15, Perk.Type.XP, Perk.Bonus.ADD_XP_PER_CASE, 2.0d));
        perks.add(new PerkCard(16, Perk.Type.XP, Perk.Bonus.ADD_XP_PER_CASE, 2.0d));
        perks.add(new PerkCard(16, Perk.Type.PERCENT, Perk.Bonus.ADD_CASE_RED_PERCENT, 0.75d));
        perks.add(new PerkCard(17, Perk.Type.PERCENT, Perk.Bonus.ADD_CASE_YELLOW_PERCENT, 0.1d));
        perks.add(new PerkCard(17, Perk.Type.COINS, Perk.Bonus.ADD_MONEY_PER_CASE, 0.1d));
    }

    /**
     * Lazy accessor: builds the catalogue on first use, then keeps handing back the same object
     * held in instance.
     */
    public static PerkManager getInstance() {
        if (instance == null) {
            instance = new PerkManager();
        }
        return instance;
    }

    /**
     * Sums the bonuses of every card whose level is at most timeMillis. Example with 5: the first
     * nine cards count, giving bonusXp 6 from three 2.0 XP cards, bonusMoney about 0.3 from three
     * 0.1 cards, purplePercent 1.0, pinkPercent 0.5 and dailyFreeDiamonds true; with 6, two more
     * cards raise bonusXp to 8 and set upgrader1_5x to 4.
     */
    public final BonusTotals computeBonuses(long timeMillis) {
        // Every field is reset explicitly, so totals start at zero and flags at false whatever
        // BonusTotals sets by default.
        BonusTotals bonuses = new BonusTotals();
        bonuses.bonusMoney = 0.0d;
        bonuses.bonusXp = 0;
        bonuses.purplePercent = 0.0d;
        bonuses.pinkPercent = 0.0d;
        bonuses.redPercent = 0.0d;
        bonuses.yellowPercent = 0.0d;
        bonuses.dailyFreeDiamonds = false;
        bonuses.doubleMissionRewards = false;
        bonuses.coinflipNoOfflineReduction = false;
        bonuses.skinQuizDoubleRewards = false;
        bonuses.upgrader1_5x = 0;
        bonuses.upgrader2x = 0;
        bonuses.upgrader5x = 0;
        bonuses.upgrader10x = 0;
        // Perks are ordered by level; stop at the first one not yet reached.
        for (int i = 0; i < perks.size() && timeMillis >= ((PerkCard) perks.get(i)).level; i++) {
            switch (((PerkCard) perks.get(i)).bonus) {
                case ADD_XP_PER_CASE:
                    // Integer totals are cast after each addition, so fractions are dropped card
                    // by card: two cards of 2.5 would give 4, not 5.
                    bonuses.bonusXp = (int) (bonuses.bonusXp + ((PerkCard) perks.get(i)).amount);
                    break;
                case ADD_UPGRADER_X1_5_PERCENT:
                    bonuses.upgrader1_5x = (int) (bonuses.upgrader1_5x + ((PerkCard) perks.get(i)).amount);
                    break;
                case ADD_UPGRADER_X2_PERCENT:
                    bonuses.upgrader2x = (int) (bonuses.upgrader2x + ((PerkCard) perks.get(i)).amount);
                    break;
                case ADD_UPGRADER_X5_PERCENT:
                    bonuses.upgrader5x = (int) (bonuses.upgrader5x + ((PerkCard) perks.get(i)).amount);
                    break;
                case ADD_UPGRADER_X10_PERCENT:
                    bonuses.upgrader10x = (int) (bonuses.upgrader10x + ((PerkCard) perks.get(i)).amount);
                    break;
                case ADD_MONEY_PER_CASE:
                    // Money and colour percentages stay double and are summed as they are, so
                    // rounding error can show, e.g. three 0.1 cards give a value just above 0.3.
                    bonuses.bonusMoney += ((PerkCard) perks.get(i)).amount;
                    break;
                case ADD_CASE_PURPLE_PERCENT:
                    bonuses.purplePercent += ((PerkCard) perks.get(i)).amount;
                    break;
                case ADD_CASE_PINK_PERCENT:
                    bonuses.pinkPercent += ((PerkCard) perks.get(i)).amount;
                    break;
                case ADD_CASE_RED_PERCENT:
                    bonuses.redPercent += ((PerkCard) perks.get(i)).amount;
                    break;
                case ADD_CASE_YELLOW_PERCENT:
                    bonuses.yellowPercent += ((PerkCard) perks.get(i)).amount;
                    break;
                case DAILY_FREE_DIAMONDS:
                    // Flag bonuses are set, not counted, so a second card with the same flag
                    // changes nothing.
                    bonuses.dailyFreeDiamonds = true;
                    break;
                case DOUBLE_MISSION_RAWARDS:
                    bonuses.doubleMissionRewards = true;
                    break;
                case COINFLIP_NO_OFFLINE_REDUCTION:
                    bonuses.coinflipNoOfflineReduction = true;
                    break;
                case SKIN_QUIZ_DOUBLE_REWARDS:
                    bonuses.skinQuizDoubleRewards = true;
                    break;
            }
        }
        // A new BonusTotals is returned on every call; the manager keeps no copy.
        return bonuses;
    }
}
