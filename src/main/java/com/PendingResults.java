package com;

import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tracks pending calls and listener tasks so they can be failed together.
 */
public final class PendingResults {
    /**
     * Pending api calls, each mapped to whether it is always failed.
     */
    final Map<PendingApiCall<?>, Boolean> apiResults =
            Collections.synchronizedMap(new WeakHashMap<PendingApiCall<?>, Boolean>());

    /**
     * Pending listener tasks, each mapped to whether it is always failed.
     */
    final Map<PendingTask<?>, Boolean> listenerResults =
            Collections.synchronizedMap(new WeakHashMap<PendingTask<?>, Boolean>());

    /**
     * Fails the pending calls and tasks.
     *
     * @param setCancelledFromNextResult whether every entry is failed, or only those mapped to
     *        {@code true}.
     * @param status the status to fail them with.
     */
    final void cancelPendingResults(boolean setCancelledFromNextResult, Status status) {
        // Both maps are copied under their own locks, so failing an entry cannot change a map
        // while it is iterated.
        Map<PendingApiCall<?>, Boolean> tempApiResults;
        synchronized (apiResults) {
            tempApiResults = new HashMap<>(apiResults);
        }

        Map<PendingTask<?>, Boolean> tempListenerResults;
        synchronized (listenerResults) {
            tempListenerResults = new HashMap<>(listenerResults);
        }

        // With setCancelledFromNextResult false, only entries mapped to true are failed; the rest
        // stay pending.
        for (Map.Entry<PendingApiCall<?>, Boolean> entry : tempApiResults.entrySet()) {
            if (setCancelledFromNextResult || entry.getValue()) {
                entry.getKey().forceFailure(status);
            }
        }

        for (Map.Entry<PendingTask<?>, Boolean> entry : tempListenerResults.entrySet()) {
            if (setCancelledFromNextResult || entry.getValue()) {
                // Listener tasks are failed with a StatusException carrying the same status.
                entry.getKey().setException(new StatusException(status));
            }
        }
    }
}
