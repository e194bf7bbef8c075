// Stand-in for the Play services sign-in response: the fields ConnectingController reads.
package com.google.android.gms.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zzaf;

/** The result of signing in, with the resolved account when it succeeded. */
public final class zzayb {

    /** The sign-in result. */
    public final ConnectionResult result;

    /** The resolve-account response; read only when sign-in succeeded. */
    public final zzaf resolveAccountResponse;

    public zzayb(ConnectionResult result, zzaf resolveAccountResponse) {
        this.result = result;
        this.resolveAccountResponse = resolveAccountResponse;
    }
}
