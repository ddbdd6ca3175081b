/*
 * Keeps one process-wide AppInitAnrFallbackState and forwards every call to it, so all callers
 * share the same application-init and fallback anchors. What a snapshot returns depends on which
 * record calls have run before it.
 */
package com.renvozo.library.appcia.crash.core

internal object AppInitAnrFallbackRegistry {
  /**
   * This is the single shared instance, so init and fallback anchors recorded from any caller are
   * visible to every snapshot.
   */
  private val state = AppInitAnrFallbackState()

  fun ensureSdkFallback(
    processStartElapsedTimeMs: Long?,
    recordedAtElapsedTimeMs: Long
  ) {
    state.ensureSdkFallback(
      processStartElapsedTimeMs = processStartElapsedTimeMs,
      recordedAtElapsedTimeMs = recordedAtElapsedTimeMs
    )
  }

  fun recordApplicationInit(
    appInitElapsedTimeMs: Long?,
    processStartElapsedTimeMs: Long?,
    recordedAtElapsedTimeMs: Long
  ) {
    state.recordApplicationInit(
      appInitElapsedTimeMs = appInitElapsedTimeMs,
      processStartElapsedTimeMs = processStartElapsedTimeMs,
      recordedAtElapsedTimeMs = recordedAtElapsedTimeMs
    )
  }

  fun snapshot(nowElapsedTimeMs: Long): AppInitAnrFallbackSnapshot {
    return state.snapshot(nowElapsedTimeMs)
  }
}
