// Stand-in for the Mobile Ads SDK's ad loader builder binder: only the members called here.
package com;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.zzgw;

/**
 * Unlike an AIDL-generated Stub, the nested Stub has no asInterface or onTransact, so incoming
 * binder calls never reach these methods.
 */
public interface IAdLoaderBuilder extends IInterface {

    abstract class Stub extends Binder implements IAdLoaderBuilder {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    IAdLoader build() throws RemoteException;

    void setNativeOptions(NativeAdOptionsParcel nativeOptions) throws RemoteException;

    void setPublisherAdListener(ElapsedTimeService publisherAdListener) throws RemoteException;

    void setContentAdListener(ContentAdListenerParcel contentAdListener) throws RemoteException;

    void setAppInstallAdListener(AppInstallAdListenerParcel appInstallAdListener)
            throws RemoteException;

    void setAdSettings(zzgw adSettings) throws RemoteException;

    void addCustomTemplate(String key, CustomTemplateListenerParcel templateListener,
            CustomClickListenerParcel clickListener) throws RemoteException;
}
