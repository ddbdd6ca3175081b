/*
 * Pairs an app-init elapsed-realtime value with its converted uptime equivalent.
 */
package com.renvozo.library.appcia.crash.core

internal data class LooperStartupTiming(
  val appInitElapsedTimeMs: Long,
  val messageStartUptimeMs: Long
)
