/*
 * Wraps a single int lookup in the preferences as a Callable, so the read can be passed to code
 * that runs callables and gets the value back boxed as an Object.
 */
package com;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

/**
 * Reads an Integer flag from the preferences.
 */
public final class IntegerFlagReader implements Callable<Object> {

    final SharedPreferences preferences;

    final String key;

    final Integer defaultValue;

    public IntegerFlagReader(SharedPreferences preferences, String key, Integer defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public final Object call() {
        // Returns defaultValue when key is absent. The Integer is unboxed for getInt, so a null
        // default throws NullPointerException.
        return preferences.getInt(key, defaultValue);
    }
}
