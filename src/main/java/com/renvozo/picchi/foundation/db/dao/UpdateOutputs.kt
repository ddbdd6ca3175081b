/*
 * Stores the output JSON string on one session row, where true means at least one row changed. An
 * empty id (logged), a missing row or a logged query error all give false.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import java.util.concurrent.CancellationException
import util.ResultFactory

/**
 * 更新 Session 的 output
 */
internal suspend fun updateOutputs(sessionId: String, outputJsonStr: String): Boolean {
    if (sessionId.isEmpty()) return ResultFactory.logAndReturn(
        logger = PicchiLogger,
        tag = TAG,
        message = "updateOutput sessionId is empty",
        result = false
    )

    return try {
        val changed = Picchi.database.queryDatabase.sessionQueries.updateOutput(
            outputJsonStr, sessionId
        )
        changed > 0
    } catch (e: Exception) {
        // Cancellation is rethrown rather than logged, so a cancelled caller does not receive
        // false.
        if (e is CancellationException) throw e
        ErrorLogger.logError("updateOutput error:", e, PicchiLogger, TAG)
        false
    }
}

private const val TAG = "SessionDao"
