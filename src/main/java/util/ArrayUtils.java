package util;

/**
 * Small helpers over int arrays.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /** Whether value is one of the entries of array. */
    public static boolean contains(int value, int[] array) {
        for (int entry : array) {
            if (entry == value) {
                return true;
            }
        }
        return false;
    }
}
