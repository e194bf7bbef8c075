// Stand-in for the Mobile Ads SDK's version info parcel: this project only hands it on.
package com.google.android.gms.internal;

public class zzqa {
}
