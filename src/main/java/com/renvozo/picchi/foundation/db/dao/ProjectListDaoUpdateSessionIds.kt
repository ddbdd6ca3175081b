/*
 * Replaces a project's list of session ids inside onDatabase and returns true only when the query
 * reports a changed row. An empty id short-circuits to a logged false. Failures other than
 * cancellation are logged and return false.
 */
package com.renvozo.picchi.foundation.db.dao

import util.ResultFactory
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import com.renvozo.picchi.foundation.db.onDatabase
import java.util.concurrent.CancellationException

internal suspend fun ProjectListDao.updateSessionIds(projectId: String, sessionIds: List<String>): Boolean = onDatabase {
    if (projectId.isEmpty()) {
        return@onDatabase ResultFactory.logAndReturn(PicchiLogger, "ProjectListDao", "updateSessionIds projectId is empty", false)
    }
    var isUpdated = false
    try {
        val result = Picchi.database.queryDatabase.projectListQueries.updateSessionIds(projectId, sessionIds)
        isUpdated = result > 0
    } catch (e: Exception) {
        // Rethrown so that cancelling the caller's coroutine is not reported as a failed update.
        if (e is CancellationException) {
            throw e
        }
        ErrorLogger.bsdLogError("updateSessionIds error:", e, PicchiLogger, "ProjectListDao")
    }
    isUpdated
}
