// Stand-in for the Mobile Ads SDK's ad request parcel: this project only hands it on.
package com;

public class AdRequestParcel {
}
