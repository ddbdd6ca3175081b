package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.db.onDatabase
import java.util.concurrent.CancellationException

/**
 * portrait_face_selection: one selection JSON per project, kept only when not older than the one
 * stored.
 */
object PortraitFaceSelectionDao {
    private const val TAG = "PortraitFaceSelectionDao"

    suspend fun findSelectionJson(projectId: String): String? = onDatabase {
        try {
            Picchi.database.queryDatabase.portraitFaceSelectionQueries.selectPortraitFaceSelection(projectId)
                .executeAsOneOrNull()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            PicchiLogger.warn(TAG, "findSelectionJson error: $e")
            null
        }
    }

    // Insert-if-absent and update-if-older run in one transaction.
    suspend fun upsertSelection(projectId: String, selectionJson: String, updatedAt: Long): Boolean = onDatabase {
        Picchi.database.queryDatabase.transactionWithResult {
            upsertSelection(projectId, selectionJson, updatedAt)
        }
    }

    suspend fun deleteByProjectId(projectId: String): Boolean = onDatabase { deleteSelection(projectId) }

    suspend fun deleteByUpdatedAt(updatedAt: Long, projectId: String): Boolean =
        onDatabase { deleteSelectionIfNotNewer(projectId, updatedAt) }

    suspend fun deleteExpiredSelections(projectIds: Collection<String>): Boolean = deleteSelections(projectIds)

    suspend fun deleteOrphanSelections(projectIds: Collection<String>): Boolean = deleteSelections(projectIds)

    // An empty collection deletes nothing and counts as success.
    private suspend fun deleteSelections(projectIds: Collection<String>): Boolean = onDatabase {
        if (projectIds.isEmpty()) return@onDatabase true
        try {
            Picchi.database.queryDatabase.portraitFaceSelectionQueries.deletePortraitFaceSelections(projectIds)
            true
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            PicchiLogger.warn(TAG, "deleteSelections error: $e")
            false
        }
    }
}
