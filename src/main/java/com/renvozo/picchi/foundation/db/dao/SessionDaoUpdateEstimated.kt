/*
 * Stores the estimated value on one session row and reports whether any row changed. An empty id
 * is logged and gives false, a missing row gives false, and a query error is logged and gives
 * false.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import java.util.concurrent.CancellationException
import util.ResultFactory

/**
 * 更新 Session 的 estimated
 */
internal suspend fun updateEstimated(sessionId: String, estimated: Long): Boolean {
    if (sessionId.isEmpty()) return ResultFactory.logAndReturn(
        logger = PicchiLogger,
        tag = TAG,
        message = "updateEstimated sessionId is empty",
        result = false
    )
    return try {
        val changed = Picchi.database.queryDatabase.sessionQueries.updateEstimated(
            estimated, sessionId
        )
        // Zero changed rows means no session has this id.
        changed > 0
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        ErrorLogger.logError("updateEstimated error:", e, PicchiLogger, TAG)
        false
    }
}

private const val TAG = "SessionDao"
