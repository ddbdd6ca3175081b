/*
 * Writes the overwrite string onto one session row through updateOverwriteById and reports success
 * as a changed-row count above zero.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import java.util.concurrent.CancellationException
import util.ResultFactory

/**
 * 覆盖结果
 */
internal suspend fun updateOverwrite(sessionId: String, overwrite: String): Boolean {
    // An empty id is logged and rejected before the database is touched.
    if (sessionId.isEmpty()) {
        return ResultFactory.logAndReturn(
            logger = PicchiLogger,
            tag = TAG,
            message = "updateOverwrite sessionId is empty",
            result = false
        )
    }

    return try {
        val changed = Picchi.database.queryDatabase.sessionQueries.updateOverwriteById(
            overwrite, sessionId
        )
        changed > 0
    } catch (e: Exception) {
        // Any other exception is logged and mapped to false, so the caller sees the same result as
        // for a missing session.
        if (e is CancellationException) throw e
        ErrorLogger.logError("updateOverwrite error:", e, PicchiLogger, TAG)
        false
    }
}

private const val TAG = "SessionDao"
