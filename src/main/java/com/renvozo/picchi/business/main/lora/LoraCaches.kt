package com.renvozo.picchi.business.main.lora

/**
 * Bounded caches.
 *  - [resultCache]: max 100 entries, FIFO eviction (oldest inserted key evicted first).
 *  - [extrasCache]: same bound, independent of resultCache.
 *  - [faceLandmarkCache]: same bound, face landmarks by photo path.
 */
class LoraCaches {

    class BoundedMap<K, V> {
        val entries = LinkedHashMap<K, V>()
        // Insertion-order key tracking for FIFO eviction.
        val insertionOrder = ArrayList<K>()

        fun put(key: K, value: V) {
            if (!entries.containsKey(key)) {
                if (entries.size >= 100) {
                    entries.remove(insertionOrder.removeAt(0))
                }
                insertionOrder.add(key)
            }
            entries.put(key, value)
        }
    }

    val resultCache = BoundedMap<String, LoraSingleImageFaceData>()
    val extrasCache = BoundedMap<String, LoraExtrasRes>()
    /** MainCase.detectFaceLandmark's results by photo path; same bound. */
    val faceLandmarkCache = BoundedMap<String, LoraFaceLandmarkData>()
}
