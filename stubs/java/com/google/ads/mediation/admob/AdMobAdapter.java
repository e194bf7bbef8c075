// Stand-in for the AdMob mediation adapter: this project only uses its class name.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
