/*
 * Server side of a binder interface that exposes a certificate store binder and a version number.
 * Subclasses supply both getters. onTransact checks the descriptor token and then dispatches code
 * 1 to getCertStore and code 2 to getCertVersion.
 */
package com;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CertData extends IInterface {
 CertBinder getCertStore();
 int getCertVersion();

 abstract class CertDataStub extends Binder implements CertData {

   public CertDataStub() {
     attachInterface(this, "com.google.android.gms.common.internal.ICertData");
   }

   @Override
   public IBinder asBinder() {
     return this;
   }

   @Override
   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
     switch(code) {
       case INTERFACE_TRANSACTION: {
         reply.writeString("com.google.android.gms.common.internal.ICertData");
         return true;
       }
       case 1: {
         data.enforceInterface("com.google.android.gms.common.internal.ICertData");
         CertBinder certStore = this.getCertStore();
         reply.writeNoException();
         // A null store goes out as a null binder, so the caller can tell that no store exists.
         reply.writeStrongBinder((certStore != null ? certStore.asBinder() : null));
         return true;
       }
       case 2: {
         data.enforceInterface("com.google.android.gms.common.internal.ICertData");
         // The version is written after writeNoException, so the caller reads the exception status
         // first and the int second.
         int version = this.getCertVersion();
         reply.writeNoException();
         reply.writeInt(version);
         return true;
       }
       default: {
         // Any other code is handed to Binder's default handling.
         return super.onTransact(code, data, reply, flags);
       }
     }
   }
 }
}
