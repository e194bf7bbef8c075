/*
 * Serves an ad-loader interface with the configuration gathered by the builder. Each loadAd posts
 * a task to the main handler. The task creates a NativeAdManagerImpl, passes it every listener and
 * option, and starts the load. Only a weak reference to that impl is kept, and it is read under
 * the same lock, so getAdapterClassName and isLoading report null or false before any load or once
 * the impl has been collected.
 */
package com;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.v4.util.ArrayMap;

import com.google.android.gms.internal.zzdy;
import com.google.android.gms.internal.zzec;
import com.google.android.gms.internal.zzgw;
import com.google.android.gms.internal.zzqa;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@Keep
public final class NativeAdManager extends IAdLoader.Stub {
    /**
     * Replaced on each load. It is weak, so this object does not keep the loading impl alive.
     */
    private WeakReference<NativeAdManagerImpl> managerRef;
    /**
     * Guards managerRef. It is held for the whole setup of a new impl, so queries wait until setup
     * is done.
     */
    private final Object lock;
    final Context context;
    final String adUnitId;
    final AdRequestParcel adRequest;
    final zzqa versionInfo;
    private final NativeAdOptionsParcel nativeOptions;
    private final ContentAdListenerParcel contentAdListener;
    private final AppInstallAdListenerParcel appInstallAdListener;
    private final ArrayMap<String, CustomTemplateListenerParcel> customTemplateListeners;
    private final ArrayMap<String, CustomClickListenerParcel> customClickListeners;
    private final zzgw adSettings;
    private final List<String> supportedAdTypes;
    private final ElapsedTimeService publisherAdListener;
    final AdRuntime adRuntime;

    NativeAdManager(Context context, String adUnitId, AdRequestParcel adRequest, zzqa versionInfo, NativeAdOptionsParcel nativeOptions, ContentAdListenerParcel contentAdListener, AppInstallAdListenerParcel appInstallAdListener, ArrayMap<String, CustomTemplateListenerParcel> customTemplateListeners, ArrayMap<String, CustomClickListenerParcel> customClickListeners, zzgw adSettings, ElapsedTimeService publisherAdListener, AdRuntime adRuntime) {
        this.lock = new Object();
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.versionInfo = versionInfo;
        this.nativeOptions = nativeOptions;
        this.contentAdListener = contentAdListener;
        this.appInstallAdListener = appInstallAdListener;
        this.customTemplateListeners = customTemplateListeners;
        this.customClickListeners = customClickListeners;
        this.adSettings = adSettings;
        this.supportedAdTypes = this.buildSupportedAdTypes();
        this.publisherAdListener = publisherAdListener;
        this.adRuntime = adRuntime;
    }

    /**
     * Builds the ad type codes in a fixed order from the listeners present. For example, a content
     * listener plus one custom template gives ["2", "3"], and having no listeners gives an empty
     * list.
     */
    private List<String> buildSupportedAdTypes() {
        ArrayList<String> adTypes = new ArrayList<>();
        if (this.appInstallAdListener != null) {
            adTypes.add("1");
        }
        if (this.contentAdListener != null) {
            adTypes.add("2");
        }
        if (this.customTemplateListeners.size() > 0) {
            adTypes.add("3");
        }
        return adTypes;
    }

    @Override
    public final String getAdapterClassName() {
        synchronized (this.lock) {
            String adapterClassName = null;
            // Null until a posted load task has run at least once.
            if (this.managerRef == null) {
                return null;
            }
            NativeAdManagerImpl nativeAdManagerImpl = this.managerRef.get();
            if (nativeAdManagerImpl != null) {
                adapterClassName = nativeAdManagerImpl.getAdapterClassName();
            }
            return adapterClassName;
        }
    }

    @Override
    public final void loadAd(final zzdy adRequest) {
        Runnable loadTask = new Runnable() {
            @Override
            public final void run() {
                synchronized (lock) {
                    // The task's adRequest parameter hides the field of the same name, so the
                    // stored request is reached through NativeAdManager.this.
                    NativeAdManagerImpl nativeAdManagerImpl = new NativeAdManagerImpl(context, adRuntime, zzec.nativeAdSize(), adUnitId, NativeAdManager.this.adRequest, versionInfo);
                    managerRef = new WeakReference<>(nativeAdManagerImpl);
                    nativeAdManagerImpl.setContentAdListener(contentAdListener);
                    nativeAdManagerImpl.setAppInstallAdListener(appInstallAdListener);
                    nativeAdManagerImpl.setCustomTemplateListeners(customTemplateListeners);
                    nativeAdManagerImpl.setNativeOptions(nativeOptions);
                    nativeAdManagerImpl.setCustomClickListeners(customClickListeners);
                    // The list is built anew here rather than taken from the field.
                    nativeAdManagerImpl.setSupportedAdTypes(buildSupportedAdTypes());
                    nativeAdManagerImpl.setAdSettings(adSettings);
                    nativeAdManagerImpl.setPublisherAdListener(publisherAdListener);
                    nativeAdManagerImpl.loadAd(adRequest);
                }
            }
        };
        // Returns at once; the impl exists only after the main thread runs the task.
        MainHandler.handler.post(loadTask);
    }

    @Override
    public final boolean isLoading() {
        synchronized (this.lock) {
            if (this.managerRef == null) {
                return false;
            }
            NativeAdManagerImpl nativeAdManagerImpl = this.managerRef.get();
            // False both before a load and after the impl has been garbage collected.
            return nativeAdManagerImpl != null && nativeAdManagerImpl.isLoading();
        }
    }
}
