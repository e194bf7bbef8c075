// Stand-in for the Play services sign-in helper: only the constructor ConnectionApiClient calls.
package com;

import android.content.Context;
import android.os.Handler;

/** Signs a client in, building the sign-in client from the settings and builder. */
public class SignInHelper {

    final Context context;
    final Handler handler;
    final ClientSettings clientSettings;
    final ApiDefinition.ClientBuilder<? extends SignInClient, SignInOptions> signInBuilder;

    public SignInHelper(Context context, Handler handler, ClientSettings clientSettings,
            ApiDefinition.ClientBuilder<? extends SignInClient, SignInOptions> signInBuilder) {
        this.context = context;
        this.handler = handler;
        this.clientSettings = clientSettings;
        this.signInBuilder = signInBuilder;
    }
}
