// Stand-in for the Mobile Ads SDK's signal flags: only the members this project calls.
package com;

public final class AdFlags {
    public static final AdSetting<Boolean> USE_APPLICATION_CONTEXT =
            new AdSetting<>("use_application_context", true);
    public static final AdSetting<Boolean> ALLOW_SIGNAL_CACHE =
            new AdSetting<>("allow_signal_cache", true);

    private AdFlags() {
    }
}
