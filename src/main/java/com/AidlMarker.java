/*
 * Declares nothing beyond IInterface; only the type itself sets implementations apart.
 */
package com;

import android.os.IInterface;

public interface AidlMarker extends IInterface {
}
