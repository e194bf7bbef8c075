/*
 * Defines a three-method Binder interface with a Stub and a Proxy that carry its calls between
 * processes. asInterface returns the local object when the binder lives in this process and
 * otherwise wraps the binder in a Proxy. Each Proxy method writes the interface token and its
 * arguments, calls transact with a code (1 loadAd, 2 getAdapterClassName, 3 isLoading) and reads
 * the reply. Stub.onTransact checks the token, reads the arguments, calls the matching method and
 * writes the result. Both sides must agree on these codes and on the order of values in each
 * parcel.
 */
package com;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.zzdy;

public interface IAdLoader extends IInterface {

    public static abstract class Stub extends Binder implements IAdLoader {

        static final class Proxy implements IAdLoader {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final String getAdapterClassName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String adapterClassName = null;
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.internal.client.IAdLoader");
                    this.remote.transact(2, data, reply, 0);
                    // readException rethrows here any exception the remote side recorded in the
                    // reply, before the result is read.
                    reply.readException();
                    adapterClassName = reply.readString();
                } finally {
                    // Both parcels go back to the pool in finally, so they are released even if
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return adapterClassName;
            }

            @Override
            public final void loadAd(zzdy request) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.internal.client.IAdLoader");
                    // A leading 1 or 0 marks whether a request follows, which lets null cross the
                    // call; onTransact checks the same marker before creating the zzdy.
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean isLoading() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.ads.internal.client.IAdLoader");
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    // The boolean travels as an int, with any nonzero value meaning true, matching
                    // the 1 or 0 that onTransact writes.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Registering this object under the descriptor lets asInterface, called in the same
            // process, return it directly instead of a Proxy.
            attachInterface(this, "com.google.android.gms.ads.internal.client.IAdLoader");
        }

        public static IAdLoader asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdLoader");
            // A Proxy is used when nothing is registered for the descriptor or the registered
            // object is not an IAdLoader.
            if (localInterface == null || !(localInterface instanceof IAdLoader)) {
                return new Proxy(iBinder);
            }
            return (IAdLoader) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            zzdy request;
            switch (code) {
                case 1:
                    data.enforceInterface("com.google.android.gms.ads.internal.client.IAdLoader");
                    if (data.readInt() != 0) {
                        request = zzdy.CREATOR.createFromParcel(data);
                    } else {
                        request = null;
                    }
                    loadAd(request);
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.google.android.gms.ads.internal.client.IAdLoader");
                    String adapterClassName = getAdapterClassName();
                    // The no-exception marker must come before the result, because the Proxy calls
                    // readException before it reads the string.
                    reply.writeNoException();
                    reply.writeString(adapterClassName);
                    return true;
                case 3:
                    data.enforceInterface("com.google.android.gms.ads.internal.client.IAdLoader");
                    boolean loading = isLoading();
                    reply.writeNoException();
                    reply.writeInt(loading ? 1 : 0);
                    return true;
                // A query for the interface gets the descriptor back; unknown codes go to Binder's
                // default handling.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.google.android.gms.ads.internal.client.IAdLoader");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    String getAdapterClassName() throws RemoteException;

    void loadAd(zzdy request) throws RemoteException;

    boolean isLoading() throws RemoteException;
}
