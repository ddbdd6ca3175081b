/*
 * Performs the per-project writes for insertOrReplaceProjects inside the caller's transaction, so
 * the batch either commits with true or is rolled back with false.
 */
package com.renvozo.picchi.foundation.db.dao

import app.cash.sqldelight.SuspendingTransactionWithReturn
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.db.Project
import java.util.concurrent.CancellationException

// Rolls the transaction back with false as soon as a project is not written.
internal suspend fun SuspendingTransactionWithReturn<Boolean>.insertOrReplaceProjectsInTransaction(projects: List<Project>): Boolean {
    return try {
        for (project in projects) {
            val database = Picchi.database.queryDatabase
            val rowsInserted = database.projectV2Queries.insertOrReplaceProjectV2(project)
            // A count below 1 means this row was not written, so the whole batch is undone rather
            // than left partial.
            if (rowsInserted < 1L) {
                rollback(false)
            }
        }
        true
    } catch (e: Exception) {
        // Cancellation escapes untouched; other exceptions are logged as a warning before the same
        // rollback.
        if (e is CancellationException) {
            throw e
        }
        PicchiLogger.warn("ProjectV2Dao", "insertOrReplaceProjects error: $e")
        rollback(false)
    }
}
