// Stand-in for the Play services api client: only the members this project implements and calls.
package com;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/** A client that connects to the services, and the listeners it reports to. */
public abstract class ConnectionClient {

    /** Hears that the sign-in connection was made or suspended. */
    public interface ConnectionListener {
        void onSignInConnected(Bundle bundle);

        void onSignInSuspended(int cause);
    }

    /** Hears that the sign-in connection failed. */
    public interface FailureListener {
        void onSignInFailed(ConnectionResult result);
    }

    public abstract void connect();

    public abstract void disconnect();

    public abstract void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

    public abstract void registerConnectionCallbacks(FailureListener listener);

    public abstract void unregisterConnectionCallbacks(FailureListener listener);
}
