/*
 * Writes the status string onto one session row through updateStatusById and returns true only if
 * a row changed. An empty id is logged and rejected, and query errors are logged and return false.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import java.util.concurrent.CancellationException
import util.ResultFactory

/**
 * 更新任务状态
 */
internal suspend fun updateStatus(sessionId: String, status: String): Boolean {
    if (sessionId.isEmpty()) return ResultFactory.logAndReturn(
        logger = PicchiLogger,
        tag = TAG,
        message = "updateStatus sessionId is empty",
        result = false
    )
    return try {
        val changed = Picchi.database.queryDatabase.sessionQueries.updateStatusById(
            status, sessionId
        )
        changed > 0
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        ErrorLogger.logError("updateSessionStatus error:", e, PicchiLogger, TAG)
        false
    }
}

/**
 * TAG is private to this file, which lets every DAO file in the package declare its own TAG of the
 * same name.
 */
private const val TAG = "SessionDao"
