/*
 * Serializes zzj as it stands into a tagged field layout and reads it back. writeToParcel writes
 * nine fields, numbered 1 to 9, inside an object header. createFromParcel gets the object's end
 * position from the header, then reads field headers until it reaches that end. Each field is
 * dispatched on its number, unknown numbers are skipped, and the nine values go into a new zzj.
 * Fields that are absent keep their defaults of 0 or null.
 */
package com;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zzj;

public final class ServiceRequestCreator
  implements Parcelable.Creator {
  public static void writeToParcel(zzj serviceRequest, Parcel dest, int flags) {
    // The header records a start position that finishObjectHeader later backfills with the total
    // length, so readers can skip the whole object.
    int headerPosition = ParcelWriter.beginObjectHeader(dest, ParcelWriter.OBJECT_HEADER);
    // These field numbers must match the case labels in createFromParcel, or values land in the
    // wrong slots.
    ParcelWriter.writeInt(dest, 1, serviceRequest.field1);
    ParcelWriter.writeInt(dest, 2, serviceRequest.field2);
    ParcelWriter.writeInt(dest, 3, serviceRequest.field3);
    ParcelWriter.writeString(dest, 4, serviceRequest.packageName);
    ParcelWriter.writeBinder(dest, 5, serviceRequest.binder);
    ParcelWriter.writeTypedArray(dest, 6, serviceRequest.scopes, flags);
    ParcelWriter.writeBundle(dest, 7, serviceRequest.extras);
    ParcelWriter.writeParcelable(dest, 8, serviceRequest.account, flags);
    ParcelWriter.writeLong(dest, 9, serviceRequest.field9);
    ParcelWriter.finishObjectHeader(dest, headerPosition);
  }

  @Override
  public final Object createFromParcel(Parcel parcel) {
    // The returned end offset bounds the loop, so reading stops at this object's last byte.
    int end = ParcelReader.readHeader(parcel);
    int intField1 = 0;
    int intField2 = 0;
    int intField3 = 0;
    String packageName = null;
    IBinder binder = null;
    Scope[] scopes = null;
    Bundle bundle = null;
    Account account = null;
    long longField = 0;
    while(parcel.dataPosition() < end) {
      int header = parcel.readInt();
      // The low 16 bits carry the field number; the full header is passed on to each reader.
      switch(65535 & header) {
        // Field order in the parcel does not matter, and a repeated number overwrites the earlier
        // value.
        case 1: {
          intField1 = ParcelReader.readInt(parcel, header);
          // Continue skips the skipUnknownField call below, which only unknown numbers reach.
          continue;
        }
        case 2: {
          intField2 = ParcelReader.readInt(parcel, header);
          continue;
        }
        case 3: {
          intField3 = ParcelReader.readInt(parcel, header);
          continue;
        }
        case 4: {
          packageName = ParcelReader.readString(parcel, header);
          continue;
        }
        case 5: {
          binder = ParcelReader.readBinder(parcel, header);
          continue;
        }
        case 6: {
          scopes = ParcelReader.readTypedArray(parcel, header, Scope.CREATOR);
          continue;
        }
        case 7: {
          bundle = ParcelReader.readBundle(parcel, header);
          continue;
        }
        case 8: {
          account = ParcelReader.readParcelable(parcel, header, Account.CREATOR);
          continue;
        }
        case 9: {
          longField = ParcelReader.readLong(parcel, header);
          continue;
        }
      }
      // Unknown field numbers are stepped over, so a parcel carrying extra fields can still be
      // read.
      ParcelReader.skipUnknownField(parcel, header);
    }

    // The position must land exactly on end; anything else means a field was read past the
    // object's bounds.
    if(parcel.dataPosition() != end) {
      throw new ParcelReader.ReadException("Overread allowed size end=" + end, parcel);
    }

    // Example: a parcel holding only field 4 yields zzj(0, 0, 0, packageName, null, null, null,
    // null, 0).
    return new zzj(intField1, intField2, intField3, packageName, binder, scopes, bundle, account, longField);
  }

  @Override
  public final Object[] newArray(int size) {
    // Gives the Parcelable machinery a typed array of the requested size.
    return new zzj[size];
  }
}
