// Stand-in for the Mobile Ads SDK's ad listener: only the members this project calls.
package com.google.android.gms.ads;

/**
 * Every callback does nothing unless overridden.
 */
public abstract class AdListener {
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
