/*
 * Builds a zkdy from an AdRequestInfo by copying its fields, reshaping a few into the forms the
 * zzdy constructor takes, and adding the test-device flag and calling class found through
 * AdServiceLocator's utils. buildParcel is static, so it needs no instance.
 */
package com;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.internal.zzdy;
import com.google.android.gms.internal.zzfj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

@Keep
public final class AdRequestBuilder {
    public static final AdRequestBuilder instance = new AdRequestBuilder();

    protected AdRequestBuilder() {
    }

    public static AdRequestBuilder getInstance() {
        return instance;
    }

    public static zzdy buildParcel(Context context, AdRequestInfo adRequestInfo) {
        Date date = adRequestInfo.date;
        // A missing date becomes -1 rather than null, so the long field always holds a value.
        long time = date != null ? date.getTime() : -1;
        String query = adRequestInfo.query;
        int gender = adRequestInfo.gender;
        Set<String> keywords = adRequestInfo.keywords;
        // An empty keyword set is passed as null, not as an empty list; a non-empty set is copied
        // into a read-only list, so later changes to the set do not reach the parcel.
        List<String> keywordList = !keywords.isEmpty() ? Collections.unmodifiableList(new ArrayList(keywords)) : null;
        Set<String> testDevices = adRequestInfo.testDevices;
        // Test mode is on only when this device's hashed id is in testDevices.
        boolean isTestDevice = testDevices.contains(AdServiceLocator.getUtils().getHashedDeviceId(context));
        int requestType = adRequestInfo.requestType;
        Location location = adRequestInfo.location;
        // Only the bundle stored under AdMobAdapter's class name is taken here; the whole
        // networkExtras bundle is passed as well.
        Bundle adMobExtras = adRequestInfo.networkExtras.getBundle(AdMobAdapter.class.getName());
        boolean manualImpressionsEnabled = adRequestInfo.manualImpressionsEnabled;
        String contentUrl = adRequestInfo.contentUrl;
        AdOptionsParcel adOptionsParcel = adRequestInfo.adOptions;
        zzfj optionsParcel = adOptionsParcel != null ? new zzfj(adOptionsParcel) : null;
        Context applicationContext = context.getApplicationContext();
        String callingClass = null;
        // With a null application context, callingClass stays null and the stack is not searched.
        if (applicationContext != null) {
            String packageName = applicationContext.getPackageName();
            callingClass = AdServiceLocator.getUtils().findCallingClass(Thread.currentThread().getStackTrace(), packageName);
        }
        return new zzdy(7, time, adMobExtras, gender, keywordList, isTestDevice, requestType, manualImpressionsEnabled, contentUrl, optionsParcel, location, query, adRequestInfo.networkExtras, adRequestInfo.extraFlags, Collections.unmodifiableList(new ArrayList(adRequestInfo.neighboringContentUrls)), adRequestInfo.publisherId, callingClass, adRequestInfo.designedForFamilies);
    }
}
