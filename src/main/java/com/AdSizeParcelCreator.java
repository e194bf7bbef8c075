/*
 * Writes and reads a zzec as a record of tagged fields. writeToParcel emits eleven fields with ids
 * 1 to 11 between an opening and a closing header call. createFromParcel reads the header and then
 * reads each field by its id until the recorded end. Fields may come in any order, and fields that
 * are absent keep 0, false or null. newArray lets the parcel machinery build zzec arrays.
 */
package com;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.zzec;

public final class AdSizeParcelCreator implements Parcelable.Creator {
    public static void writeToParcel(zzec source, Parcel parcel, int flags) {
        // The position returned here is passed back to finishObjectHeader after the last field, so
        // the two calls must stay paired around all the writes.
        int headerPosition = ParcelWriter.beginObjectHeader(parcel, ParcelWriter.OBJECT_HEADER);
        ParcelWriter.writeInt(parcel, 1, source.field1);
        ParcelWriter.writeString(parcel, 2, source.name);
        ParcelWriter.writeInt(parcel, 3, source.field3);
        ParcelWriter.writeInt(parcel, 4, source.field4);
        ParcelWriter.writeBoolean(parcel, 5, source.field5);
        ParcelWriter.writeInt(parcel, 6, source.field6);
        ParcelWriter.writeInt(parcel, 7, source.field7);
        ParcelWriter.writeTypedArray(parcel, 8, source.nestedSizes, flags);
        ParcelWriter.writeBoolean(parcel, 9, source.field9);
        ParcelWriter.writeBoolean(parcel, 10, source.field10);
        ParcelWriter.writeBoolean(parcel, 11, source.field11);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is the position where this record stops; the loop reads one field header at a time
        // until dataPosition reaches it.
        int end = ParcelReader.readHeader(parcel);
        String text = null;
        zzec[] children = null;
        int firstInt = 0;
        int secondInt = 0;
        int thirdInt = 0;
        boolean firstFlag = false;
        int fourthInt = 0;
        int fifthInt = 0;
        boolean secondFlag = false;
        boolean thirdFlag = false;
        boolean fourthFlag = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits hold the field id
            switch (65535 & header) {
                case 1:
                    firstInt = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    text = ParcelReader.readString(parcel, header);
                    break;
                case 3:
                    secondInt = ParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    thirdInt = ParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    firstFlag = ParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    fourthInt = ParcelReader.readInt(parcel, header);
                    break;
                case 7:
                    fifthInt = ParcelReader.readInt(parcel, header);
                    break;
                case 8:
                    children = ParcelReader.readTypedArray(parcel, header, zzec.CREATOR);
                    break;
                case 9:
                    secondFlag = ParcelReader.readBoolean(parcel, header);
                    break;
                case 10:
                    thirdFlag = ParcelReader.readBoolean(parcel, header);
                    break;
                case 11:
                    fourthFlag = ParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped, so a record with extra fields can still be read.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // A position past end means a field read more bytes than the record declared, so a
        // ReadException is thrown instead of returning an object.
        if (parcel.dataPosition() == end) {
            // Arguments follow field-id order 1 to 11, which is why children comes between
            // fifthInt and secondFlag.
            return new zzec(firstInt, text, secondInt, thirdInt, firstFlag, fourthInt, fifthInt, children, secondFlag, thirdFlag, fourthFlag);
        }
        throw new ParcelReader.ReadException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzec[size];
    }
}
