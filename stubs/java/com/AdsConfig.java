// Stand-in for the Mobile Ads SDK's config loader: only the members this project calls.
package com;

import android.content.Context;

public final class AdsConfig {
    /** Whether handleCommand passes commands on; off unless overridden. */
    public static final AdSetting<Boolean> commandEnabled =
            new AdSetting<>("command_enabled", false);

    private AdsConfig() {
    }

    /** Nothing is loaded here: settings keep their default values. */
    public static void init(Context context) {
    }
}
