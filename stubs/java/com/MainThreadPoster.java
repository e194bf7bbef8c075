// Stand-in for the Mobile Ads SDK's main-thread poster: only the members this project calls.
package com;

public final class MainThreadPoster {

    private MainThreadPoster() {
    }

    /** Posts the runnable to the main looper. */
    public static void post(Runnable runnable) {
        MainHandler.handler.post(runnable);
    }
}
