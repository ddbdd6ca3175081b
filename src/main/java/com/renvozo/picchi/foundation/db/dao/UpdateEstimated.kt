/*
 * Stores a new estimate on a project row and returns whether it succeeded; an empty id is refused
 * before any query, and a failing query is logged and returns false.
 */
package com.renvozo.picchi.foundation.db.dao

import util.ResultFactory
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger

import java.util.concurrent.CancellationException

// The project table's estimate; updateEstimated(sessionId, estimated) is the session table's.
suspend fun updateProjectEstimated(projectId: String, estimated: Long): Boolean {
    return if (projectId.isEmpty()) {
        ResultFactory.logAndReturn(
            PicchiLogger.instance,
            "ProjectListDao",
            "updateProject estimated is empty",
            false
        )
    } else {
        // Starts false, so every path other than a changed row returns false.
        var isSuccess = false
        try {
            val rowUpdate = Picchi.database.queryDatabase.projectQueries
                .updateEstimated(estimated, projectId)
            // Zero rows means no project had this id, so the result stays false.
            if (rowUpdate > 0L) {
                isSuccess = true
            }
        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            }
            ErrorLogger.logError(
                "updateProject estimated error: ",
                e,
                PicchiLogger.instance,
                "ProjectListDao"
            )
        }
        isSuccess
    }
}
