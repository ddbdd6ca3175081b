package com.renvozo.library.appcia.crash.core

/**
 * 负责将启动流程中的 elapsed 时间戳转换回 uptime。
 */
internal object StartupUptimeConverter {

    /**
     * @param appInitElapsedTime 启动流程记录的 elapsedRealtime
     * @param nowElapsedRealtime 当前 elapsedRealtime
     * @param nowUptime 当前 uptime
     */
    fun fromElapsedRealtime(
        appInitElapsedTime: Long?,
        nowElapsedRealtime: Long,
        nowUptime: Long
    ): Long {
        // A missing or non-positive start time cannot be converted, so the current uptime stands
        // in for it.
        if (appInitElapsedTime == null || appInitElapsedTime <= 0L) {
            return nowUptime
        }
        // Example: start elapsed 4000, now elapsed 10000, now uptime 8000 gives a gap of 6000 and
        // a result of 2000.
        val elapsedDiff = nowElapsedRealtime - appInitElapsedTime
        // A negative gap, or one larger than uptime, would give an impossible uptime, so fall back
        // to now.
        if (elapsedDiff < 0 || elapsedDiff > nowUptime) {
            return nowUptime
        }
        return nowUptime - elapsedDiff
    }
}
