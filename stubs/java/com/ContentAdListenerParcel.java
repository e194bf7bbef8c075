// Stand-in for the Mobile Ads SDK's content ad listener parcel: this project only hands it on.
package com;

public class ContentAdListenerParcel {
}
