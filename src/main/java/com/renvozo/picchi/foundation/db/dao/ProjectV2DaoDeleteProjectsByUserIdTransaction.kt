package com.renvozo.picchi.foundation.db.dao

import app.cash.sqldelight.SuspendingTransactionWithReturn
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import java.util.concurrent.CancellationException

internal suspend fun ProjectV2Dao.deleteProjectsByUserIdTransaction(
    uid: String,
    collector: SuspendingTransactionWithReturn<Boolean>
): Boolean {
    try {
        val projects = Picchi.database.queryDatabase.projectV2Queries
            .selectProjectsV2ByUserId(uid)
            .executeAsList()
        val projectIds = projects.map { it.projectId }
        // Face selections for the user's projects are removed before the projects; skipped when
        // there are none.
        if (projectIds.isNotEmpty()) {
            Picchi.database.queryDatabase.portraitFaceSelectionQueries.deletePortraitFaceSelections(projectIds)
        }
        val result = Picchi.database.queryDatabase.projectV2Queries.deleteProjectsV2ByUserId(uid)
        // A user without projects yields false without a rollback.
        return result > 0
    } catch (e: Exception) {
        // Cancellation propagates instead of becoming a rollback.
        if (e is CancellationException) {
            throw e
        }
        PicchiLogger.warn("ProjectV2Dao", "deleteProjectsByUserId error: $e")
        // rollback() aborts the transaction by throwing
        collector.rollback(false)
    }
}
