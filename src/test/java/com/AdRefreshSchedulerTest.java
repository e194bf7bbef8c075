/*
 * Drives AdRefreshScheduler on Robolectric's paused main looper and records every request its load
 * callback receives. The tests fix the timing rules: at most one refresh is pending, and the
 * default delay is one minute. Pause holds the request, and resume restarts its full delay. Cancel
 * drops the pending request, and the load callback may schedule the next refresh.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.internal.zzdy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdRefreshSchedulerTest {
    private final List<zzdy> loaded = new ArrayList<>();
    /**
     * Each request the scheduler fires lands here, in firing order.
     */
    private final AdRefreshScheduler scheduler = new AdRefreshScheduler(loaded::add);

    private static zzdy request() {
        return new zzdy(0, 0L, null, 0, null, false, 0, false, null, null, null, null, null, null,
                null, null, null, false);
    }

    /**
     * Advances the main looper's clock by millis and runs each message that falls due; scheduled
     * refreshes fire only through this.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void onePendingRefreshAtATimeAtTheDefaultMinute() {
        zzdy first = request();
        scheduler.scheduleRefresh(first);
        // This request is ignored because the first is still pending: after 59999 ms nothing has
        // fired, at 60000 ms only the first has, and nothing else follows.
        scheduler.scheduleRefresh(request(), 1000L);
        idleFor(59999L);
        assertEquals(0, loaded.size());
        idleFor(1L);
        assertEquals(1, loaded.size());
        assertSame(first, loaded.get(0));
        idleFor(120000L);
        assertEquals(1, loaded.size());
    }

    @Test
    public void requesterMayScheduleTheNextRefreshFromLoadAd() {
        final zzdy next = request();
        final AdRefreshScheduler[] self = new AdRefreshScheduler[1];
        // The array lets the lambda reach the scheduler it is passed to before construction has
        // finished.
        self[0] = new AdRefreshScheduler(r -> {
            loaded.add(r);
            if (loaded.size() == 1) {
                // This is scheduled from inside the load callback, so the pending slot is already
                // free when the callback runs; it fires 500 ms later, at 600 ms in all.
                self[0].scheduleRefresh(next, 500L);
            }
        });
        self[0].scheduleRefresh(request(), 100L);
        idleFor(100L);
        assertEquals(1, loaded.size());
        idleFor(500L);
        assertEquals(2, loaded.size());
        assertSame(next, loaded.get(1));
    }

    @Test
    public void pauseKeepsTheRefreshAndResumeRestartsTheFullInterval() {
        zzdy held = request();
        scheduler.scheduleRefresh(held, 1000L);
        idleFor(500L);
        scheduler.pause();
        idleFor(5000L);
        assertEquals(0, loaded.size());
        scheduler.resume();
        // Resume starts the 1000 ms over: 500 ms had passed before pause, yet 999 ms after resume
        // nothing has fired.
        idleFor(999L);
        assertEquals(0, loaded.size());
        idleFor(1L);
        assertEquals(1, loaded.size());
        assertSame(held, loaded.get(0));

        // Scheduled while paused: stored, posted only on resume.
        zzdy later = request();
        scheduler.pause();
        scheduler.scheduleRefresh(later, 300L);
        idleFor(5000L);
        assertEquals(1, loaded.size());
        scheduler.resume();
        idleFor(300L);
        assertEquals(2, loaded.size());
        assertSame(later, loaded.get(1));
    }

    @Test
    public void cancelDropsThePendingRefresh() {
        scheduler.scheduleRefresh(request(), 1000L);
        scheduler.cancelRefresh();
        idleFor(5000L);
        assertEquals(0, loaded.size());

        // Once cancelled, a new refresh is accepted again.
        zzdy fresh = request();
        scheduler.scheduleRefresh(fresh, 1000L);
        idleFor(1000L);
        assertEquals(1, loaded.size());
        assertSame(fresh, loaded.get(0));
    }
}
