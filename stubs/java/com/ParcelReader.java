// Stand-in for the Play services safe-parcel reader: reads what ParcelWriter writes.
package com;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads the header-framed format of {@link ParcelWriter}. The caller reads each field header with
 * {@code parcel.readInt()} and hands it to one of these methods, which reads the field's value
 * and leaves the parcel just past the field.
 */
public final class ParcelReader {

    /** Size mark meaning that the size is stored in the int after the header. */
    private static final int LONG_SIZE = 0xFFFF;

    private ParcelReader() {
    }

    /** Thrown when the parcel does not hold what its headers say. */
    public static class ReadException extends RuntimeException {
        public ReadException(String message, Parcel parcel) {
            super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
        }
    }

    /**
     * Reads an object header and returns the absolute position where the object ends.
     */
    public static int readHeader(Parcel parcel) {
        int header = parcel.readInt();
        if ((header & 0xFFFF) != ParcelWriter.OBJECT_HEADER) {
            throw new ReadException("Expected object header. Got 0x"
                    + Integer.toHexString(header), parcel);
        }
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        int end = start + size;
        if (end < start || end > parcel.dataSize()) {
            throw new ReadException("Size read is invalid start=" + start + " end=" + end, parcel);
        }
        return end;
    }

    public static int readInt(Parcel parcel, int header) {
        checkSize(parcel, header, 4);
        return parcel.readInt();
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        checkSize(parcel, header, 4);
        return parcel.readInt() != 0;
    }

    public static long readLong(Parcel parcel, int header) {
        checkSize(parcel, header, 8);
        return parcel.readLong();
    }

    public static String readString(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        if (size == 0) {
            return null;
        }
        int end = fieldEnd(parcel, size);
        String value = parcel.readString();
        finishField(parcel, end);
        return value;
    }

    public static IBinder readBinder(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        if (size == 0) {
            return null;
        }
        int end = fieldEnd(parcel, size);
        IBinder value = parcel.readStrongBinder();
        finishField(parcel, end);
        return value;
    }

    public static Bundle readBundle(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        if (size == 0) {
            return null;
        }
        int end = fieldEnd(parcel, size);
        Bundle value = parcel.readBundle();
        finishField(parcel, end);
        return value;
    }

    public static <T extends Parcelable> T readParcelable(Parcel parcel, int header,
            Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        if (size == 0) {
            return null;
        }
        int end = fieldEnd(parcel, size);
        T value = creator.createFromParcel(parcel);
        finishField(parcel, end);
        return value;
    }

    /** Reads an array written by {@link ParcelWriter#writeTypedArray}. */
    public static <T> T[] readTypedArray(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        if (size == 0) {
            return null;
        }
        int end = fieldEnd(parcel, size);
        int length = parcel.readInt();
        if (length < 0) {
            throw new ReadException("Negative array length " + length, parcel);
        }
        T[] values = creator.newArray(length);
        for (int i = 0; i < length; i++) {
            int elementStart = parcel.dataPosition();
            // 0 marks a null element; otherwise the element's size, counting this int.
            int elementSize = parcel.readInt();
            if (elementSize == 0) {
                continue;
            }
            int elementEnd = elementStart + elementSize;
            if (elementSize < 4 || elementEnd > end) {
                throw new ReadException("Invalid element size " + elementSize, parcel);
            }
            values[i] = creator.createFromParcel(parcel);
            finishField(parcel, elementEnd);
        }
        finishField(parcel, end);
        return values;
    }

    /** Steps over a field by its recorded size. */
    public static void skipUnknownField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        parcel.setDataPosition(fieldEnd(parcel, size));
    }

    /** Returns the size held by a field header, reading the following int for long sizes. */
    private static int readSize(Parcel parcel, int header) {
        int size = header >>> 16;
        if (size == LONG_SIZE) {
            size = parcel.readInt();
        }
        return size;
    }

    private static void checkSize(Parcel parcel, int header, int expected) {
        int size = readSize(parcel, header);
        if (size != expected) {
            throw new ReadException("Expected size " + expected + " got " + size + " (0x"
                    + Integer.toHexString(size) + ")", parcel);
        }
        fieldEnd(parcel, size);
    }

    /** Returns where a field of the given size that starts here ends, checking it fits. */
    private static int fieldEnd(Parcel parcel, int size) {
        int start = parcel.dataPosition();
        int end = start + size;
        if (size < 0 || end < start || end > parcel.dataSize()) {
            throw new ReadException("Field size " + size + " runs past the parcel", parcel);
        }
        return end;
    }

    /** Moves to the end of a field, failing if its value was read past that end. */
    private static void finishField(Parcel parcel, int end) {
        if (parcel.dataPosition() > end) {
            throw new ReadException("Overread allowed size end=" + end, parcel);
        }
        parcel.setDataPosition(end);
    }
}
