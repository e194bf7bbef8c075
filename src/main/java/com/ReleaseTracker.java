/*
 * Flags whether a pooled object is currently released: FactoryPool calls setReleased on acquire
 * and release, and release() throws IllegalStateException when the flag is already set, doing
 * nothing otherwise. The private constructor limits subclasses to the nested
 * DefaultReleaseTracker.
 */
package com;

public abstract class ReleaseTracker {
    public abstract void release();

    abstract void setReleased(boolean released);

    private ReleaseTracker() {
    }

    public static final class DefaultReleaseTracker extends ReleaseTracker {
        /**
         * Volatile so a flag set by a pool on one thread is seen by release() on another.
         */
        private volatile boolean released;

        public DefaultReleaseTracker() {
            super();
        }

        @Override
        public final void release() {
            if (this.released) {
                throw new IllegalStateException("Already released");
            }
        }

        @Override
        public final void setReleased(boolean isReleased) {
            this.released = isReleased;
        }
    }
}
