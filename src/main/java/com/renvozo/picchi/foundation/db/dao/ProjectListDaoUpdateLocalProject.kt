/*
 * Writes session ids, inputs, hint, status and progress for one project in a single query inside
 * onDatabase. It returns true only if a row changed; an empty id or a logged failure other than
 * cancellation yields false.
 */
package com.renvozo.picchi.foundation.db.dao

import util.ResultFactory
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import com.renvozo.picchi.foundation.db.onDatabase
import java.util.concurrent.CancellationException

internal suspend fun ProjectListDao.updateProject(
    projectId: String,
    sessionIds: List<String>,
    inputs: List<String>,
    hint: Boolean,
    status: String,
    progress: Int
): Boolean = onDatabase {
    if (projectId.isEmpty()) {
        return@onDatabase ResultFactory.logAndReturn(PicchiLogger, "ProjectListDao", "updateProject projectId is empty", false)
    }
    var isUpdated = false
    try {
        val result = Picchi.database.queryDatabase.projectListQueries.updateLocalStatus(sessionIds, inputs, hint, status, progress, projectId)
        // A count of 0, as when no row has this id, gives false.
        isUpdated = result > 0
    } catch (e: Exception) {
        // Cancellation is rethrown so the coroutine stops instead of reporting false.
        if (e is CancellationException) {
            throw e
        }
        ErrorLogger.bsdLogError("updateProject error: ", e, PicchiLogger, "ProjectListDao")
    }
    isUpdated
}
