/*
 * Supplies an ApiHandle with a client that already exists instead of building a new one.
 * createClient points the shared DelegatingCallbacks at the connection passed in and returns the
 * stored client. createSignInHelper builds a SignInHelper from the stored settings and builder.
 * The constructor registers the handle with apiManager only after all fields are assigned.
 */
package com;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * An {@link ApiHandle} which hands out an already created client.
 *
 * @param <O> the API's options type.
 */
public final class ConnectionApiClient<O extends ApiDefinition.Options> extends ApiHandle<O> {
    private final ApiDefinition.Client clientInstance;
    private final DelegatingCallbacks callbacks;
    private final ClientSettings clientSettings;
    private final ApiDefinition.ClientBuilder<? extends SignInClient, SignInOptions> signInBuilder;

    public ConnectionApiClient(Context context, ApiDefinition<O> api, Looper looper, ApiDefinition.Client clientInstance,
            DelegatingCallbacks callbacks, ClientSettings clientSettings,
            ApiDefinition.ClientBuilder<? extends SignInClient, SignInOptions> signInBuilder) {
        super(context, api, looper);
        this.clientInstance = clientInstance;
        this.callbacks = callbacks;
        this.clientSettings = clientSettings;
        this.signInBuilder = signInBuilder;
        apiManager.register(this);
    }

    @Override
    public final ApiDefinition.Client createClient(Looper looper, ClientManager.ApiConnection<O> clientCallbacks) {
        // Each call replaces the delegate, so the callbacks route to the most recent connection
        // passed in.
        callbacks.delegate = clientCallbacks;
        return clientInstance;
    }

    @Override
    public final SignInHelper createSignInHelper(Context context, Handler handler) {
        return new SignInHelper(context, handler, clientSettings, signInBuilder);
    }
}
