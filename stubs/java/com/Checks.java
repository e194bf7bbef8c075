// Stand-in for the Play services precondition checks: only the members this project calls.
package com;

/** Argument and state checks that throw when they fail. */
public final class Checks {

    private Checks() {
    }

    /** Throws {@link IllegalStateException} if {@code expression} is false. */
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /** Throws {@link IllegalStateException} with the message if {@code expression} is false. */
    public static void checkState(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    /** Throws {@link NullPointerException} if {@code reference} is null; returns it otherwise. */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    /** Throws {@link NullPointerException} with the message if {@code reference} is null. */
    public static <T> T checkNotNullWithMessage(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
