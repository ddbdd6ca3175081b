/*
 * Looks up one project by id in the local database, yielding null for an empty id or for any
 * failure other than cancellation.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import com.renvozo.picchi.foundation.db.PortraitDetectionRowMapper
import com.renvozo.picchi.foundation.db.Project
import com.renvozo.picchi.foundation.db.ProjectRecordFactory2
import java.util.concurrent.CancellationException

internal suspend fun getProjectById(projectId: String): Project? {
    // An empty id returns null with an info log and never reaches the database.
    if (projectId.isEmpty()) {
        PicchiLogger.info("ProjectV2Dao", "getProjectById projectId is empty")
        return null
    }
    return try {
        val database = Picchi.database.queryDatabase
        val queries = com.renvozo.picchi.foundation.db.ProjectV2Queries()
        // The row mapper is built on the same queries instance that builds the query.
        queries.ProjectByIdQuery(projectId, PortraitDetectionRowMapper(ProjectRecordFactory2(), queries)).c()
    } catch (e: Exception) {
        // Rethrowing keeps coroutine cancellation working; every other exception is logged and
        // turned into null.
        if (e is CancellationException) {
            throw e
        }
        ErrorLogger.logError("getProjectById error: ", e, PicchiLogger, "ProjectV2Dao")
        null
    }
}
