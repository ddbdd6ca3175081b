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
        // The user's projects go by id, with their detections, messages, conversations, face
        // selections and cleanup; skipped when there are none.
        if (projectIds.isNotEmpty()) {
            return deleteProjectsByIdsTransaction(projectIds, collector)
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
