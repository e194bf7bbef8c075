// Stand-in for the Mobile Ads ad-size parcel: the fields AdSizeParcelCreator parcels.
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.AdSizeParcelCreator;

/** An ad size, written and read by {@link AdSizeParcelCreator}; may hold further sizes. */
public final class zzec implements Parcelable {

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<zzec> CREATOR = new AdSizeParcelCreator();

    /** Field 1. */
    public final int a;
    /** Field 2. */
    public final String a_4;
    /** Field 3. */
    public final int b;
    /** Field 4. */
    public final int c;
    /** Field 5. */
    public final boolean a_5;
    /** Field 6. */
    public final int d;
    /** Field 7. */
    public final int e;
    /** Field 8: nested sizes, or null. */
    public final zzec[] a_6;
    /** Field 9. */
    public final boolean b_3;
    /** Field 10. */
    public final boolean c_4;
    /** Field 11. */
    public final boolean d_4;

    public zzec(int field1, String field2, int field3, int field4, boolean field5, int field6,
            int field7, zzec[] field8, boolean field9, boolean field10, boolean field11) {
        this.a = field1;
        this.a_4 = field2;
        this.b = field3;
        this.c = field4;
        this.a_5 = field5;
        this.d = field6;
        this.e = field7;
        this.a_6 = field8;
        this.b_3 = field9;
        this.c_4 = field10;
        this.d_4 = field11;
    }

    /** The size NativeAdManager hands to a native ad load: named "native", with no dimensions. */
    public static zzec a() {
        return new zzec(0, "native", 0, 0, false, 0, 0, null, false, false, false);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AdSizeParcelCreator.writeToParcel(this, dest, flags);
    }
}
