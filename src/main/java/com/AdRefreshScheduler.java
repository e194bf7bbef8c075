/*
 * Schedules at most one delayed ad load at a time on a Handler, with a default delay of 60000 ms.
 * scheduleRefresh stores the request and interval and posts a runnable. When it runs, the runnable
 * clears the scheduled flag and passes the stored request to loadAd if the requester is still
 * reachable. pause removes a posted runnable but keeps the request; resume posts it again with the
 * stored interval.
 */
package com;

import android.os.Handler;

import com.google.android.gms.internal.zzdy;

import java.lang.ref.WeakReference;

@AdsComponent
public final class AdRefreshScheduler {

    boolean refreshScheduled = false;
    private final RefreshHandler handler;
    private final Runnable refreshRunnable;
    zzdy pendingRequest;
    private boolean paused = false;
    private long refreshIntervalMs = 0L;

    public static final class RefreshHandler {

        final Handler handler;

        public RefreshHandler(Handler handler) {
            this.handler = handler;
        }

        public final void cancel(Runnable runnable) {
            handler.removeCallbacks(runnable);
        }
    }

    public AdRefreshScheduler(AdRequester adRequester) {
        this(adRequester, new RefreshHandler(MainHandler.handler));
    }

    private AdRefreshScheduler(AdRequester adRequester, RefreshHandler handler) {
        this.handler = handler;
        // The requester is held weakly so the posted runnable does not keep it alive; if it has
        // been collected when the delay ends, the refresh is dropped without a log.
        final WeakReference<AdRequester> adRequesterRef = new WeakReference<>(adRequester);
        this.refreshRunnable = new Runnable() {

            @Override
            public final void run() {
                // Cleared before loading so that a scheduleRefresh call made during or after
                // loadAd is accepted rather than rejected as already scheduled.
                refreshScheduled = false;
                AdRequester adRequester = adRequesterRef.get();
                if (adRequester != null) {
                    adRequester.loadAd(pendingRequest);
                }
            }
        };
    }

    public final void cancelRefresh() {
        refreshScheduled = false;
        handler.cancel(refreshRunnable);
    }

    public final void scheduleRefresh(zzdy request) {
        scheduleRefresh(request, 60000L);
    }

    public final void scheduleRefresh(zzdy request, long millis) {
        // Only one refresh can be pending; a second call keeps the first request and interval, so
        // callers must call cancelRefresh before replacing it.
        if (refreshScheduled) {
            AdLog.warn("An ad refresh is already scheduled.");
            return;
        }
        pendingRequest = request;
        refreshScheduled = true;
        refreshIntervalMs = millis;
        // While paused, the request and interval are recorded but nothing is posted; for example,
        // a 60000 ms refresh scheduled while paused fires 60000 ms after resume.
        if (!paused) {
            AdLog.info("Scheduling ad refresh " + millis + " milliseconds from now.");
            handler.handler.postDelayed(refreshRunnable, millis);
        }
    }

    public final void pause() {
        paused = true;
        if (refreshScheduled) {
            handler.cancel(refreshRunnable);
        }
    }

    public final void resume() {
        paused = false;
        if (refreshScheduled) {
            // The flag is cleared first because scheduleRefresh rejects calls while it is set; the
            // full stored interval starts again, not the time left at pause.
            refreshScheduled = false;
            scheduleRefresh(pendingRequest, refreshIntervalMs);
        }
    }
}
