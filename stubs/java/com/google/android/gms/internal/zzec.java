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
    public final int field1;
    /** Field 2: the name of the size. */
    public final String name;
    /** Field 3. */
    public final int field3;
    /** Field 4. */
    public final int field4;
    /** Field 5. */
    public final boolean field5;
    /** Field 6. */
    public final int field6;
    /** Field 7. */
    public final int field7;
    /** Field 8: nested sizes, or null. */
    public final zzec[] nestedSizes;
    /** Field 9. */
    public final boolean field9;
    /** Field 10. */
    public final boolean field10;
    /** Field 11. */
    public final boolean field11;

    public zzec(int field1, String name, int field3, int field4, boolean field5, int field6,
            int field7, zzec[] nestedSizes, boolean field9, boolean field10, boolean field11) {
        this.field1 = field1;
        this.name = name;
        this.field3 = field3;
        this.field4 = field4;
        this.field5 = field5;
        this.field6 = field6;
        this.field7 = field7;
        this.nestedSizes = nestedSizes;
        this.field9 = field9;
        this.field10 = field10;
        this.field11 = field11;
    }

    /** The size NativeAdManager hands to a native ad load: named "native", with no dimensions. */
    public static zzec nativeAdSize() {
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
