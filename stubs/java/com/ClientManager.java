// Stand-in for the Play services api manager: only the members this project calls.
package com;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The process-wide manager of api handles and of the callbacks that watch their connection. */
public class ClientManager {

    /** Guards {@link #activeCallbacks} and {@link #pendingApiKeys}. */
    public static final Object LOCK = new Object();

    private static ClientManager instance;

    /** One api's connection inside the manager; nothing on it is called here. */
    public interface ApiConnection<O extends ApiDefinition.Options> {
    }

    /** The lifecycle callbacks whose connection is open, or null. */
    ClientCallbacks activeCallbacks;

    /** Keys of the apis the active callbacks wait on. */
    final Set<ApiKey<?>> pendingApiKeys = new HashSet<>();

    private final List<ApiHandle<?>> handles = new ArrayList<>();

    public static ClientManager getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new ClientManager();
            }
            return instance;
        }
    }

    /** Adds a handle whose clients this manager connects. */
    public void register(ApiHandle<?> handle) {
        synchronized (LOCK) {
            handles.add(handle);
        }
    }

    /** Connects again the apis that were waiting on sign-in; this stand-in holds none. */
    public void retryConnections() {
    }

    /** Reports that a client failed to connect; this stand-in only logs it. */
    public void reportConnectionFailure(ConnectionResult result, int clientId) {
        Log.w("ClientManager", "Client " + clientId + " failed to connect: " + result);
    }
}
