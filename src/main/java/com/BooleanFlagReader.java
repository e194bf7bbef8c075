/*
 * Wraps a single boolean lookup in the preferences as a Callable, so the read can be passed to
 * code that runs callables and gets the value back boxed as an Object.
 */
package com;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

/**
 * Reads a Boolean flag from the preferences.
 */
public final class BooleanFlagReader implements Callable<Object> {

    final SharedPreferences preferences;

    final String key;

    final Boolean defaultValue;

    public BooleanFlagReader(SharedPreferences preferences, String key, Boolean defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public final Object call() {
        // Returns defaultValue when key is absent. The Boolean is unboxed for getBoolean, so a
        // null default throws NullPointerException.
        return preferences.getBoolean(key, defaultValue);
    }
}
