/*
 * Wraps support-library Pool stores in FactoryPool, which creates an object with its Factory when
 * the store is empty and runs a Resetter before each object goes back. For Poolable objects it
 * also flips the ReleaseTracker flag, false on acquire and true on release. createPool uses an
 * unsynchronized SimplePool of 150, createBoundedPool a SynchronizedPool of the given size, and
 * createListPool a SynchronizedPool of 20 whose lists are cleared on release.
 */
package com;

import android.support.v4.util.Pools.Pool;
import android.support.v4.util.Pools.SimplePool;
import android.support.v4.util.Pools.SynchronizedPool;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Pools wrap a Pool store so that acquire() never hands back null: an empty store falls back to the
 * Factory.
 */
public final class Pools {
    /**
     * Shared do-nothing resetter for Poolable pools; since it never touches its argument, wrapPool
     * casts it to any element type.
     */
    private static final Resetter<Object> noopResetter = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
        }
    };

    public interface Resetter<T> {
        void reset(T t);
    }

    public interface Factory<T> {
        T create();
    }

    public interface Poolable {
        ReleaseTracker getReleaseTracker();
    }

    static final class FactoryPool<T> implements Pool<T> {
        private final Pool<T> delegate;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        FactoryPool(Pool<T> delegate, Factory<T> factory, Resetter<T> resetter) {
            this.delegate = delegate;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public final T acquire() {
            T result = this.delegate.acquire();
            if (result == null) {
                result = this.factory.create();
                // Creation is logged only when the FactoryPools tag is enabled at VERBOSE.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // Clears the released flag so a later ReleaseTracker.release() check sees the object
            // as live.
            if (result instanceof Poolable) {
                ((Poolable) result).getReleaseTracker().setReleased(false);
            }
            return result;
        }

        @Override
        public final boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getReleaseTracker().setReleased(true);
            }
            // Reset runs before the store takes the object, so anything acquired later is already
            // reset.
            this.resetter.reset(instance);
            // Returns the store's answer; SimplePool and SynchronizedPool return false when full,
            // and the instance is then not kept.
            return this.delegate.release(instance);
        }
    }

    public static <T extends Poolable> Pool<T> createPool(Factory<T> factory) {
        // SimplePool has no locking, so this pool suits one thread; createBoundedPool is the
        // synchronized variant.
        return wrapPool(new SimplePool(150), factory);
    }

    public static <T extends Poolable> Pool<T> createBoundedPool(int size, Factory<T> factory) {
        return wrapPool(new SynchronizedPool(size), factory);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Poolable> Pool<T> wrapPool(Pool<T> pool, Factory<T> factory) {
        return buildPool(pool, factory, (Resetter<T>) (Resetter<?>) noopResetter);
    }

    private static <T> Pool<T> buildPool(Pool<T> pool, Factory<T> factory, Resetter<T> reset) {
        return new FactoryPool(pool, factory, reset);
    }

    /**
     * List pool capped by SynchronizedPool(20); returned lists are cleared so a borrower never sees
     * old entries.
     */
    public static <T> Pool<List<T>> createListPool() {
        return buildPool(new SynchronizedPool(20),
                new Factory<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(List<T> object) {
                        object.clear();
                    }
                });
    }
}
