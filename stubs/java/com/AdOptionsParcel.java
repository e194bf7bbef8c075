// Stand-in for the Mobile Ads SDK's ad options of a request: this project only hands it on.
package com;

public class AdOptionsParcel {
}
