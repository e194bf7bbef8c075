/*
 * Wraps a single String lookup in the preferences as a Callable, so the read can be passed to code
 * that runs callables and gets the value back as an Object.
 */
package com;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

/**
 * Reads a String flag from the preferences.
 */
public final class StringFlagReader implements Callable<Object> {

    final SharedPreferences preferences;

    final String key;

    final String defaultValue;

    public StringFlagReader(SharedPreferences preferences, String key, String defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public final Object call() {
        // Returns defaultValue, which may be null, when key is absent.
        return preferences.getString(key, defaultValue);
    }
}
