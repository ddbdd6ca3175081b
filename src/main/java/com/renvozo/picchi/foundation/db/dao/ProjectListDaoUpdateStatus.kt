/*
 * Sets a project row's status, returning true only when the update changed at least one row; an
 * empty id is logged and returns false without a query, and other exceptions are logged and become
 * false.
 */
package com.renvozo.picchi.foundation.db.dao

import util.ResultFactory
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import java.util.concurrent.CancellationException

// The project table's status; updateStatus(sessionId, status) is the session table's.
suspend fun updateProjectStatus(projectId: String, status: String): Boolean {
    if (projectId.isEmpty()) {
        return ResultFactory.logAndReturn(
            PicchiLogger.instance,
            "ProjectListDao",
            "updateStatus projectId is empty",
            false
        )
    }

    return try {
        val db = Picchi.database.queryDatabase.projectQueries
        // Compares the affected-row count, so an unknown id gives 0 and false.
        db.updateStatus(
            status = status,
            id = projectId
        ) > 0
    } catch (ex: Exception) {
        // Rethrown so coroutine cancellation still propagates.
        if (ex is CancellationException) {
            throw ex
        } else {
            ErrorLogger.logError(
                "updateProjectStatus error: ",
                ex,
                PicchiLogger.instance,
                "ProjectListDao"
            )
            false
        }
    }
}
