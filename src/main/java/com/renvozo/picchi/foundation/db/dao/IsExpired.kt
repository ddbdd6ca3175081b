package com.renvozo.picchi.foundation.db.dao

import kotlin.time.Clock
import kotlin.time.ExperimentalTime

// Without an expiry time, an entry counts as expired one week after its last update.
@OptIn(ExperimentalTime::class)
fun isExpired(updatedAt: Long, expiresAt: Long): Boolean {
    val now = Clock.System.now().toEpochMilliseconds()
    // Epoch millis; expiresAt <= 0 falls back to 604,800,000 ms after updatedAt.
    return if (expiresAt > 0) now > expiresAt
    else now - updatedAt > 7 * 86_400_000L
}
