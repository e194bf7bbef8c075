// Stand-in for the Mobile Ads SDK's typed setting: only the members this project calls.
package com;

/**
 * A setting's key and the value it has when nothing overrides it.
 */
public final class AdSetting<T> {
    public final String key;
    public final T defaultValue;

    public AdSetting(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
