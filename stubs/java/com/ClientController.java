// Stand-in for the Play services client state: what its connecting and connected states implement.
package com;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/** One state of a client, to which the client hands its calls and callbacks. */
public interface ClientController {

    <A extends ApiDefinition.AnyClient, T extends ApiCall.Method<? extends ApiResult, A>>
            T submitRequest(T request);

    void startConnecting();

    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);

    void onServiceBinding(ConnectionResult result, ApiDefinition<?> api, int priority);

    /** Returns whether the client is now disconnected. */
    boolean disconnect();

    /** Called when this state is left. */
    void endState();
}
