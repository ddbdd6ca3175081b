/*
 * Builds a LooperStartupTiming from the init time, converting it to uptime through
 * StartupUptimeConverter.
 */
package com.renvozo.library.appcia.crash.core

internal object LooperStartupTimingPolicy {
  fun resolve(
    appInitElapsedTime: Long?,
    nowElapsedRealtime: Long,
    nowUptime: Long
  ): LooperStartupTiming {
    // A null or non-positive init time is replaced by nowElapsedRealtime; for example, 0 becomes
    // the current elapsed realtime.
    val appInitElapsedTimeMs = appInitElapsedTime
      ?.takeIf { it > 0L }
      ?: nowElapsedRealtime
    return LooperStartupTiming(
      appInitElapsedTimeMs = appInitElapsedTimeMs,
      messageStartUptimeMs = StartupUptimeConverter.fromElapsedRealtime(
        appInitElapsedTimeMs,
        nowElapsedRealtime,
        nowUptime
      )
    )
  }
}
