// Stand-in for the Mobile Ads SDK's initializer: only the members this project calls.
package com;

public final class AdsInitializer {

    private AdsInitializer() {
    }

    /** There is nothing to initialise here. */
    public static void initialize() {
    }
}
