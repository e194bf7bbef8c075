// Stand-in for the Play services sign-in callbacks: the response ConnectingController receives.
package com;

import com.google.android.gms.internal.zzayb;

/** Receives the outcome of signing in. */
public abstract class SignInCallbacksBase {

    public abstract void onSignInResponse(zzayb response);
}
