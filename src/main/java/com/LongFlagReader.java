/*
 * Wraps a single long lookup in the preferences as a Callable, so the read can be passed to code
 * that runs callables and gets the value back boxed as an Object.
 */
package com;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

/**
 * Reads a Long flag from the preferences.
 */
public final class LongFlagReader implements Callable<Object> {

    final SharedPreferences preferences;

    final String key;

    final Long defaultValue;

    public LongFlagReader(SharedPreferences preferences, String key, Long defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public final Object call() {
        // Returns defaultValue when key is absent. The Long is unboxed for getLong, so a null
        // default throws NullPointerException.
        return preferences.getLong(key, defaultValue);
    }
}
