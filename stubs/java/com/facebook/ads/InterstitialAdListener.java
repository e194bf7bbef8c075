// Stand-in for the ad network SDK's interstitial listener: adds the display callbacks.
package com.facebook.ads;

/** An AdListener that also hears when the interstitial is shown and closed. */
public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
