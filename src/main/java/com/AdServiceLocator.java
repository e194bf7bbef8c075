/*
 * Keeps one process-wide instance, made in the static initializer, which owns an AdUtils and an
 * AdServices built from seven new service objects. The static getters read that instance under
 * LOCK, the same lock used when it is stored, and return its members.
 */
package com;

import android.support.annotation.Keep;

@Keep
public final class AdServiceLocator {
    private static final Object LOCK = new Object();
    private static AdServiceLocator instance;
    private final AdUtils utils = new AdUtils();
    private final AdServices services = new AdServices(new AdLoadingService(), new AdRequestService(), new AdStorage(), new AdNetworkAdapter(), new AdSettings(), new AdEventReporter(), new AdTracker());

    static {
        AdServiceLocator adServiceLocator = new AdServiceLocator();
        synchronized (LOCK) {
            instance = adServiceLocator;
        }
    }

    protected AdServiceLocator() {
    }

    public static AdServices getServices() {
        return getInstance().services;
    }

    private static AdServiceLocator getInstance() {
        synchronized (LOCK) {
            return instance;
        }
    }

    public static AdUtils getUtils() {
        return getInstance().utils;
    }
}
