// Stand-in for the Play services api handle: what ConnectionApiClient uses and overrides.
package com;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The application's handle on one api; it creates the api's client when the manager connects it.
 *
 * @param <O> the api's options type.
 */
public abstract class ApiHandle<O extends ApiDefinition.Options> {

    protected final Context context;
    protected final ApiDefinition<O> api;
    protected final Looper looper;

    /** The manager that connects the handle's clients. */
    protected final ClientManager apiManager;

    protected ApiHandle(Context context, ApiDefinition<O> api, Looper looper) {
        this.context = context;
        this.api = api;
        this.looper = looper;
        this.apiManager = ClientManager.getInstance(context);
    }

    /** Creates the api's client, reporting through the given connection. */
    public abstract ApiDefinition.Client createClient(Looper looper,
            ClientManager.ApiConnection<O> clientCallbacks);

    /** Creates the helper that signs the client in. */
    public abstract SignInHelper createSignInHelper(Context context, Handler handler);
}
