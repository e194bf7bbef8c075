// Stand-in for the Play services resolve-account response: the fields ConnectingController reads.
package com.google.android.gms.common.internal;

import android.os.IBinder;

import com.google.android.gms.common.ConnectionResult;

/** The account resolved during sign-in, and how it is to be kept. */
public final class zzaf {

    /** Binder of the account accessor. */
    public final IBinder accountAccessor;

    /** The result of resolving the account. */
    public final ConnectionResult result;

    /** Whether the resolved account is saved as the default account. */
    public final boolean saveDefaultAccount;

    /** Flag passed along when saving the default account. */
    public final boolean resolveAccountFlag;

    public zzaf(IBinder accountAccessor, ConnectionResult result, boolean saveDefaultAccount,
            boolean resolveAccountFlag) {
        this.accountAccessor = accountAccessor;
        this.result = result;
        this.saveDefaultAccount = saveDefaultAccount;
        this.resolveAccountFlag = resolveAccountFlag;
    }
}
