// Stand-in for the Mobile Ads SDK's ad listener: only the members this project calls.
package com;

/**
 * Every callback does nothing unless overridden.
 */
public abstract class AdListener2 {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
