// Stand-in for the Mobile Ads SDK's ad settings parcel: this project only hands it on.
package com.google.android.gms.internal;

public class zzgw {
}
