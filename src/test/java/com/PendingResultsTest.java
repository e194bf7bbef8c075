/*
 * Checks PendingResults.cancelPendingResults on both of its maps. An entry mapped to true is
 * failed on every call, and one mapped to false only when the first argument is true. API calls
 * get the Status itself through forceFailure, while tasks get a StatusException that carries it. A
 * call removed by CompletedCallRemover.onComplete is not failed again.
 */
package com;

import com.google.android.gms.common.api.Status;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class PendingResultsTest {

    /**
     * Test double that records each status it is forced to fail with, so both the count and the
     * identity can be asserted.
     */
    static final class Call implements PendingApiCall<ApiResult> {
        final List<Status> failures = new ArrayList<>();

        @Override public void forceFailure(Status status) { failures.add(status); }
    }

    static final class Task implements PendingTask<Object> {
        final List<Exception> failures = new ArrayList<>();

        @Override public void setException(Exception exception) { failures.add(exception); }
    }

    @Test
    public void failsOnlyTheEntriesAskedForAndNotFinishedCalls() {
        PendingResults results = new PendingResults();
        Call always = new Call();
        Call onRequest = new Call();
        Task alwaysTask = new Task();
        Task onRequestTask = new Task();
        results.apiResults.put(always, true);
        results.apiResults.put(onRequest, false);
        results.listenerResults.put(alwaysTask, true);
        results.listenerResults.put(onRequestTask, false);

        Status first = new Status(15);
        results.cancelPendingResults(false, first);
        assertEquals(1, always.failures.size());
        assertSame(first, always.failures.get(0));
        assertTrue(onRequest.failures.isEmpty());
        assertEquals(1, alwaysTask.failures.size());
        // Task failures are asserted by the status they wrap, so the cast also checks the
        // exception type.
        assertSame(first, ((StatusException) alwaysTask.failures.get(0)).status);
        assertTrue(onRequestTask.failures.isEmpty());

        // A call that has finished is dropped and not failed again; every other entry is.
        new CompletedCallRemover(results, always).onComplete();
        Status second = new Status(8);
        results.cancelPendingResults(true, second);
        assertEquals(1, always.failures.size());
        assertEquals(1, onRequest.failures.size());
        assertSame(second, onRequest.failures.get(0));
        assertEquals(1, onRequestTask.failures.size());
        assertSame(second, ((StatusException) onRequestTask.failures.get(0)).status);
        // alwaysTask was never removed, so both cancels fail it.
        assertEquals(2, alwaysTask.failures.size());
    }
}
