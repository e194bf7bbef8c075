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
    public final int a_3;
    /** Field 2. */
    public final int b;
    /** Field 3. */
    public final int c;
    /** Field 4. */
    public final String a_4;
    /** Field 5. */
    public final IBinder a_6;
    /** Field 6: the scopes asked for. */
    public final Scope[] a_7;
    /** Field 7. */
    public final Bundle a_8;
    /** Field 8: the account the request acts for. */
    public final Account a_5;
    /** Field 9. */
    public final long a_9;

    public zzj(int field1, int field2, int field3, String field4, IBinder field5, Scope[] field6,
            Bundle field7, Account field8, long field9) {
        this.a_3 = field1;
        this.b = field2;
        this.c = field3;
        this.a_4 = field4;
        this.a_6 = field5;
        this.a_7 = field6;
        this.a_8 = field7;
        this.a_5 = field8;
        this.a_9 = field9;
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
