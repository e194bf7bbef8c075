// Stand-in for the Mobile Ads SDK's ad loading service: this project only constructs it.
package com;

public class AdLoadingService {
}
