// Stand-in for the Mobile Ads SDK's ad request service: this project only constructs it.
package com;

public class AdRequestService {
}
