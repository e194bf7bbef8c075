// Stand-in for the Play services sign-in response: the fields ConnectingController reads.
package com.google.android.gms.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zzaf;

/** The result of signing in, with the resolved account when it succeeded. */
public final class zzayb {

    /** The sign-in result. */
    public final ConnectionResult a_4;

    /** The resolve-account response; read only when sign-in succeeded. */
    public final zzaf a_5;

    public zzayb(ConnectionResult result, zzaf resolveResponse) {
        this.a_4 = result;
        this.a_5 = resolveResponse;
    }
}
