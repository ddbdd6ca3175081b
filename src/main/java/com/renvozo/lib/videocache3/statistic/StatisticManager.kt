/*
 * Keeps per-cache-key statistics in an insertion-ordered map capped at ten entries. Lookups
 * synchronize on the object.
 */
package com.renvozo.lib.videocache3.statistic

import stats.CacheEntryInfo
import kotlin.jvm.JvmStatic

object StatisticManager {
    //<cacheKey, <Int, statistic>>, only the latest 10 entries are kept
    private val statistics: MutableMap<String, Pair<Int, CacheEntryInfo>> =
        object : LinkedHashMap<String, Pair<Int, CacheEntryInfo>>() {
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Pair<Int, CacheEntryInfo>>?): Boolean {
                // Returning true after an insert drops the oldest-inserted entry, so adding an
                // 11th key evicts the first.
                return size > 10
            }
        }

    @JvmStatic
    @Synchronized
    fun getStatistic(key: String): CacheEntryInfo? {
        return statistics[key]?.second
    }

}
