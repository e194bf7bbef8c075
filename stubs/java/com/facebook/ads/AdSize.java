// Stand-in for the ad network SDK's banner sizes: only the size the app uses.
package com.facebook.ads;

/** Banner sizes; the stand-in AdView ignores the size. */
public enum AdSize {
    BANNER_HEIGHT_50
}
