// Stand-in for the Mobile Ads SDK's ad request values: only the members this project calls.
package com;

import android.location.Location;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The values AdRequestBuilder reads. Sets, lists and bundles start empty, never null.
 */
public class AdRequestInfo {
    public Date date;
    public String query;
    public int gender;
    public final Set<String> keywords = new HashSet<>();
    public final Set<String> testDevices = new HashSet<>();
    public int requestType;
    public Location location;
    public final Bundle networkExtras = new Bundle();
    public boolean manualImpressionsEnabled;
    public String contentUrl;
    public AdOptionsParcel adOptions;
    public final Bundle extraFlags = new Bundle();
    public final List<String> neighboringContentUrls = new ArrayList<>();
    public String publisherId;
    public boolean designedForFamilies;
}
