// Stand-in for the Mobile Ads SDK's ad network adapter: this project only constructs it.
package com;

public class AdNetworkAdapter {
}
