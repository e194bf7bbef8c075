/*
 * Keeps a process-wide singleton holding an application context and a settings object, and runs a
 * one-time setup of ads config and services. The app volume and mute state are stored under their
 * own lock, separate from the instance lock. createInstance must run before getInstance returns
 * non-null; initialize does setup once, and later calls only warn. The class also opens a debug
 * menu from a wrapped context and forwards non-empty commands to the settings loader when a flag
 * allows.
 */
package com;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.internal.zzqa;

@AdsComponent
public final class MobileAdsManager extends MobileAdsSettingManager.Stub {

    private static MobileAdsManager instance;
    private static final Object instanceLock = new Object();

    private final Context context;
    private boolean initialized;
    private zzqa settings;

    private final Object volumeLock = new Object();
    /**
     * A negative value means no volume has been set; hasAppVolume is true only once a value of 0
     * or more is stored, and storing a negative value makes it false again.
     */
    private float appVolume = -1.0f;
    private boolean appMuted;

    // Private constructor; instances are obtained through createInstance.
    private MobileAdsManager(Context context, zzqa settings) {
        this.context = context;
        this.settings = settings;
        initialized = false;
    }

    /**
     * Returns null until createInstance has run.
     */
    public static MobileAdsManager getInstance() {
        synchronized (instanceLock) {
            return instance;
        }
    }

    /**
     * Creates the singleton instance of this manager class when necessary.
     *
     * @param context  a context whose application context is kept.
     * @param settings the settings passed on to the ads services.
     */
    public static MobileAdsManager createInstance(Context context, zzqa settings) {
        synchronized (instanceLock) {
            // Later calls return the first instance and ignore their own context and settings.
            if (instance == null) {
                instance = new MobileAdsManager(context.getApplicationContext(), settings);
            }
            return instance;
        }
    }

    public final float getAppVolume() {
        synchronized (volumeLock) {
            return appVolume;
        }
    }

    public final boolean hasAppVolume() {
        synchronized (volumeLock) {
            return appVolume >= 0f;
        }
    }

    public final boolean isAppMuted() {
        synchronized (volumeLock) {
            return appMuted;
        }
    }

    @Override
    public final void initialize() {
        // The flag is checked and set under the shared instance lock so only one caller proceeds;
        // setup runs outside the lock, so another caller may return before that setup has
        // finished.
        synchronized (instanceLock) {
            if (initialized) {
                AdLog.warn("Mobile ads is initialized already.");
                return;
            } else {
                initialized = true;
            }
        }

        AdsConfig.init(context);
        AdsServices.getAppSetup().initialize(context, settings);
        AdsServices.getContextHolder().initialize(context);
    }

    @Override
    public final void setAppVolume(float volume) {
        synchronized (volumeLock) {
            appVolume = volume;
        }
    }

    @Override
    public final void openDebugMenu(CertBinder binder, String activity) {
        DebugMenu debugMenu = null;
        if (binder != null) {
            // The binder is unwrapped back to a Context; a null binder and a null result both lead
            // to the error log below.
            Context context = (Context) ObjectWrapperUtil.unwrap(binder);
            if (context != null) {
                debugMenu = new DebugMenu(context);
                debugMenu.activity = activity;
            }
        }
        if (debugMenu == null) {
            AdLog.error("Context is null. Failed to open debug menu.");
            return;
        }
        debugMenu.show();
    }

    @Override
    public final void handleCommand(String command) {
        // AdsConfig.init runs here as well, independent of initialize, before the flag below is
        // read.
        AdsConfig.init(context);
        if (!TextUtils.isEmpty(command)) {
            // Null or empty commands and a disabled commandEnabled flag are both dropped without
            // any log.
            if (AdsServices.getFlagReader().get(AdsConfig.commandEnabled)) {
                AdsServices.getAppSettingsLoader().load(context, settings, true, null, command, null);
            }
        }
    }

    @Override
    public final void setAppMuted(boolean mute) {
        synchronized (volumeLock) {
            appMuted = mute;
        }
    }
}
