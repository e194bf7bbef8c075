/*
 * Wraps a signals provider that is created once, either right away or posted to the main thread,
 * and queues touch events and coordinates recorded before it exists. run builds the provider and
 * releases a latch, so both collectSignals calls block until creation has finished. The first call
 * after the provider exists replays the queued calls in arrival order before doing its own work.
 * If creation fails or the wait is interrupted, signal collection returns an empty string.
 */
package com;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

@Keep
final class AsyncSignalCollector implements Runnable, SignalsProvider {
    // Calls made before the signals provider exists; replayed once it is available.
    private final List<Object[]> pendingCalls = new Vector<>();
    /**
     * Stays null until run sets it, and stays null if the factory throws.
     */
    private final AtomicReference<SignalsProvider> signalsRef = new AtomicReference<>();
    /**
     * Counted down once, in run's finally block, so waiters are released whether creation succeeds
     * or fails.
     */
    CountDownLatch initLatch = new CountDownLatch(1);
    /**
     * Only needed by run, which clears it afterwards.
     */
    private CreationParams creationParams;

    public AsyncSignalCollector(CreationParams creationParams) {
        this.creationParams = creationParams;
        AdsInitializer.initialize();
        // When posting, the constructor returns before the provider exists, and record calls are
        // queued in the meantime.
        if (AdUtils.shouldPostToMainThread()) {
            MainThreadPoster.post(this);
        } else {
            run();
        }
    }

    private static Context maybeApplicationContext(Context context) {
        // The application context is used only when the setting is on and the context can supply
        // one; otherwise the given context is passed through.
        if (!AdsServices.getSettings().get(AdFlags.USE_APPLICATION_CONTEXT).booleanValue()) {
            return context;
        }
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) {
            return context;
        }
        return applicationContext;
    }

    private void flushPendingCalls() {
        // Held on the list itself, which its adds also take, so no call is added or replayed
        // twice while a flush runs.
        synchronized (this.pendingCalls) {
            if (!this.pendingCalls.isEmpty()) {
                for (Object[] call : this.pendingCalls) {
                    // A one-element entry came from recordEvent and a three-element entry from
                    // recordCoordinates. For example, a queued {10, 20, 1} is replayed as
                    // recordCoordinates(10, 20, 1).
                    if (call.length == 1) {
                        this.signalsRef.get().recordEvent((MotionEvent) call[0]);
                    } else if (call.length == 3) {
                        this.signalsRef.get().recordCoordinates(((Integer) call[0]).intValue(), ((Integer) call[1]).intValue(), ((Integer) call[2]).intValue());
                    }
                }
                // Cleared after the replay so that a later flush does not send the same calls
                // again.
                this.pendingCalls.clear();
            }
        }
    }

    private boolean awaitInit() {
        try {
            // Blocks the caller until run has finished, which may be on the main thread.
            this.initLatch.await();
            return true;
        } catch (InterruptedException e) {
            AdLog.warn("Interrupted during GADSignals creation.", e);
            return false;
        }
    }

    @Override
    public final String collectSignals(Context context) {
        if (!awaitInit()) {
            return "";
        }
        SignalsProvider signalsProvider = this.signalsRef.get();
        if (signalsProvider == null) {
            return "";
        }
        // Queued calls reach the provider before it collects, so the events it has seen are in its
        // result.
        flushPendingCalls();
        return signalsProvider.collectSignals(maybeApplicationContext(context));
    }

    @Override
    public final String collectSignals(Context context, String str, View view) {
        if (!awaitInit()) {
            return "";
        }
        SignalsProvider signalsProvider = this.signalsRef.get();
        if (signalsProvider == null) {
            return "";
        }
        flushPendingCalls();
        return signalsProvider.collectSignals(maybeApplicationContext(context), str, view);
    }

    @Override
    public final void recordCoordinates(int x, int y, int type) {
        SignalsProvider signalsProvider = this.signalsRef.get();
        if (signalsProvider != null) {
            flushPendingCalls();
            signalsProvider.recordCoordinates(x, y, type);
            return;
        }
        // No provider yet, so the call is kept as boxed integers until the next flush.
        this.pendingCalls.add(new Object[]{Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(type)});
    }

    @Override
    public final void recordEvent(MotionEvent motionEvent) {
        SignalsProvider signalsProvider = this.signalsRef.get();
        if (signalsProvider != null) {
            flushPendingCalls();
            signalsProvider.recordEvent(motionEvent);
            return;
        }
        this.pendingCalls.add(new Object[]{motionEvent});
    }

    @Override
    public final void run() {
        try {
            // The last argument is true when the signal cache setting is off or the request is in
            // test mode.
            this.signalsRef.set(SignalsFactory.create(this.creationParams.params.signalsId, maybeApplicationContext(this.creationParams.context), !AdsServices.getSettings().get(AdFlags.ALLOW_SIGNAL_CACHE).booleanValue() || this.creationParams.params.useTestMode));
        } finally {
            this.initLatch.countDown();
            this.creationParams = null;
        }
    }
}
