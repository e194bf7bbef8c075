/*
 * Round-trips zzec size objects through an Android Parcel with writeToParcel and zzec.CREATOR and
 * compares them field by field. Hand-built parcels from ParcelWriter check that the reader skips
 * field ids it does not know. They also check that it throws ParcelReader.ReadException when a
 * field runs past the object's stated length.
 */
package com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;

import com.google.android.gms.internal.zzec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdSizeParcelCreatorTest {

    /**
     * Rewinds to the start so the read begins at the object header just written.
     */
    private static zzec read(Parcel parcel) {
        parcel.setDataPosition(0);
        return zzec.CREATOR.createFromParcel(parcel);
    }

    private static boolean[] flags(zzec size) {
        return new boolean[] {size.field5, size.field9, size.field10, size.field11};
    }

    private static int[] ints(zzec size) {
        return new int[] {size.field1, size.field3, size.field4, size.field6, size.field7};
    }

    @Test
    public void writtenThenReadEveryFieldIsEqual() {
        // Two flag patterns, so that any two swapped flags differ in one of them.
        zzec child = new zzec(11, "child", 12, 13, true, 14, 15, null, true, false, false);
        zzec size = new zzec(1, "320x50_mb", 3, 4, true, 6, 7, new zzec[] {child, null},
                false, true, false);
        Parcel parcel = Parcel.obtain();
        size.writeToParcel(parcel, 0);
        // The end position lets the test check that reading consumes exactly the written bytes.
        int written = parcel.dataPosition();

        zzec read = read(parcel);
        assertEquals(written, parcel.dataPosition());
        assertArrayEquals(ints(size), ints(read));
        assertEquals("320x50_mb", read.name);
        assertArrayEquals(flags(size), flags(read));
        // The nested array keeps its length and its null entry; the child, written with null
        // nested sizes, reads back null rather than empty.
        assertEquals(2, read.nestedSizes.length);
        assertNull(read.nestedSizes[1]);
        zzec readChild = read.nestedSizes[0];
        assertArrayEquals(ints(child), ints(readChild));
        assertEquals("child", readChild.name);
        assertArrayEquals(flags(child), flags(readChild));
        assertNull(readChild.nestedSizes);
    }

    @Test
    public void unknownFieldIsSkipped() {
        Parcel parcel = Parcel.obtain();
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        // Field 99 is a long the reader does not know and is passed over by its length, so field 3
        // after it still reads 50 and the read stops at the parcel's end.
        ParcelWriter.writeLong(parcel, 99, 42L);
        ParcelWriter.writeInt(parcel, 3, 50);
        ParcelWriter.finishObjectHeader(parcel, start);

        zzec read = read(parcel);
        assertEquals(50, read.field3);
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }

    @Test
    public void fieldOverrunningItsObjectThrows() {
        Parcel parcel = Parcel.obtain();
        // The object claims 4 bytes, but its one int field takes 8; the parcel goes on after it.
        parcel.writeInt((4 << 16) | 20293);
        // Like the object header above, this field header holds the length, 4, in the upper 16
        // bits and the field id, 1, in the lower 16.
        parcel.writeInt((4 << 16) | 1);
        parcel.writeInt(320);
        // The trailing int leaves data after the object, so the failure cannot come from simply
        // reaching the parcel's end.
        parcel.writeInt(0);
        assertThrows(ParcelReader.ReadException.class, () -> read(parcel));
    }
}
