/*
 * Collects the options, listeners and settings for native ads through setters, then hands them all
 * to a new NativeAdManager in build. Any setter left uncalled leaves its value null. Custom
 * templates are kept in two maps that share the same template ID keys.
 */
package com;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.android.gms.internal.zzgw;
import com.google.android.gms.internal.zzqa;

@Keep
public final class NativeAdManagerBuilder extends IAdLoaderBuilder.Stub {
    private NativeAdOptionsParcel nativeOptions;
    private ElapsedTimeService publisherAdListener;
    private ContentAdListenerParcel contentAdListener;
    private AppInstallAdListenerParcel appInstallAdListener;
    private zzgw adSettings;
    private final Context context;
    private final String adUnitId;
    private final AdRequestParcel adRequest;
    private final zzqa versionInfo;
    private ArrayMap<String, CustomTemplateListenerParcel> customTemplateListeners;
    private ArrayMap<String, CustomClickListenerParcel> customClickListeners;
    private final AdRuntime adRuntime;
    
    public NativeAdManagerBuilder(final Context context, final String adUnitId, final AdRequestParcel adRequest, final zzqa versionInfo, final AdRuntime adRuntime) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.versionInfo = versionInfo;
        // The maps start empty so that addCustomTemplate can always add to them. build passes
        // these map instances themselves to the manager.
        this.customTemplateListeners = new ArrayMap<>();
        this.customClickListeners = new ArrayMap<>();
        this.adRuntime = adRuntime;
    }
    
    @Override
    public final IAdLoader build() {
        // Each call creates a new manager from the values set so far.
        return new NativeAdManager(this.context, this.adUnitId, this.adRequest, this.versionInfo, this.nativeOptions, this.contentAdListener, this.appInstallAdListener, this.customTemplateListeners, this.customClickListeners, this.adSettings, this.publisherAdListener, this.adRuntime);
    }
    
    @Override
    public final void setNativeOptions(final NativeAdOptionsParcel nativeOptions) {
        this.nativeOptions = nativeOptions;
    }
    
    @Override
    public final void setPublisherAdListener(final ElapsedTimeService publisherAdListener) {
        this.publisherAdListener = publisherAdListener;
    }
    
    @Override
    public final void setContentAdListener(final ContentAdListenerParcel contentAdListener) {
        this.contentAdListener = contentAdListener;
    }
    
    @Override
    public final void setAppInstallAdListener(final AppInstallAdListenerParcel appInstallAdListener) {
        this.appInstallAdListener = appInstallAdListener;
    }
    
    @Override
    public final void setAdSettings(final zzgw adSettings) {
        this.adSettings = adSettings;
    }
    
    @Override
    public final void addCustomTemplate(final String key, final CustomTemplateListenerParcel customTemplateListenerParcel, final CustomClickListenerParcel customClickListenerParcel) {
        // Rejects a null or empty ID before either map changes, so the two maps keep the same
        // keys.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Custom template ID for native custom template ad is empty. Please provide a valid template id.");
        }
        // Adding the same ID again replaces both the template listener and the click listener for
        // it.
        this.customTemplateListeners.put(key, customTemplateListenerParcel);
        this.customClickListeners.put(key, customClickListenerParcel);
    }
}
