// Stand-in for the Mobile Ads SDK's logger: only the members this project calls.
package com;

import android.util.Log;

public final class AdLog {
    private static final String TAG = "Ads";

    private AdLog() {
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void warn(String message, Throwable throwable) {
        Log.w(TAG, message, throwable);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
