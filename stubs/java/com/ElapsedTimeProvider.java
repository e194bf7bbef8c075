// Stand-in for the Mobile Ads SDK's elapsed time binder: only the members called here.
package com;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface ElapsedTimeProvider extends IInterface {

    abstract class Stub extends Binder implements ElapsedTimeProvider {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    long getElapsed();
}
