/*
 * Checks that AsyncSignalCollector queues the calls it gets before its SignalsProvider is in
 * place. On the first collectSignals after that, it replays them to the provider in arrival order,
 * ahead of the collect itself. Creation runs on a worker thread, so the collector is finished by a
 * task posted to the main looper. The helpers idle that looper and then put a recording provider
 * into the private signalsRef through reflection. A second test starts another collect during the
 * replay and checks that it does not cut into the queued calls.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AsyncSignalCollectorTest {

    /** Records what reaches the provider, in order. */
    private static class Recorder implements SignalsProvider {
        /**
         * Events are stored as the MotionEvent objects themselves, and coordinates and collects as
         * strings, so one list shows the full interleaving.
         */
        final List<Object> calls = new ArrayList<>();

        @Override public String collectSignals(Context context) {
            // Routed through the three-argument form, so a plain collect is logged as "collect "
            // with an empty string.
            return collectSignals(context, "", null);
        }
        @Override public String collectSignals(Context context, String str, View view) {
            calls.add("collect " + str);
            return "signals";
        }
        @Override public void recordCoordinates(int x, int y, int type) {
            calls.add(x + "," + y + "," + type);
        }
        @Override public void recordEvent(MotionEvent event) { calls.add(event); }
    }

    private static AsyncSignalCollector madeOffTheMainThread(Context app) throws InterruptedException {
        final AsyncSignalCollector[] made = new AsyncSignalCollector[1];
        // Made off the main thread, so creation is posted to the main looper.
        Thread maker = new Thread(() -> made[0] = new AsyncSignalCollector(
                new CreationParams(app, new CreationParams.Params("id", false))));
        maker.start();
        // Joining makes the constructor's result visible to this thread before it is returned.
        maker.join();
        return made[0];
    }

    private static void provide(AsyncSignalCollector collector, SignalsProvider provider) throws Exception {
        // Lets the creation work posted to the main looper run before signalsRef is replaced.
        shadowOf(Looper.getMainLooper()).idle();
        // The stand-in provider ignores input; a recorder takes its place to see the replay.
        Field ref = AsyncSignalCollector.class.getDeclaredField("signalsRef");
        ref.setAccessible(true);
        ((AtomicReference<SignalsProvider>) ref.get(collector)).set(provider);
    }

    @Test
    public void callsBeforeTheProviderExistsAreReplayedInOrder() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        AsyncSignalCollector collector = madeOffTheMainThread(app);

        MotionEvent down = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, 1f, 2f, 0);
        MotionEvent up = MotionEvent.obtain(0L, 5L, MotionEvent.ACTION_UP, 1f, 2f, 0);
        collector.recordEvent(down);
        collector.recordCoordinates(4, 5, 6);
        collector.recordEvent(up);

        Recorder recorder = new Recorder();
        provide(collector, recorder);

        // The first collect flushes the queue: down, the coordinates and up reach the recorder
        // before "collect q", and later calls go straight through.
        assertEquals("signals", collector.collectSignals(app, "q", null));
        collector.recordCoordinates(7, 8, 9);
        assertEquals("signals", collector.collectSignals(app));
        assertEquals(Arrays.asList(down, "4,5,6", up, "collect q", "7,8,9", "collect "),
                recorder.calls);
    }

    @Test
    public void aFlushOnAnotherThreadWaitsForTheRunningOne() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        final AsyncSignalCollector collector = madeOffTheMainThread(app);
        MotionEvent down = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, 1f, 2f, 0);
        collector.recordEvent(down);
        collector.recordCoordinates(4, 5, 6);
        final Thread other = new Thread(() -> collector.collectSignals(app, "other", null));
        Recorder recorder = new Recorder() {
            @Override public void recordEvent(MotionEvent event) {
                super.recordEvent(event);
                // While this replay runs, another thread collects signals.
                other.start();
                try {
                    // The 300 ms limit keeps the replay from waiting forever on a collect that
                    // itself has to wait for this flush.
                    other.join(300);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        };
        provide(collector, recorder);

        collector.collectSignals(app, "q", null);
        other.join();
        // There are four calls in all: the two replayed ones first, then both collects, whose
        // order relative to each other is left open.
        assertEquals(4, recorder.calls.size());
        assertEquals(Arrays.asList(down, "4,5,6"), recorder.calls.subList(0, 2));
    }
}
