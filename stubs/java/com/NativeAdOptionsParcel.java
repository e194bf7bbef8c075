// Stand-in for the Mobile Ads SDK's native ad options parcel: this project only hands it on.
package com;

public class NativeAdOptionsParcel {
}
