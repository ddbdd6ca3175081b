/*
 * Keeps a selected index per tab id in two insertion-ordered maps. saveRawIndex writes
 * clampedIndices, which getRawIndex reads, while saveClampedIndex writes rawIndices, which
 * getClampedIndex reads. Tab ids of zero or below are never stored.
 */
package app.pricing

import kotlin.ranges.coerceIn

internal class SelectionIndexStore {

    val rawIndices = LinkedHashMap<Int, Int>()
    val clampedIndices = LinkedHashMap<Int, Int>()

    fun saveRawIndex(tabId: Int, index: Int) {
        if (tabId <= 0 || index == -1) return
        clampedIndices[tabId] = index
    }

    fun saveClampedIndex(tabId: Int, index: Int, count: Int) {
        if (tabId <= 0) return
        val clamped = when {
            // With count 0 the stored -1 later counts as missing in getClampedIndex.
            count <= 0 -> -1
            else -> index.coerceIn(0, count - 1)
        }
        rawIndices[tabId] = clamped
    }

    fun getRawIndex(tabId: Int, count: Int): Int {
        if (count <= 0 || tabId <= 0) return 0
        val index = clampedIndices[tabId] ?: -1
        // Clamped on read: a stored 7 with count 3 gives 2, and no entry gives 0.
        return if (index == -1) 0 else index.coerceIn(0, count - 1)
    }

    fun getClampedIndex(tabId: Int, count: Int, fallback: Int): Int {
        if (count <= 0) return 0
        if (tabId <= 0) return fallback.coerceIn(0, count - 1)
        val index = rawIndices[tabId] ?: -1
        if (index in 0 until count) return index
        // With count 3, a stored 5 and fallback 1 returns 1; with fallback 9 it returns 0.
        return if (fallback in 0 until count) fallback else 0
    }
}
