// Stand-in for the Play services safe-parcel writer: the header-framed format of the creators.
package com;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes objects as a header-framed parcel. Every field starts with an int header holding its id
 * in the low 16 bits and its size in bytes above them; a size of 0xFFFF there means the real size
 * follows in the next int. An object is framed the same way, under its own id, so its header
 * records where it ends. Null values are left out, so readers keep their defaults for them.
 */
public final class ParcelWriter {

    /** The id of an object header. */
    public static final int OBJECT_HEADER = 20293;

    /** Size mark meaning that the size is stored in the int after the header. */
    private static final int LONG_SIZE = 0xFFFF;

    private ParcelWriter() {
    }

    /** Opens an object with the given id; pass the result to {@link #finishObjectHeader}. */
    public static int beginObjectHeader(Parcel parcel, int id) {
        return beginVariable(parcel, id);
    }

    /** Closes an object opened by {@link #beginObjectHeader}, recording its size in the header. */
    public static void finishObjectHeader(Parcel parcel, int start) {
        finishVariable(parcel, start);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        writeHeader(parcel, id, 4);
        parcel.writeInt(value);
    }

    public static void writeBoolean(Parcel parcel, int id, boolean value) {
        writeHeader(parcel, id, 4);
        parcel.writeInt(value ? 1 : 0);
    }

    public static void writeLong(Parcel parcel, int id, long value) {
        writeHeader(parcel, id, 8);
        parcel.writeLong(value);
    }

    public static void writeString(Parcel parcel, int id, String value) {
        if (value == null) {
            return;
        }
        int start = beginVariable(parcel, id);
        parcel.writeString(value);
        finishVariable(parcel, start);
    }

    public static void writeBinder(Parcel parcel, int id, IBinder value) {
        if (value == null) {
            return;
        }
        int start = beginVariable(parcel, id);
        parcel.writeStrongBinder(value);
        finishVariable(parcel, start);
    }

    public static void writeBundle(Parcel parcel, int id, Bundle value) {
        if (value == null) {
            return;
        }
        int start = beginVariable(parcel, id);
        parcel.writeBundle(value);
        finishVariable(parcel, start);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {
        if (value == null) {
            return;
        }
        int start = beginVariable(parcel, id);
        value.writeToParcel(parcel, flags);
        finishVariable(parcel, start);
    }

    /**
     * Writes the length, then each element as a presence int (0 for null) followed by the
     * element's own framed bytes.
     */
    public static <T extends Parcelable> void writeTypedArray(Parcel parcel, int id, T[] values,
            int flags) {
        if (values == null) {
            return;
        }
        int start = beginVariable(parcel, id);
        parcel.writeInt(values.length);
        for (T value : values) {
            if (value == null) {
                parcel.writeInt(0);
            } else {
                int elementStart = parcel.dataPosition();
                parcel.writeInt(1);
                value.writeToParcel(parcel, flags);
                int elementEnd = parcel.dataPosition();
                // The presence int becomes the element's size in bytes, counting itself, so a
                // reader can step over elements whatever they consumed.
                parcel.setDataPosition(elementStart);
                parcel.writeInt(elementEnd - elementStart);
                parcel.setDataPosition(elementEnd);
            }
        }
        finishVariable(parcel, start);
    }

    private static void writeHeader(Parcel parcel, int id, int size) {
        if (size >= LONG_SIZE) {
            parcel.writeInt((LONG_SIZE << 16) | (id & 0xFFFF));
            parcel.writeInt(size);
        } else {
            parcel.writeInt((size << 16) | (id & 0xFFFF));
        }
    }

    /** Writes a header whose size is filled in later; returns where the content starts. */
    private static int beginVariable(Parcel parcel, int id) {
        parcel.writeInt((LONG_SIZE << 16) | (id & 0xFFFF));
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    private static void finishVariable(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
