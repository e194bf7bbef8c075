// Stand-in for the Mobile Ads SDK's request options parcel: only the members this project calls.
package com.google.android.gms.internal;

import com.AdOptionsParcel;

public final class zzfj {
    public final AdOptionsParcel options;

    public zzfj(AdOptionsParcel options) {
        this.options = options;
    }
}
