/*
 * Keeps a persistent map in an AtomicReference so that reads take a consistent snapshot without
 * locking. Writers build a changed copy from the current map and install it with compareAndSet,
 * retrying when another writer got in first.
 */
package com.renvozo.picchi.basic

import kotlinx.collections.immutable.ImmutableCollection
import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.persistentMapOf
import java.util.concurrent.atomic.AtomicReference

class PersistentMapHolder<K, V> {
    val ref = AtomicReference<PersistentMap<K, V>>(persistentMapOf())

    /**
     * Reads the latest snapshot; a concurrent write may or may not be visible yet.
     */
    fun lookup(key: K): V? {
        return ref.get()[key]
    }

    /**
     * Returns the snapshot's values, which later puts or removes do not change.
     */
    fun values(): ImmutableCollection<V> {
        return ref.get().values
    }

    /**
     * A null key is ignored.
     */
    fun remove(key: K?) {
        if (key == null) {
            return
        }
        while (true) {
            val current = ref.get()
            val updated = current.remove(key)

            // compareAndSet fails if another writer installed a map after the read; the loop then
            // retries against a fresh snapshot.
            if (ref.compareAndSet(current, updated)) {
                current[key]
                return
            }

            // 竞争，重试
            if (ref.get() !== current) {
                continue
            }
        }
    }

    /**
     * Uses the same copy-and-compareAndSet retry loop as remove.
     */
    fun put(key: String, value: V) {
        while (true) {
            val current = ref.get()
            val updated = current.put(key as K, value)

            if (ref.compareAndSet(current, updated)) {
                return
            }

            // 竞争，重试
            if (ref.get() !== current) {
                continue
            }
        }
    }
}
