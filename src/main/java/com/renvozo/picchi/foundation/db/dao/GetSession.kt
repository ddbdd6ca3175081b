/*
 * Looks up one Session by id. It returns null for an empty id, for no matching row, or after
 * logging a query error, so callers cannot tell these cases apart.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import com.renvozo.picchi.foundation.db.Session
import java.util.concurrent.CancellationException

/**
 * 按 sessionId 查询 Session
 */
internal suspend fun getSession(sessionId: String): Session? {
    if (sessionId.isEmpty()) return null
    return try {
        val sessionQueries = Picchi.database.queryDatabase.sessionQueries
        sessionQueries.selectSessionById(sessionId)
            .executeAsOneOrNull()
    } catch (e: Exception) {
        // On the JVM, coroutine cancellation uses this exception type, so rethrowing it keeps
        // cancellation from becoming a null result.
        if (e is CancellationException) throw e
        ErrorLogger.logError("selectSessionById error:", e, PicchiLogger, TAG)
        null
    }
}

private const val TAG = "SessionDao"
