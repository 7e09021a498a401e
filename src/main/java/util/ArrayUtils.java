package util;

/**
 * Array helpers of the game.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /** Whether the array holds the value; used to tell souvenir skins by their case id. */
    public static boolean contains(int value, int[] array) {
        for (int element : array) {
            if (element == value) {
                return true;
            }
        }
        return false;
    }
}
