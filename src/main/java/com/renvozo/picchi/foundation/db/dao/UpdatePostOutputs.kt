/*
 * Stores the postOutputs JSON string on one session row and reports whether any row changed. An
 * empty id is logged and gives false, an unknown id gives false, and a query error is logged and
 * gives false.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import java.util.concurrent.CancellationException
import util.ResultFactory

/**
 * 更新 Session 的 postOutputs
 */
internal suspend fun updatePostOutputs(sessionId: String, postOutputJsonStr: String): Boolean {
    if (sessionId.isEmpty()) return ResultFactory.logAndReturn(
        logger = PicchiLogger,
        tag = TAG,
        message = "updatePostOutputs sessionId is empty",
        result = false
    )

    return try {
        val changed = Picchi.database.queryDatabase.sessionQueries.updatePostOutputs(
            postOutputJsonStr, sessionId
        )
        // Zero changed rows means no session matched the given id.
        changed > 0
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        ErrorLogger.logError("updatePostOutputs error:", e, PicchiLogger, TAG)
        false
    }
}

private const val TAG = "SessionDao"
