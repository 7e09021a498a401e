/*
 * Immutable record of one daily mission. Its fields are set once in the constructor and never
 * change.
 */
package game;

/**
 * One daily mission: its game icon, its text and the count that completes it.
 */
public final class MissionData {
    public final int iconRes;
    public final String text;
    public final int target;

    public MissionData(int iconRes, String text, int target) {
        this.iconRes = iconRes;
        this.text = text;
        this.target = target;
    }
}
