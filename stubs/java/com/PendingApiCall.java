// Stand-in for the Play services pending api call: only the member PendingResults calls.
package com;

import com.google.android.gms.common.api.Status;

/**
 * A call whose result of type R is still pending.
 */
public interface PendingApiCall<R extends ApiResult> {

    /** Ends the call with the given failure status. */
    void forceFailure(Status status);
}
