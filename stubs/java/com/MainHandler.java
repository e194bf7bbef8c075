// Stand-in for the Mobile Ads SDK's main-thread handler: only the members this project calls.
package com;

import android.os.Handler;
import android.os.Looper;

public final class MainHandler {
    /** Posts to the main looper. */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private MainHandler() {
    }
}
