/*
 * Plain mutable holder with no logic; every field starts at zero or false until computeBonuses
 * writes it.
 */
package app.ui;

/**
 * Sums of the perk cards reached at one rank, as PerkManager.computeBonuses fills them.
 */
public final class BonusTotals {
    /** Money and XP added to every free case opening. */
    public double bonusMoney;
    public int bonusXp;
    /** Percentage points added to the purple, pink, red and yellow odds of a free case. */
    public double purplePercent;
    public double pinkPercent;
    public double redPercent;
    public double yellowPercent;
    /**
     * Switches for single perk effects; each stays false unless computeBonuses sets it.
     */
    public boolean dailyFreeDiamonds;
    public boolean doubleMissionRewards;
    public boolean coinflipNoOfflineReduction;
    public boolean skinQuizDoubleRewards;
    /** Percent added to the upgrader's 1.5x, 2x, 5x and 10x chances. */
    public int upgrader1_5x;
    public int upgrader2x;
    public int upgrader5x;
    public int upgrader10x;
}
