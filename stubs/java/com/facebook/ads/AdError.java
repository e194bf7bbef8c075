// Stand-in for the ad network SDK's load error: never produced, since nothing fails without a network.
package com.facebook.ads;

/** Passed to AdListener.onError; the stand-in ads never report one. */
public class AdError {
}
