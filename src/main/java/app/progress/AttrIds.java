/*
 * Holds a static table of sixteen consecutive integer ids, kept in order for lookups by position.
 */
package app.progress;

public abstract class AttrIds {
	public static final int[] ids = new int[]{
		2130903427,
		2130903428,
		2130903429,
		2130903430,
		2130903431,
		2130903432,
		2130903433,
		2130903434,
		2130903435,
		2130903436,
		2130903437,
		2130903438,
		2130903439,
		2130903440,
		2130903441,
		2130903442,
	};
}
