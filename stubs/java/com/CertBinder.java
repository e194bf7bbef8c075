// Stand-in for the Play services object wrapper binder: only the members this project calls.
package com;

import android.os.IInterface;

/**
 * A binder that carries an object; ObjectWrapperUtil wraps and unwraps it.
 */
public interface CertBinder extends IInterface {
}
