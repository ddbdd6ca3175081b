/*
 * Result of a snapshot: milliseconds since the chosen anchor, or null when no anchor is usable.
 */
package com.renvozo.library.appcia.crash.core

internal data class AppInitAnrFallbackSnapshot(
  val elapsedMs: Long?
)
