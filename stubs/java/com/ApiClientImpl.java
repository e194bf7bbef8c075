// Stand-in for the Play services api client: only the members this project calls.
package com;

import android.os.Looper;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Set;

/** The client the states act for. */
public abstract class ApiClientImpl {

    /** The looper the client's callbacks run on. */
    public final Looper looper;

    /** The scopes requested for the current connection. */
    public Set<Scope> scopes = Collections.emptySet();

    protected ApiClientImpl(Looper looper) {
        this.looper = looper;
    }

    /** Called once every client has connected, before the connected state starts. */
    public abstract void onConnectionsComplete();

    /** A description of the client's state, for logs. */
    public abstract String describeState();
}
