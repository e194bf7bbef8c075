// Stand-in for the Mobile Ads SDK's ad requester: only the members this project calls.
package com;

import com.google.android.gms.internal.zzdy;

public interface AdRequester {
    void loadAd(zzdy request);
}
