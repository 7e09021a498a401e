/*
 * One static helper that reads a list counting from its end.
 */
package util;

import java.util.List;

/**
 * Small helpers for lists.
 */
public final class ListUtils {
    private ListUtils() {
    }

    /** The element n places from the end: 1 is the last one. */
    public static Object getFromEnd(int n, List list) {
        // An n of 0, or greater than the size, throws IndexOutOfBoundsException.
        return list.get(list.size() - n);
    }
}
