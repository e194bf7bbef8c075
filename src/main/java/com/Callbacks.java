/*
 * Groups two listeners: one gets a result path, one a frame bitmap.
 */
package com;

import android.graphics.Bitmap;

public interface Callbacks {
    interface PathListener {
        void onResult(Object path);
    }

    interface FrameListener {
        void onFrame(Bitmap bitmap);
    }
}
