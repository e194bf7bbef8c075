// Stand-in for the Mobile Ads SDK's custom click listener parcel: only handed on here.
package com;

public class CustomClickListenerParcel {
}
