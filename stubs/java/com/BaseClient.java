// Stand-in for the Play services base client: only its binding-report callback.
package com;

import com.google.android.gms.common.ConnectionResult;

/** Holds the callback a client reports its service binding to. */
public final class BaseClient {

    private BaseClient() {
    }

    /** Hears whether binding the client's service worked. */
    public interface ConnectionReportCallbacks {
        void onServiceBindingResult(ConnectionResult result);
    }
}
