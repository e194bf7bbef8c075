// Stand-in for the Play services connection result: a status code and an optional resolution.
package com.google.android.gms.common;

import android.app.PendingIntent;

/** The outcome of a connection attempt; code 0 means success. */
public final class ConnectionResult {

    /** The status code; 0 is success, anything else a failure. */
    private final int errorCode;

    /** The intent that can resolve the failure, or null. */
    private final PendingIntent resolution;

    public ConnectionResult(int code, PendingIntent resolution) {
        this.errorCode = code;
        this.resolution = resolution;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** Whether the failure carries a resolution. */
    public boolean hasResolution() {
        // Play services also requires a failure code; this stub doesn't.
        return resolution != null;
    }

    /** Whether the connection succeeded. */
    public boolean isSuccess() {
        return errorCode == 0;
    }

    @Override
    public String toString() {
        return "ConnectionResult{code=" + errorCode + ", resolution=" + resolution + "}";
    }
}
