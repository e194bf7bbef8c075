// Stand-in for the Mobile Ads SDK's native ad manager: only the members this project calls.
package com;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.google.android.gms.internal.zzdy;
import com.google.android.gms.internal.zzec;
import com.google.android.gms.internal.zzgw;
import com.google.android.gms.internal.zzqa;

import java.util.List;

/**
 * Keeps what NativeAdManager configures. No ad network is reached here, so loadAd only records
 * the request, isLoading stays false and no adapter class name is known.
 */
public class NativeAdManagerImpl {
    /**
     * Each setter and loadAd only store their argument in a field, and no stored listener is ever
     * called.
     */
    final Context context;
    final AdRuntime adRuntime;
    final zzec adSize;
    final String adUnitId;
    final AdRequestParcel adRequest;
    final zzqa versionInfo;
    ContentAdListenerParcel contentAdListener;
    AppInstallAdListenerParcel appInstallAdListener;
    ArrayMap<String, CustomTemplateListenerParcel> customTemplateListeners;
    ArrayMap<String, CustomClickListenerParcel> customClickListeners;
    NativeAdOptionsParcel nativeOptions;
    List<String> supportedAdTypes;
    zzgw adSettings;
    ElapsedTimeService publisherAdListener;
    zzdy lastRequest;

    public NativeAdManagerImpl(Context context, AdRuntime adRuntime, zzec adSize, String adUnitId,
            AdRequestParcel adRequest, zzqa versionInfo) {
        this.context = context;
        this.adRuntime = adRuntime;
        this.adSize = adSize;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.versionInfo = versionInfo;
    }

    public String getAdapterClassName() {
        return null;
    }

    public boolean isLoading() {
        return false;
    }

    public void loadAd(zzdy request) {
        this.lastRequest = request;
    }

    public void setContentAdListener(ContentAdListenerParcel listener) {
        this.contentAdListener = listener;
    }

    public void setAppInstallAdListener(AppInstallAdListenerParcel listener) {
        this.appInstallAdListener = listener;
    }

    public void setCustomTemplateListeners(
            ArrayMap<String, CustomTemplateListenerParcel> listeners) {
        this.customTemplateListeners = listeners;
    }

    public void setCustomClickListeners(ArrayMap<String, CustomClickListenerParcel> listeners) {
        this.customClickListeners = listeners;
    }

    public void setNativeOptions(NativeAdOptionsParcel options) {
        this.nativeOptions = options;
    }

    public void setSupportedAdTypes(List<String> types) {
        this.supportedAdTypes = types;
    }

    public void setAdSettings(zzgw settings) {
        this.adSettings = settings;
    }

    public void setPublisherAdListener(ElapsedTimeService listener) {
        this.publisherAdListener = listener;
    }
}
