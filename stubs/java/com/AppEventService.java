// Stand-in for the Mobile Ads SDK's app event listener binder: only the members called here.
package com;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface AppEventService extends IInterface {

    abstract class AppEventStub extends Binder implements AppEventService {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void onAppEvent(String eventName, String eventData);
}
