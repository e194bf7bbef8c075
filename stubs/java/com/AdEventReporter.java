// Stand-in for the Mobile Ads SDK's ad event reporter: this project only constructs it.
package com;

public class AdEventReporter {
}
