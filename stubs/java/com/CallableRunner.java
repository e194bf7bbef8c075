// Stand-in for the Play services helper that runs a flag read: only the members called here.
package com;

import java.util.concurrent.Callable;

public final class CallableRunner {

    private CallableRunner() {
    }

    /**
     * Runs the callable on this thread and returns its result; a checked exception comes back
     * wrapped in a RuntimeException.
     */
    public static <T> T run(Callable<T> callable) {
        try {
            return callable.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
