// Stand-in for the Mobile Ads SDK's ad tracker: this project only constructs it.
package com;

public class AdTracker {
}
