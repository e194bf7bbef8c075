// Stand-in for the Play services connection tracker: binds and unbinds through the Context.
package com;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/** Binds and unbinds services; this stand-in keeps no statistics, so tracking does nothing. */
public final class ConnectionTracker {

    private static final ConnectionTracker INSTANCE = new ConnectionTracker();

    private ConnectionTracker() {
    }

    public static ConnectionTracker getInstance() {
        return INSTANCE;
    }

    /** Binds the service through the context; returns whether the bind was accepted. */
    public boolean bindService(Context context, Intent intent, ServiceConnection connection,
            int flags) {
        return context.bindService(intent, connection, flags);
    }

    /** Unbinds the connection through the context. */
    public static void unbindService(Context context, ServiceConnection connection) {
        context.unbindService(connection);
    }

    /** Marks a caller starting to use a connection; nothing is recorded here. */
    public void startTracking() {
    }

    /** Marks a caller leaving a connection; nothing is recorded here. */
    public static void stopTracking() {
    }
}
