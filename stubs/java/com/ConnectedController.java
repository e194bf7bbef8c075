// Stand-in for the Play services connected state: only what ConnectingController and its task call.
package com;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/** The state of a client once every api has connected. */
public class ConnectedController implements ClientController {

    private final ClientStateManager apiClient;

    public ConnectedController(ClientStateManager apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public <A extends ApiDefinition.AnyClient, T extends ApiCall.Method<? extends ApiResult, A>>
            T submitRequest(T request) {
        // This stand-in runs no calls; the request is handed back unchanged.
        return request;
    }

    @Override
    public void startConnecting() {
        // Already connected: nothing to start.
    }

    @Override
    public void onConnected(Bundle connectionHint) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
        apiClient.enterDisconnectedState(null);
    }

    @Override
    public void onServiceBinding(ConnectionResult result, ApiDefinition<?> api, int priority) {
    }

    @Override
    public boolean disconnect() {
        apiClient.enterDisconnectedState(null);
        return true;
    }

    @Override
    public void endState() {
    }
}
