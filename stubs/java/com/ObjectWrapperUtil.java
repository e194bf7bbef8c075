// Stand-in for the Play services object wrapper helper: unwrap, and the wrap it undoes.
package com;

import android.os.Binder;
import android.os.IBinder;

public final class ObjectWrapperUtil {

    private static final class Wrapper extends Binder implements CertBinder {
        final Object wrapped;

        Wrapper(Object wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    private ObjectWrapperUtil() {
    }

    public static CertBinder wrap(Object object) {
        return new Wrapper(object);
    }

    /**
     * The object a binder made by wrap carries; null for a null binder or any other binder.
     */
    public static Object unwrap(CertBinder binder) {
        if (binder instanceof Wrapper) {
            return ((Wrapper) binder).wrapped;
        }
        return null;
    }
}
