// Stand-in for the Play services pending task: only the member PendingResults calls.
package com;

/**
 * A task whose result of type T is still pending.
 */
public interface PendingTask<T> {

    /** Ends the task with the given exception. */
    void setException(Exception exception);
}
