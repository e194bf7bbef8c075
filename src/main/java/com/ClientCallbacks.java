/*
 * Relays connection lifecycle events to a ClientManager. When a connection opens and there are
 * pending api keys, this instance becomes the manager's activeCallbacks and copies its keys into
 * the manager. On close it gives that role up again. Both changes are made under
 * ClientManager.LOCK, while sign-in and failure events go straight to the manager's retry and
 * failure-reporting methods.
 */
package com;

import android.util.ArraySet;

import com.google.android.gms.common.ConnectionResult;

/**
 * Forwards lifecycle callbacks to the clientManager.
 */
public final class ClientCallbacks extends LifecycleCallbacks {
    /**
     * Api keys handed to the clientManager when the connection opens.
     */
    ArraySet<ApiKey<?>> pendingRequests;

    /**
     * The {@link ClientManager} which this class delegates to for callbacks.
     */
    private ClientManager clientManager;

    protected ClientCallbacks() {
        super(null);
    }

    @Override
    public void onConnectionOpened() {
        super.onConnectionOpened();
        // With no pending keys, the manager is left as it is. pendingRequests must already be
        // non-null here.
        if (!pendingRequests.isEmpty()) {
            ClientManager clientManager = this.clientManager;
            synchronized (ClientManager.LOCK) {
                // When this instance is already active, the manager's key set is not cleared and
                // refilled again.
                if (clientManager.activeCallbacks != this) {
                    clientManager.activeCallbacks = this;
                    clientManager.pendingApiKeys.clear();
                    clientManager.pendingApiKeys.addAll(pendingRequests);
                }
            }
        }
    }

    @Override
    public void onConnectionClosed() {
        super.onConnectionClosed();
        ClientManager clientManager = this.clientManager;
        synchronized (ClientManager.LOCK) {
            // Only the active instance may reset the manager, so a close from a replaced instance
            // leaves the newer registration intact.
            if (clientManager.activeCallbacks == this) {
                clientManager.activeCallbacks = null;
                clientManager.pendingApiKeys.clear();
            }
        }
    }

    @Override
    protected void onSignInRequired() {
        clientManager.retryConnections();
    }

    @Override
    protected void onConnectionFailed(ConnectionResult result, int clientId) {
        clientManager.reportConnectionFailure(result, clientId);
    }
}
