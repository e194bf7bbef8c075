/*
 * Calls a CertData stub through a binder that hides its local interface. The helper writes the
 * descriptor token and a transaction code by hand and reads the reply. Code 1 returns the
 * certificate store's binder, with null coming back as null, and code 2 returns the version. In
 * the same process, queryLocalInterface returns the stub.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CertDataTest {
    private static final String DESCRIPTOR = "com.google.android.gms.common.internal.ICertData";

    static final class Data extends CertData.CertDataStub {
        CertBinder store;
        int version;

        @Override
        public CertBinder getCertStore() {
            return store;
        }

        @Override
        public int getCertVersion() {
            return version;
        }
    }

    /** CertData has no proxy: this sends a call through a binder without a local interface. */
    private static Parcel call(Data stub, int code) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        // transact returning true shows the stub handled this code.
        assertTrue(IAdLoaderTest.remote(stub).transact(code, data, reply, 0));
        data.recycle();
        // Rethrows any exception the stub wrote into the reply and leaves the read position at the
        // result.
        reply.readException();
        return reply;
    }

    @Test
    public void callsBringStoreAndVersionBackAndNullStoreAsNull() throws Exception {
        Data stub = new Data();
        final Binder storeBinder = new Binder();
        // The store is given as a lambda that returns a plain Binder, and that same binder must
        // come back in the reply.
        stub.store = () -> storeBinder;
        stub.version = 12451000;
        assertSame(storeBinder, call(stub, 1).readStrongBinder());
        assertEquals(12451000, call(stub, 2).readInt());

        stub.store = null;
        assertNull(call(stub, 1).readStrongBinder());
    }

    @Test
    public void localInterfaceIsTheStubInSameProcess() {
        Data stub = new Data();
        assertSame(stub, stub.queryLocalInterface(DESCRIPTOR));
    }
}
