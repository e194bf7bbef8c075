package com;

/**
 * A typed flag value.
 *
 * @param <T> The type of the flag's value.
 */
public abstract class Flag<T> {
    /**
     * A Boolean flag.
     */
    public static final class BooleanFlag extends Flag<Boolean> {
    }

    /**
     * An Integer flag.
     */
    public static final class IntegerFlag extends Flag<Integer> {
    }

    /**
     * A Long flag.
     */
    public static final class LongFlag extends Flag<Long>  {
    }

    /**
     * A String flag.
     */
    public static final class StringFlag extends Flag<String> {
    }
}
