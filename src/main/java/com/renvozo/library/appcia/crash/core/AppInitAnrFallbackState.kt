/*
 * Tracks two elapsed-time anchors in atomics, where -1 means unset: an application-init anchor
 * that each valid record overwrites, and an SDK fallback anchor that only moves earlier.
 * recordApplicationInit validates the init time and falls back to ensureSdkFallback when
 * validation fails. snapshot prefers the init anchor, falls back to the SDK anchor, and reports
 * the time elapsed since it.
 */
package com.renvozo.library.appcia.crash.core

import java.util.concurrent.atomic.AtomicLong

internal class AppInitAnrFallbackState {
  private companion object {
    const val UNAVAILABLE_TIME_MS = -1L
  }

  private val applicationInitAnchorMs = AtomicLong(UNAVAILABLE_TIME_MS)
  private val sdkFallbackAnchorMs = AtomicLong(UNAVAILABLE_TIME_MS)

  private fun resolveApplicationInitAnchor(
    appInitElapsedTimeMs: Long?,
    processStartElapsedTimeMs: Long?,
    recordedAtElapsedTimeMs: Long
  ): Long? {
    // A non-positive record time rejects the whole call, and the caller then takes its fallback
    // path.
    if (recordedAtElapsedTimeMs <= 0L) {
      return null
    }
    val normalizedProcessStartMs = processStartElapsedTimeMs?.takeIf {
      it > 0L && it <= recordedAtElapsedTimeMs
    }
    // The init time must be positive, no later than the record time, and no earlier than a valid
    // process start. For example, start 100, init 80 and recorded 200 give null.
    val normalizedInitMs = appInitElapsedTimeMs?.takeIf {
      it > 0L &&
        it <= recordedAtElapsedTimeMs &&
        (normalizedProcessStartMs == null || it >= normalizedProcessStartMs)
    }
    return normalizedInitMs
  }

  private fun resolveFallbackAnchor(
    processStartElapsedTimeMs: Long?,
    recordedAtElapsedTimeMs: Long
  ): Long? {
    if (recordedAtElapsedTimeMs <= 0L) {
      return null
    }
    // Uses the process start when it lies in (0, recorded], otherwise the record time itself. For
    // example, start 0 and recorded 500 give 500.
    return processStartElapsedTimeMs
      ?.takeIf { it > 0L && it <= recordedAtElapsedTimeMs }
      ?: recordedAtElapsedTimeMs
  }

  fun ensureSdkFallback(
    processStartElapsedTimeMs: Long?,
    recordedAtElapsedTimeMs: Long
  ) {
    val candidate = resolveFallbackAnchor(
      processStartElapsedTimeMs = processStartElapsedTimeMs,
      recordedAtElapsedTimeMs = recordedAtElapsedTimeMs
    )
    if (candidate != null) {
      // 保留已记录的更早锚点
      sdkFallbackAnchorMs.updateAndGet { current ->
        if (current > 0 && candidate >= current) {
          current
        } else {
          candidate
        }
      }
    }
  }

  fun recordApplicationInit(
    appInitElapsedTimeMs: Long?,
    processStartElapsedTimeMs: Long?,
    recordedAtElapsedTimeMs: Long
  ) {
    val normalizedInitMs = resolveApplicationInitAnchor(
      appInitElapsedTimeMs = appInitElapsedTimeMs,
      processStartElapsedTimeMs = processStartElapsedTimeMs,
      recordedAtElapsedTimeMs = recordedAtElapsedTimeMs
    )
    if (normalizedInitMs != null) {
      applicationInitAnchorMs.set(normalizedInitMs)
    } else {
      ensureSdkFallback(
        processStartElapsedTimeMs = processStartElapsedTimeMs,
        recordedAtElapsedTimeMs = recordedAtElapsedTimeMs
      )
    }
  }

  fun snapshot(nowElapsedTimeMs: Long): AppInitAnrFallbackSnapshot {
    val anchorMs = applicationInitAnchorMs.get().takeIf { it > 0L }
      ?: sdkFallbackAnchorMs.get().takeIf { it > 0L }
    // If now precedes the anchor, elapsed is null rather than negative. For example, anchor 1000
    // and now 4500 give 3500.
    val normalizedElapsedMs = anchorMs
      ?.takeIf { nowElapsedTimeMs >= it }
      ?.let { nowElapsedTimeMs - it }
    return AppInitAnrFallbackSnapshot(
      elapsedMs = normalizedElapsedMs
    )
  }
}
