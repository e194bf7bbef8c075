// Stand-in for the Play services status exception: an exception carrying a status.
package com;

import com.google.android.gms.common.api.Status;

/** Fails a task with a status. */
public class StatusException extends Exception {

    /** The status the task failed with. */
    final Status status;

    public StatusException(Status status) {
        super(String.valueOf(status));
        this.status = status;
    }
}
