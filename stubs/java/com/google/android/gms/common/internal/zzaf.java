// Stand-in for the Play services resolve-account response: the fields ConnectingController reads.
package com.google.android.gms.common.internal;

import android.os.IBinder;

import com.google.android.gms.common.ConnectionResult;

/** The account resolved during sign-in, and how it is to be kept. */
public final class zzaf {

    /** Binder of the account accessor. */
    public final IBinder a_4;

    /** The result of resolving the account. */
    public final ConnectionResult a_5;

    /** Whether the resolved account is saved as the default account. */
    public final boolean a_6;

    /** Flag passed along when saving the default account. */
    public final boolean b;

    public zzaf(IBinder accountAccessor, ConnectionResult result, boolean saveDefaultAccount,
            boolean flag) {
        this.a_4 = accountAccessor;
        this.a_5 = result;
        this.a_6 = saveDefaultAccount;
        this.b = flag;
    }
}
