package com.renvozo.picchi.business.subscription

import app.prefs.Prefs
import app.prefs.PrefsWrapper
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

object DayChangeUtils {
    val systemTimeZone by lazy { TimeZone.currentSystemDefault() }

    /**
     * Where the daily claims keep their last claim time; opened on first use, so isDifferentDay
     * alone needs no context.
     */
    val prefs: PrefsWrapper by lazy { Prefs.of("day_change") }

    fun isDifferentDay(refreshTimeMillis: Long): Boolean {
        // A zero or negative time counts as a different day, so a time that was never stored
        // always reports a change.
        if (refreshTimeMillis <=0){
            return true
        }
        val now = Clock.System.now().toEpochMilliseconds()
        // This compares calendar dates in the current system zone, not 24-hour spans. 23:59 and
        // 00:01 the next day differ.
        val localDateRefresh = Instant.fromEpochMilliseconds(refreshTimeMillis)
            .toLocalDateTime(TimeZone.currentSystemDefault()).date
        val localDateNow = Instant.fromEpochMilliseconds(now)
            .toLocalDateTime(TimeZone.currentSystemDefault()).date
        return localDateRefresh!= localDateNow
}
}
