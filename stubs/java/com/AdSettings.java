// Stand-in for the Mobile Ads SDK's ad settings service: this project only constructs it.
package com;

public class AdSettings {
}
