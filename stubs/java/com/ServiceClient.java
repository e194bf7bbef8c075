// Stand-in for the Play services service client base: what AccountServiceClient uses.
package com;

import android.content.Context;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;

import java.util.Set;

/**
 * A client of a remote service with interface T, bound through a {@link ConnectionManager}.
 */
public abstract class ServiceClient<T extends IInterface> {

    /** Hears that the client connected or was suspended. */
    public interface BaseConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    /** Hears that connecting failed. */
    public interface BaseConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    protected final Context context;
    protected final Looper looper;
    protected final ConnectionManager connectionManager;
    protected final ServicesAvailability availability;
    protected final int serviceId;
    protected final BaseConnectionCallbacks connectionCallbacks;
    protected final BaseConnectionFailedListener connectionFailedListener;
    protected final String clientName;

    protected ServiceClient(Context context, Looper looper, ConnectionManager connectionManager,
            ServicesAvailability availability, int serviceId,
            BaseConnectionCallbacks connectionCallbacks,
            BaseConnectionFailedListener connectionFailedListener, String clientName) {
        this.context = context;
        this.looper = looper;
        this.connectionManager = connectionManager;
        this.availability = availability;
        this.serviceId = serviceId;
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
        this.clientName = clientName;
    }

    /** The scopes the client asks the service for. */
    protected abstract Set<Scope> getScopes();
}
