// Stand-in for the Mobile Ads SDK's service registry: only the members this project calls.
package com;

import android.content.Context;

import com.google.android.gms.internal.zzqa;

public final class AdsServices {

    /** One-time app setup; there is nothing to set up here. */
    public static class AppSetup {
        public void initialize(Context context, zzqa settings) {
        }
    }

    /** Takes the application context; nothing here reads it back. */
    public static class ContextHolder {
        public void initialize(Context context) {
        }
    }

    /** Reads settings; with no overrides here, each reads as its default value. */
    public static class SettingReader {
        public <T> T get(AdSetting<T> setting) {
            return setting.defaultValue;
        }
    }

    /** Loads app settings from the ad server; there is none here. */
    public static class AppSettingsLoader {
        public void load(Context context, zzqa settings, boolean fromCommand, String appId,
                String command, Runnable onLoaded) {
        }
    }

    private static final AppSetup appSetup = new AppSetup();
    private static final ContextHolder contextHolder = new ContextHolder();
    private static final SettingReader settingReader = new SettingReader();
    private static final AppSettingsLoader appSettingsLoader = new AppSettingsLoader();

    private AdsServices() {
    }

    public static AppSetup getAppSetup() {
        return appSetup;
    }

    public static ContextHolder getContextHolder() {
        return contextHolder;
    }

    public static SettingReader getFlagReader() {
        return settingReader;
    }

    public static SettingReader getSettings() {
        return settingReader;
    }

    public static AppSettingsLoader getAppSettingsLoader() {
        return appSettingsLoader;
    }
}
