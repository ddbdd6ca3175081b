/*
 * Two independent string-keyed caches, one for single-image face results and one for face
 * landmarks.
 */
package com.renvozo.picchi.business.main.lora

class LoraCache {
    val resultCache = BoundedCache<String, LoraSingleImageFaceData>()
    val faceLandmarkCache = BoundedCache<String, LoraFaceLandmarkData>()

    // Insertion-ordered cache that drops the oldest key once it holds 100 entries.
    class BoundedCache<K, V> {
        private val max = 100
        private val map = mutableMapOf<K, V>()
        private val order = mutableListOf<K>()
        // Rewriting an existing key only replaces its value; its slot in order, and so its turn
        // for eviction, stays unchanged.
        fun put(key: K, value: V) {
            if (!map.containsKey(key)) {
                // Order[0] is evicted just before the 101st distinct key is added, so map and
                // order always stay the same size.
                if (map.size >= max) {
                    val old = order.removeAt(0)
                    map.remove(old)
                }
                order.add(key)
            }
            map[key] = value
        }
    }
}
