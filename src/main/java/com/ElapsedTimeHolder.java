/*
 * Returns the stored elapsed value through ElapsedTimeProvider.Stub's getElapsed.
 */
package com;

import android.support.annotation.Keep;

@Keep
public final class ElapsedTimeHolder extends ElapsedTimeProvider.Stub {
    private long elapsed;

    @Override
    public final long getElapsed() {
        return this.elapsed;
    }
}
