package com.renvozo.picchi.foundation.db.dao

import util.ResultFactory
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger

import java.util.concurrent.CancellationException

/**
 * Sets the hint flag on a project and returns whether any row changed; the query takes the id
 * before the flag, the reverse of the progress, estimate and download status updates.
 */
suspend fun updateHint(projectId: String, hint: Boolean) = if (projectId.isEmpty()) {
    ResultFactory.logAndReturn(PicchiLogger.instance, "ProjectListDao", "updateHint projectId is empty", false)
} else {
    var isSuccess = false
    try {
        val rowUpdate =
            Picchi.database.queryDatabase.projectQueries.updateHint(projectId, hint)
        if (rowUpdate > 0L) {
            isSuccess = true
        }
    } catch (e: Exception) {
        // Cancellation is rethrown rather than logged, so the caller's coroutine still stops.
        if (e is CancellationException) {
            throw e
        }
        ErrorLogger.logError("updateHint error: ", e, PicchiLogger.instance, "ProjectListDao")
    }
    isSuccess
}
