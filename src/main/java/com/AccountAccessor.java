/*
 * Carries one binder call that returns an Account between processes, with a server-side stub and a
 * client-side proxy that agree on a shared descriptor string. The stub registers itself under that
 * descriptor, and asInterface hands back the local object when one is found in the same process;
 * otherwise it wraps the binder in a proxy. For transaction code 2, the proxy writes the interface
 * token and sends the call. The stub's onTransact answers with an exception status, then a
 * presence flag of 1 or 0, then the Account when the flag is 1.
 */
package com;

import android.accounts.Account;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface AccountAccessor
 extends IInterface {
 Account getAccount()
     throws RemoteException;

 abstract class AccountAccessorStub extends Binder implements AccountAccessor {
   public AccountAccessorStub() {
     // Binding the descriptor to this object is what lets queryLocalInterface in the same process
     // return it directly, skipping parceling.
     attachInterface(this, "com.google.android.gms.common.internal.IAccountAccessor");
   }

   public static AccountAccessor asInterface(
       IBinder binder) {
     if (binder == null) {
       return null;
     }
     // A non-null result means the binder lives in this process, so calls can go straight to the
     // object.
     IInterface iInterface =
         binder.queryLocalInterface(
             "com.google.android.gms.common.internal.IAccountAccessor");
     if (iInterface != null && (iInterface instanceof AccountAccessor)) {
       return (AccountAccessor)iInterface;
     }
     return new AccountAccessorProxy(binder);
   }

   @Override
   public IBinder asBinder() {
     return this;
   }

   @Override
   public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
       throws RemoteException {
     switch (code) {
       // Answers descriptor queries with the same string that enforceInterface and
       // writeInterfaceToken use.
       case INTERFACE_TRANSACTION:
         reply.writeString(
             "com.google.android.gms.common.internal.IAccountAccessor");
         return true;
       case 2:
         // Rejects a parcel whose leading token differs from the descriptor the proxy writes with
         // writeInterfaceToken.
         data.enforceInterface(
             "com.google.android.gms.common.internal.IAccountAccessor");
         Account account = getAccount();
         // Must come before the payload because the proxy calls readException before reading
         // anything else.
         reply.writeNoException();
         if (account != null) {
           // The flag tells the reader whether an Account follows; a null account sends only 0.
           reply.writeInt(1);
           account.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
         } else {
           reply.writeInt(0);
         }
         return true;
     }
     // Codes other than the two above fall back to Binder's own handling.
     return super.onTransact(code, data, reply, flags);
   }

   static final class AccountAccessorProxy implements AccountAccessor {
     private IBinder remote;

     AccountAccessorProxy(IBinder binder) {
       this.remote = binder;
     }

     @Override
     public final IBinder asBinder() {
       return this.remote;
     }

     @Override
     public final Account getAccount() throws RemoteException {
       Parcel data = Parcel.obtain();
       Parcel reply = Parcel.obtain();
       Account account;
       try {
         data.writeInterfaceToken(
             "com.google.android.gms.common.internal.IAccountAccessor");
         // Flags of 0 make this a blocking call that waits for the reply.
         remote.transact(2, data, reply, 0);
         reply.readException();
         if (reply.readInt() != 0) {
           account = Account.CREATOR.createFromParcel(reply);
         } else {
           account = null;
         }
         return account;
       } finally {
         reply.recycle();
         data.recycle();
       }
     }
   }
 }
}
