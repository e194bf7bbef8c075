// Stand-in for the Play services availability checker: only the members this project calls.
package com;

import android.content.Context;
import android.content.Intent;

/** Tells whether the services a client needs are there, and how to fix it when not. */
public abstract class AvailabilityChecker {

    /** Warms up whatever later checks need; this stand-in has nothing to prepare. */
    public static void prepare(Context context) {
    }

    /** Returns 0 when the services are available, or an error code. */
    public abstract int checkAvailability(Context context);

    /** Returns an intent that resolves the error code, or null if there is none. */
    public abstract Intent getErrorResolution(int errorCode);
}
