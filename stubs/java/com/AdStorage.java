// Stand-in for the Mobile Ads SDK's ad storage: this project only constructs it.
package com;

public class AdStorage {
}
