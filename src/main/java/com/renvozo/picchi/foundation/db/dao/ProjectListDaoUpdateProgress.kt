/*
 * Writes a project's progress value through the project queries and returns a Boolean telling
 * whether any row changed; an empty id is refused up front, and query failures become a logged
 * false.
 */
package com.renvozo.picchi.foundation.db.dao

import util.ResultFactory
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger

import java.util.concurrent.CancellationException

/**
 * @Description 更新项目的progress
 */
suspend fun updateProgress(projectId: String, progress: Int) = if (projectId.isEmpty()) {
    // An empty id never reaches the database, and false is passed as the result.
    ResultFactory.logAndReturn(PicchiLogger.instance, "ProjectListDao", "updateProgress projectId is empty", false)
} else {
    var isSuccess = false
    try {
        val rowUpdate =
            Picchi.database.queryDatabase.projectQueries.updateProgress(progress, projectId)
        if (rowUpdate > 0L) {
            isSuccess = true
        }
    } catch (e: Exception) {
        if (e is CancellationException) {
            throw e
        }
        ErrorLogger.logError("updateProgress error: ", e, PicchiLogger.instance, "ProjectListDao")
    }
    isSuccess
}
