/*
 * Builds a placeholder Session for the current user and inserts it, returning true only when the
 * write reports an affected row. Empty ids, a missing user id or any non-cancellation error all
 * yield false, and cancellation is rethrown.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.db.Session
import com.renvozo.picchi.foundation.http.bean.MessageType
import java.util.concurrent.CancellationException
import kotlin.time.Clock

internal suspend fun createEmptySession(
    projectId: String,
    sessionId: String,
    sessionType: MessageType
): Boolean {
    // Empty ids are rejected before any provider or database access.
    if (projectId.isEmpty() || sessionId.isEmpty()) return false

    // 前置校验：确保用户ID存在，空会话也归属当前用户
    val userId = Picchi.providerHolder.userId()
    if (userId.isNullOrEmpty()) return false

    return try {
        // One timestamp is taken, so both time fields of the new row hold the same value.
        val nowMs = Clock.System.now().toEpochMilliseconds()
        // The arguments are positional, so their order must follow the Session constructor.
        val current = Session(
            sessionId,
            Picchi.providerHolder.userId() ?: "",
            projectId,
            "Init",
            sessionType,
            "",
            "",
            emptyList(),
            emptyList(),
            true,
            nowMs,
            nowMs,
            0L,
            "",
            false,
            "",
            "",
            emptyList()
        )
        val row = Picchi.database.queryDatabase.sessionQueries.insertOrReplaceSession(current)
        // An insert that reports 0 affected rows is treated as failure.
        row > 0
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        PicchiLogger.warn(TAG, "createEmptySession: sessionType=$sessionType, error=$e")
        false
    }
}

private const val TAG = "SessionDao"
