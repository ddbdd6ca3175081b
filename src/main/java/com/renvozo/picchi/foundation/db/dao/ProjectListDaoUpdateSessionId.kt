/*
 * Sets one project's session id inside onDatabase and returns whether the query changed at least
 * one row. An empty id is logged and returns false without querying. Errors other than
 * cancellation are also logged and give false.
 */
package com.renvozo.picchi.foundation.db.dao

import util.ResultFactory
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import com.renvozo.picchi.foundation.db.onDatabase
import java.util.concurrent.CancellationException

internal suspend fun ProjectListDao.updateSessionId(projectId: String, sessionId: String): Boolean = onDatabase {
    if (projectId.isEmpty()) {
        return@onDatabase ResultFactory.logAndReturn(PicchiLogger, "ProjectListDao", "updateSessionId projectId is empty", false)
    }
    var isUpdated = false
    try {
        val result = Picchi.database.queryDatabase.projectListQueries.updateSessionId(sessionId, projectId)
        // Any positive count, such as 1 for a single matching row, gives true.
        isUpdated = result > 0
    } catch (e: Exception) {
        if (e is CancellationException) {
            throw e
        }
        ErrorLogger.bsdLogError("updateSessionId error: ", e, PicchiLogger, "ProjectListDao")
    }
    isUpdated
}
