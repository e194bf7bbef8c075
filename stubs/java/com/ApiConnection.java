// Stand-in for the Play services connection listeners: the callbacks this project uses.
package com;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/** Holds the listeners an application gives a client. */
public final class ApiConnection {

    private ApiConnection() {
    }

    /** Hears that the connection was made or suspended. */
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    /** Hears that connecting failed. */
    public interface ConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
