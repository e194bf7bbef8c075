// Stand-in for the Mobile Ads SDK's app install listener parcel: this project only hands it on.
package com;

public class AppInstallAdListenerParcel {
}
