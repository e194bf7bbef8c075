// Stand-in for the Play services api definition: only the members this project calls.
package com;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

/**
 * Names one api, by the key under which its client is kept.
 *
 * @param <O> the api's options type.
 */
public final class ApiDefinition<O extends ApiDefinition.Options> {

    private final ClientKey clientKey;

    public ApiDefinition(ClientKey clientKey) {
        this.clientKey = clientKey;
    }

    public ClientKey getClientKey() {
        return clientKey;
    }

    /** Options an api is created with. */
    public interface Options {
    }

    /** Any client that can be disconnected. */
    public interface AnyClient {
        void disconnect();
    }

    /** A client that connects to a service and may need sign-in. */
    public interface Client extends AnyClient {
        boolean requiresSignIn();

        void connect(BaseClient.ConnectionReportCallbacks callbacks);

        void getRemoteService(AccountAccessor accountAccessor, Set<Scope> scopes);
    }

    /** The key a client is kept under; keys compare by identity. */
    public static final class ClientKey {
    }

    /**
     * Builds a client of type C for options of type O.
     */
    public abstract static class ClientBuilder<C, O> {
        public abstract C buildClient(Context context, Looper looper, ClientSettings settings,
                O options, ConnectionClient.ConnectionListener connectionListener,
                ConnectionClient.FailureListener failureListener);
    }
}
