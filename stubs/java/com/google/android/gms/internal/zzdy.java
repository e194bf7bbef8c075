// Stand-in for the Mobile Ads SDK's ad request parcel: only the members this project calls.
package com.google.android.gms.internal;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.AdOptionsParcel;

import java.util.List;

/**
 * The values AdRequestBuilder gathers, in its constructor order. They cross a binder through
 * writeToParcel and CREATOR, which read them back in the same order.
 */
public final class zzdy implements Parcelable {
    public static final Parcelable.Creator<zzdy> CREATOR = new Parcelable.Creator<zzdy>() {
        @Override
        public zzdy createFromParcel(Parcel in) {
            return new zzdy(in);
        }

        @Override
        public zzdy[] newArray(int size) {
            return new zzdy[size];
        }
    };

    public final int version;
    public final long time;
    public final Bundle extras;
    public final int gender;
    public final List<String> keywords;
    public final boolean isTestDevice;
    public final int requestType;
    public final boolean manualImpressionsEnabled;
    public final String contentUrl;
    public final zzfj optionsParcel;
    public final Location location;
    public final String query;
    public final Bundle networkExtras;
    public final Bundle extraFlags;
    public final List<String> neighboringContentUrls;
    public final String publisherId;
    public final String callingClass;
    public final boolean designedForFamilies;

    public zzdy(int version, long time, Bundle extras, int gender, List<String> keywords,
            boolean isTestDevice, int requestType, boolean manualImpressionsEnabled,
            String contentUrl, zzfj optionsParcel, Location location, String query,
            Bundle networkExtras, Bundle extraFlags, List<String> neighboringContentUrls,
            String publisherId, String callingClass, boolean designedForFamilies) {
        this.version = version;
        this.time = time;
        this.extras = extras;
        this.gender = gender;
        this.keywords = keywords;
        this.isTestDevice = isTestDevice;
        this.requestType = requestType;
        this.manualImpressionsEnabled = manualImpressionsEnabled;
        this.contentUrl = contentUrl;
        this.optionsParcel = optionsParcel;
        this.location = location;
        this.query = query;
        this.networkExtras = networkExtras;
        this.extraFlags = extraFlags;
        this.neighboringContentUrls = neighboringContentUrls;
        this.publisherId = publisherId;
        this.callingClass = callingClass;
        this.designedForFamilies = designedForFamilies;
    }

    private zzdy(Parcel in) {
        ClassLoader loader = zzdy.class.getClassLoader();
        version = in.readInt();
        time = in.readLong();
        extras = in.readBundle(loader);
        gender = in.readInt();
        keywords = in.createStringArrayList();
        isTestDevice = in.readInt() != 0;
        requestType = in.readInt();
        manualImpressionsEnabled = in.readInt() != 0;
        contentUrl = in.readString();
        // The options hold no values of their own, so a presence flag is all that crosses.
        optionsParcel = in.readInt() != 0 ? new zzfj(new AdOptionsParcel()) : null;
        location = in.readParcelable(loader);
        query = in.readString();
        networkExtras = in.readBundle(loader);
        extraFlags = in.readBundle(loader);
        neighboringContentUrls = in.createStringArrayList();
        publisherId = in.readString();
        callingClass = in.readString();
        designedForFamilies = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields go out in plain order with no safe-parcel header or field ids, unlike the Mobile Ads
     * SDK, so only this stub's CREATOR reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        dest.writeLong(time);
        dest.writeBundle(extras);
        dest.writeInt(gender);
        dest.writeStringList(keywords);
        dest.writeInt(isTestDevice ? 1 : 0);
        dest.writeInt(requestType);
        dest.writeInt(manualImpressionsEnabled ? 1 : 0);
        dest.writeString(contentUrl);
        dest.writeInt(optionsParcel != null ? 1 : 0);
        dest.writeParcelable(location, flags);
        dest.writeString(query);
        dest.writeBundle(networkExtras);
        dest.writeBundle(extraFlags);
        dest.writeStringList(neighboringContentUrls);
        dest.writeString(publisherId);
        dest.writeString(callingClass);
        dest.writeInt(designedForFamilies ? 1 : 0);
    }
}
