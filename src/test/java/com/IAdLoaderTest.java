/*
 * Exercises the IAdLoader binder interface within one process. A wrapper binder with no attached
 * interface makes asInterface return a Proxy. The Proxy's calls are written into parcels, passed
 * to the Loader stub's transact and answered back, so strings, booleans and a zzdy request all
 * make the round trip. A null request is expected to arrive as null. asInterface is expected to
 * return the stub itself when given it, null for a null binder, and a Proxy when the local
 * interface under the descriptor has another type.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.zzdy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IAdLoaderTest {

    /**
     * Stub implementation that counts loadAd calls, keeps the last request and reports whatever
     * loading flag the test sets.
     */
    static final class Loader extends IAdLoader.Stub {
        boolean loading;
        int loads;
        zzdy request;

        @Override
        public String getAdapterClassName() {
            return "com.AdMobAdapter";
        }

        @Override
        public void loadAd(zzdy request) {
            loads++;
            this.request = request;
        }

        @Override
        public boolean isLoading() {
            return loading;
        }
    }

    /** A binder with no local interface, so asInterface gives a proxy; calls reach the stub. */
    static IBinder remote(final Binder stub) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                    throws RemoteException {
                // Forwarding the same Parcel objects means the stub reads exactly what the proxy
                // wrote, and the stub's answer fills the proxy's reply parcel.
                return stub.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void proxyCallsReachStubAndBringAnswersBack() throws Exception {
        Loader stub = new Loader();
        IBinder binder = remote(stub);
        IAdLoader proxy = IAdLoader.Stub.asInterface(binder);
        assertTrue(proxy instanceof IAdLoader.Stub.Proxy);
        assertSame(binder, proxy.asBinder());

        assertEquals("com.AdMobAdapter", proxy.getAdapterClassName());
        // The stub's field changes between calls to show that isLoading is read from the stub on
        // each call and not kept by the proxy.
        stub.loading = true;
        assertTrue(proxy.isLoading());
        stub.loading = false;
        assertFalse(proxy.isLoading());

        proxy.loadAd(new zzdy(7, 1234L, null, 2, null, true, 3, false, "http://content",
                null, null, "query", null, null, null, "pub-1", "com.Caller", true));
        assertEquals(1, stub.loads);
        assertEquals(7, stub.request.version);
        assertEquals("com.Caller", stub.request.callingClass);
    }

    @Test
    public void nullRequestCrossesAsNull() throws Exception {
        Loader stub = new Loader();
        IAdLoader.Stub.asInterface(remote(stub)).loadAd(null);
        assertEquals(1, stub.loads);
        assertNull(stub.request);
    }

    @Test
    public void asInterfaceGivesLocalObjectInSameProcess() {
        Loader stub = new Loader();
        assertSame(stub, IAdLoader.Stub.asInterface(stub));
        assertNull(IAdLoader.Stub.asInterface(null));
        // A local interface of another type under the same descriptor is treated as remote.
        Binder other = new Binder();
        other.attachInterface(new IInterface() {
            @Override
            public IBinder asBinder() {
                return other;
            }
        }, "com.google.android.gms.ads.internal.client.IAdLoader");
        assertTrue(IAdLoader.Stub.asInterface(other) instanceof IAdLoader.Stub.Proxy);
    }
}
