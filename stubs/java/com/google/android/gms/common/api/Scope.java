// Stand-in for the Play services OAuth scope: a parcelable scope string.
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

/** One access scope a client asks for, named by its string. */
public final class Scope implements Parcelable {

    public static final Parcelable.Creator<Scope> CREATOR = new Parcelable.Creator<Scope>() {
        @Override
        public Scope createFromParcel(Parcel source) {
            return new Scope(source.readString());
        }

        @Override
        public Scope[] newArray(int size) {
            return new Scope[size];
        }
    };

    private final String uri;

    public Scope(String uri) {
        if (uri == null) {
            throw new NullPointerException("scope must not be null");
        }
        this.uri = uri;
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof Scope && uri.equals(((Scope) obj).uri));
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public String toString() {
        return uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the bare string with no field headers, unlike Play services, whose Scope writes a
        // header-framed safe parcel with a version field.
        dest.writeString(uri);
    }
}
