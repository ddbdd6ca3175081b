package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus

import java.util.concurrent.CancellationException

/**
 * Sets a project's download status and returns true only when at least one row changed; an
 * unmatched id or a logged query error yields false.
 */
suspend fun updateDownloadStatus(status: ProjectDownloadStatus, projectId: String): Boolean {
    var isSuccess = false
    try {
        val rowUpdate =
            Picchi.database.queryDatabase.projectQueries.updateDownloadStatus(status, projectId)
        if (rowUpdate > 0L) {
            isSuccess = true
        }
    } catch (e: Exception) {
        // Rethrown so coroutine cancellation still propagates instead of being logged as an error.
        if (e is CancellationException) {
            throw e
        }
        ErrorLogger.logError("updateDownloadStatus error: ", e, PicchiLogger.instance, "ProjectListDao")
    }
    return isSuccess
}
