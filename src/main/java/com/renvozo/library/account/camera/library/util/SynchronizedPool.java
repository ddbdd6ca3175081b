package com.renvozo.library.account.camera.library.util;

import androidx.core.util.Pools;

/**
 * Synchronized pool of objects.
 *
 * @param <T> The pooled type.
 */
public class SynchronizedPool<T> implements Pools.Pool<T> {
    /**
     * Pool data.
     */
    private final Object[] mPool;

    /**
     * The lock to control access to the pool.
     */
    private final Object mLock = new Object();

    /**
     * current pool size.
     */
    private int mPoolSize;

    /**
     * Creates a new instance.
     *
     * @param maxPoolSize The max pool size.
     */
    public SynchronizedPool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        // The array length fixes the capacity; slots at or above mPoolSize are always null.
        mPool = new Object[maxPoolSize];
    }

    @SuppressWarnings("unchecked")
    @Override
    public T acquire() {
        synchronized (mLock) {
            // Takes from the top of the stack, so the most recently released instance comes back
            // first. An empty pool returns null, and the caller must then create its own instance.
            if (mPoolSize > 0) {
                final int lastPooledIndex = mPoolSize - 1;
                T instance = (T) mPool[lastPooledIndex];
                // Clears the slot so the pool holds no reference to an instance it has handed out.
                mPool[lastPooledIndex] = null;
                mPoolSize--;
                return instance;
            }
            return null;
        }
    }

    @Override
    public boolean release(@SuppressWarnings("NullableProblems") T instance) {
        synchronized (mLock) {
            // The check is by identity, so releasing the same instance twice returns false and it
            // is stored only once.
            if (isInPool(instance)) {
                return false;
            }
            // A full pool drops the instance and returns false. With a capacity of 2: release a,
            // release b, then release c gives false, and acquire gives b.
            if (mPoolSize < mPool.length) {
                mPool[mPoolSize] = instance;
                mPoolSize++;
                return true;
            }
            return false;
        }
    }

    /**
     * see if the pool already contains an instance.
     *
     * @param instance instance to be recycled.
     * @return true means the pool contains this instance already;
     * else return false.
     */
    private boolean isInPool(@SuppressWarnings("NullableProblems") T instance) {
        for (int i = 0; i < mPoolSize; i++) {
            if (mPool[i] == instance) {
                return true;
            }
        }
        return false;
    }
}
