// Stand-in for the Mobile Ads SDK's settings manager binder: only the members called here.
package com;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface MobileAdsSettingManager extends IInterface {

    abstract class Stub extends Binder implements MobileAdsSettingManager {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void initialize() throws RemoteException;

    void setAppVolume(float volume) throws RemoteException;

    void openDebugMenu(CertBinder binder, String activity) throws RemoteException;

    void handleCommand(String command) throws RemoteException;

    void setAppMuted(boolean mute) throws RemoteException;
}
