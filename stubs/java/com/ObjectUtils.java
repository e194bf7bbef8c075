// Stand-in for the Play services object helpers: only the null-safe equality this project calls.
package com;

/** Object helpers. */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    /** True if both are null or {@code a.equals(b)}. */
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
