/*
 * Opens the private google_sdk_flags preferences on first use and caches them in a static field,
 * so every later caller gets the same instance.
 */
package com;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Callable;

/**
 * Holds the shared preferences for the SDK flags.
 */
public final class SdkFlagsPreferences {
    private static SharedPreferences preferences;

    public static SharedPreferences getPreferences(Context context) {
        // The class-level lock makes the null check and the assignment atomic across threads.
        synchronized (SharedPreferences.class) {
            if (preferences == null) {
                // Only the first caller's context is used to open the preferences. Later contexts
                // are ignored.
                preferences = CallableRunner.run(new Callable<SharedPreferences>() {
                    @Override
                    public final SharedPreferences call() {
                        return context.getSharedPreferences("google_sdk_flags", Context.MODE_PRIVATE);
                    }
                });
            }
            return preferences;
        }
    }
}
