/*
 * Decides expiry from the current wall clock in epoch milliseconds: a positive expiresAtMillis is
 * a deadline, while zero or below falls back to age since createdAtMillis.
 */
package com.renvozo.picchi.foundation.db.dao

import kotlin.time.Clock
import kotlin.time.ExperimentalTime

/**
 * 过期判断
 */
@OptIn(ExperimentalTime::class)
object ExpiryChecker {

    /** 无过期时间时，创建超过 7 天（604800000 毫秒）即视为过期 */
    fun isExpired(createdAtMillis: Long, expiresAtMillis: Long): Boolean {
        val now = Clock.System.now().toEpochMilliseconds()
        return (expiresAtMillis > 0L && now > expiresAtMillis) || (expiresAtMillis <= 0L && (now - createdAtMillis) > 604800000L)
    }
}
