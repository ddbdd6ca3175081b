/*
 * Removes a project row, then its portrait face selection; a missing row or a failing query leads
 * to a(false).
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import java.util.concurrent.CancellationException
import app.cash.sqldelight.g_2

internal suspend fun g_2<Boolean>.deleteProjectByIdInTransaction(projectId: String): Boolean {
    return try {
        val deletedCount = Picchi.database.queryDatabase.projectV2Queries.deleteProjectV2ById(projectId)
        // Zero deleted rows means no project had this id, so face selections stay untouched.
        if (deletedCount < 1L) {
            // Never returns: ends the transaction with false as its result
            a(false)
        } else {
            Picchi.database.queryDatabase.portraitFaceSelectionQueries.deletePortraitFaceSelection(projectId)
            true
        }
    } catch (e: Exception) {
        // Cancellation is rethrown so it propagates rather than being logged as an error.
        if (e is CancellationException) throw e
        PicchiLogger.warn("ProjectV2Dao", "deleteProjectById error: $e")
        a(false)
    }
}
