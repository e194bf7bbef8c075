// Stand-in for the Play services lifecycle callback: only the members ClientCallbacks overrides.
package com;

import com.google.android.gms.common.ConnectionResult;

/** Callbacks tied to the lifecycle of a host, told when its connection opens and closes. */
public abstract class LifecycleCallbacks {

    /** The host whose lifecycle drives the callbacks; may be null. */
    protected final ActivityHost host;

    protected LifecycleCallbacks(ActivityHost host) {
        this.host = host;
    }

    /** Called when the connection opens; nothing to do here. */
    public void onConnectionOpened() {
    }

    /** Called when the connection closes; nothing to do here. */
    public void onConnectionClosed() {
    }

    /** Called when a client needs the user to sign in. */
    protected abstract void onSignInRequired();

    /** Called when the client with the given id failed to connect. */
    protected abstract void onConnectionFailed(ConnectionResult result, int clientId);
}
