// Stand-in for the Play services pending-result base: only the listener this project implements.
package com;

/** Holds the listener told when a pending result completes. */
public final class PendingResultBase {

    private PendingResultBase() {
    }

    /** Told when the pending result completes. */
    public interface StatusListener {
        void onComplete();
    }
}
