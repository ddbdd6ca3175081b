/*
 * Writes a project's status and progress in one call, with the same empty-id check, affected-row
 * result and error handling as the status-only update; false means an empty id, no matching row,
 * or a logged failure.
 */
package com.renvozo.picchi.foundation.db.dao

import util.ResultFactory
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import java.util.concurrent.CancellationException

suspend fun updateStatusAndProgress(projectId: String, status: String, progress: Int): Boolean {
    if (projectId.isEmpty()) {
        return ResultFactory.logAndReturn(
            PicchiLogger.instance,
            "ProjectListDao",
            "updateProjectStatus projectId is empty",
            false
        )
    }

    return try {
        val db = Picchi.database.queryDatabase.projectQueries
        // Counts affected rows; 0 when no project has this id, which the comparison turns into
        // false.
        db.updateStatusAndProgress(
            progress = progress,
            status = status,
            id = projectId
        ) > 0
    } catch (ex: Exception) {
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
