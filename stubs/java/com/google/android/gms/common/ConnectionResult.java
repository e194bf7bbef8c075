// Stand-in for the Play services connection result: a status code and an optional resolution.
package com.google.android.gms.common;

import android.app.PendingIntent;

/** The outcome of a connection attempt; code 0 means success. */
public final class ConnectionResult {

    /** The status code; 0 is success, anything else a failure. */
    public final int b;

    /** The intent that can resolve the failure, or null. */
    public final PendingIntent c;

    public ConnectionResult(int code, PendingIntent resolution) {
        this.b = code;
        this.c = resolution;
    }

    /** Whether the failure carries a resolution. */
    public boolean a() {
        return c != null;
    }

    /** Whether the connection succeeded. */
    public boolean b() {
        return b == 0;
    }

    @Override
    public String toString() {
        return "ConnectionResult{code=" + b + ", resolution=" + c + "}";
    }
}
