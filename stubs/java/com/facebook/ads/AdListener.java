// Stand-in for the ad network SDK's ad listener: the callbacks the app implements.
package com.facebook.ads;

/** Receives the result of loadAd() and later ad events. */
public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
