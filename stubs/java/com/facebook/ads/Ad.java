// Stand-in for the ad network SDK's ad handle: a marker type, no network.
package com.facebook.ads;

/** Anything that can be loaded and reported to an AdListener. */
public interface Ad {
}
