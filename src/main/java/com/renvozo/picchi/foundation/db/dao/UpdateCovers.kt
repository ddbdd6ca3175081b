/*
 * Replaces a project's cover list and records the change time in epoch seconds, reporting success
 * only if the update touched a row. Empty ids and errors other than cancellation both yield false,
 * the latter after logging through ErrorLogger.
 */
package com.renvozo.picchi.foundation.db.dao

import util.ResultFactory
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import java.util.concurrent.CancellationException
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

@OptIn(ExperimentalTime::class)
internal suspend fun updateCovers(projectId: String, covers: List<String>): Boolean {
    if (projectId.isEmpty()) {
        return ResultFactory.logAndReturn(PicchiLogger, "ProjectV2Dao", "updateCovers projectId is empty", false)
    }
    return try {
        val currentTime = Clock.System.now().epochSeconds
        val database = Picchi.database.queryDatabase
        // The id is the last argument, so an id with no matching row leaves rowsAffected at 0 and
        // the result is false.
        val rowsAffected = database.projectV2Queries.updateProjectV2Covers(covers, currentTime, projectId)
        rowsAffected > 0L
    } catch (e: Exception) {
        if (e is CancellationException) {
            throw e
        }
        ErrorLogger.logError("updateCovers error: ", e, PicchiLogger, "ProjectV2Dao")
        false
    }
}
