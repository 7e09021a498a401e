/*
 * Linear search over an int array that stops at the first match; an empty array gives false.
 */
package util;

/**
 * Small helpers for int arrays.
 */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** Whether the array holds the value. */
    public static boolean contains(int value, int[] array) {
        for (int element : array) {
            if (element == value) {
                return true;
            }
        }
        return false;
    }
}
