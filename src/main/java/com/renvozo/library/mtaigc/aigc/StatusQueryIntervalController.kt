/*
 * Gives the waits between status queries from a token's settings. retryDurations is built once, on
 * first use, from a comma-separated durations string, or else from a default interval repeated a
 * set number of times. nextDuration walks that list. When the list is used up, it counts a retry
 * round, returns the retry pause and starts the list again, until maxTimes rounds end it with -1.
 */
package com.renvozo.library.mtaigc.aigc

import com.renvozo.library.mtaigc.AigcException
import com.renvozo.library.mtaigc.token.TokenItem
import aigc.MtAigcLog

class StatusQueryIntervalController(val tokenItem: TokenItem) {
    val maxTimes: Int = tokenItem.retry?.times ?: 3
    var retryCount: Int = 0
    var durationIndex: Int = 0
    val retryDurations = lazy {
        ArrayList<Int>().apply {
            var duration = 2000
            var times = 3
            try {
                val durations: String? = tokenItem.statusQuery?.durations
                if (durations != null) {
                    // A bad piece stops parsing but keeps earlier values, so "1000,x" gives
                    // [1000].
                    for (duration in durations.split(",")
                        .filter { it.isNotEmpty() }) {
                        add(duration.toInt())
                    }
                } else {
                    duration = tokenItem.statusQuery?.default?.toInt() ?: 2000
                    times = tokenItem.statusQuery?.times ?: 3
                }
            } catch (e: Exception) {
                if (MtAigcLog.enabled) {
                    MtAigcLog.warn("retry durations parse error")
                }
            }
            // Fall back to a fixed interval when no durations could be read
            if (isEmpty()) {
                var count = 0
                while (count < times) {
                    add(duration)
                    count++
                }
            }
        }
    }

    /** Returns the next query delay, or -1 once all retry rounds are used up. */
    @Throws(AigcException::class)
    fun nextDuration(): Int {
        // With [1000, 2000] and maxTimes 3, calls give 1000, 2000, retry pause, 1000, 2000, retry
        // pause, 1000, 2000, then always -1.
        if (durationIndex < retryDurations.value.size) {
            durationIndex++
            return retryDurations.value[durationIndex - 1]
        } else {
            retryCount++
            if (retryCount < maxTimes) {
                durationIndex = 0
                return tokenItem.retry?.duration ?: 0
            }
        }
        return -1
    }
}
