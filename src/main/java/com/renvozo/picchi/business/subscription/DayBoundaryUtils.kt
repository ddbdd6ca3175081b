/*
 * Decides whether a stored epoch-millisecond timestamp falls on a different calendar date from
 * now, by turning both instants into local dates in the system default time zone.
 */
package com.renvozo.picchi.business.subscription

import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

/**
 * 时间边界工具类
 * 统一管理时间边界判断逻辑
 */
object DayBoundaryUtils {

    val dayBoundaryLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {}

    /**
     * 判断时间戳与当前时间是否不在同一天（按系统时区），时间戳 <= 0 视为不同天
     */
    fun isDifferentDay(latestTimestamp: Long): Boolean {
        // A zero or negative timestamp means nothing was recorded, so it counts as a new day.
        if (latestTimestamp <= 0) return true
        val currentTime = Clock.System.now().toEpochMilliseconds()
        val latestCal =
            Instant.fromEpochMilliseconds(latestTimestamp)
                .toLocalDateTime(TimeZone.currentSystemDefault()).date
        val currentCal =
            Instant.fromEpochMilliseconds(currentTime)
                .toLocalDateTime(TimeZone.currentSystemDefault()).date
        return latestCal != currentCal
    }
}
