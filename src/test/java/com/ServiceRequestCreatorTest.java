/*
 * Checks how zzj.CREATOR reads parcels in the field-tagged format that ParcelWriter writes. A zzj
 * written with writeToParcel must read back equal field by field, with the parcel consumed exactly
 * to where writing stopped. An unknown field id between known ones is skipped. A field that runs
 * past its object's declared length makes reading throw ParcelReader.ReadException.
 */
package com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.accounts.Account;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zzj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceRequestCreatorTest {

    private static zzj read(Parcel parcel) {
        // Rewinds to the start, because writing leaves the position at the end of the data.
        parcel.setDataPosition(0);
        return zzj.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void writtenThenReadEveryFieldIsEqual() {
        Binder binder = new Binder();
        Scope[] scopes = {new Scope("profile"), new Scope("email")};
        Bundle extras = new Bundle();
        extras.putString("key", "value");
        Account account = new Account("user@example.com", "com.google");
        zzj request = new zzj(3, 4, 5, "com.dream.slowfastmotion", binder, scopes, extras,
                account, 9000000000L);
        Parcel parcel = Parcel.obtain();
        request.writeToParcel(parcel, 0);
        int written = parcel.dataPosition();

        zzj read = read(parcel);
        assertEquals(written, parcel.dataPosition());
        assertArrayEquals(new int[] {3, 4, 5}, new int[] {read.field1, read.field2, read.field3});
        assertEquals("com.dream.slowfastmotion", read.packageName);
        // The identical Binder object is expected back, not a copy.
        assertSame(binder, read.binder);
        assertArrayEquals(scopes, read.scopes);
        assertEquals("value", read.extras.getString("key"));
        assertEquals(account, read.account);
        assertEquals(9000000000L, read.field9);
    }

    @Test
    public void unknownFieldIsSkipped() {
        Parcel parcel = Parcel.obtain();
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeInt(parcel, 2, 7);
        // Field 10 sits between known fields 2 and 9, so reading 9 correctly shows that field 10's
        // bytes were skipped by their length.
        ParcelWriter.writeString(parcel, 10, "newer field");
        ParcelWriter.writeLong(parcel, 9, 11L);
        ParcelWriter.finishObjectHeader(parcel, start);

        zzj read = read(parcel);
        assertEquals(7, read.field2);
        assertEquals(11L, read.field9);
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }

    @Test
    public void fieldOverrunningItsObjectThrows() {
        Parcel parcel = Parcel.obtain();
        // The object claims 4 bytes, but its one int field takes 8; the parcel goes on after it.
        parcel.writeInt((4 << 16) | 20293);
        // Each header int, this one and the object's above, carries a length in its upper 16 bits
        // and an id in its lower 16.
        parcel.writeInt((4 << 16) | 2);
        parcel.writeInt(7);
        // This trailing int keeps data after the object, so the overrun must be caught from the
        // declared length and not from the parcel ending.
        parcel.writeInt(0);
        assertThrows(ParcelReader.ReadException.class, () -> read(parcel));
    }
}
