// Stand-in for the Play services get-service request: the fields ServiceRequestCreator parcels.
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.ServiceRequestCreator;
import com.google.android.gms.common.api.Scope;

/** A request for a remote service, written and read by {@link ServiceRequestCreator}. */
public final class zzj implements Parcelable {

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<zzj> CREATOR = new ServiceRequestCreator();

    /** Field 1. */
    public final int field1;
    /** Field 2. */
    public final int field2;
    /** Field 3. */
    public final int field3;
    /** Field 4: the name of the package asking. */
    public final String packageName;
    /** Field 5. */
    public final IBinder binder;
    /** Field 6: the scopes asked for. */
    public final Scope[] scopes;
    /** Field 7: extra arguments. */
    public final Bundle extras;
    /** Field 8: the account the request acts for. */
    public final Account account;
    /** Field 9. */
    public final long field9;

    public zzj(int field1, int field2, int field3, String packageName, IBinder binder,
            Scope[] scopes, Bundle extras, Account account, long field9) {
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
        this.packageName = packageName;
        this.binder = binder;
        this.scopes = scopes;
        this.extras = extras;
        this.account = account;
        this.field9 = field9;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ServiceRequestCreator.writeToParcel(this, dest, flags);
    }
}
