/*
 * Forwards each AdListener callback to a delegate while holding a shared lock; when delegate is
 * null, the callback is dropped.
 */
package com;

import android.support.annotation.Keep;

import com.google.android.gms.ads.AdListener;

@Keep
public class SynchronizedAdListener extends AdListener {
    /**
     * Not final and visible in the package; every callback reads it only while holding lock, so a
     * writer that holds the same lock cannot swap it during a call.
     */
    AdListener delegate;
    final Object lock = new Object();

    public SynchronizedAdListener() {
    }

    @Override
    public void onAdClosed() {
        // The delegate is called inside the lock, so callbacks from different threads reach it one
        // at a time.
        synchronized (this.lock) {
            if (this.delegate != null) {
                this.delegate.onAdClosed();
            }
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        synchronized (this.lock) {
            if (this.delegate != null) {
                this.delegate.onAdFailedToLoad(errorCode);
            }
        }
    }

    @Override
    public void onAdLeftApplication() {
        synchronized (this.lock) {
            if (this.delegate != null) {
                this.delegate.onAdLeftApplication();
            }
        }
    }

    @Override
    public void onAdLoaded() {
        synchronized (this.lock) {
            if (this.delegate != null) {
                this.delegate.onAdLoaded();
            }
        }
    }

    @Override
    public void onAdOpened() {
        synchronized (this.lock) {
            if (this.delegate != null) {
                this.delegate.onAdOpened();
            }
        }
    }
}
