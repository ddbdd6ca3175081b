/*
 * Deletes projects and all that hangs off them inside the caller's transaction, walking each
 * project's conversations to remove message visual detections and messages, then conversations,
 * face selections and the projects themselves. A negative delete count, a project count that
 * differs from the id list, or any thrown error rolls back with false. Cleanup outside these
 * tables is launched on the IO dispatcher only once every delete has passed, and is not awaited.
 */
package com.renvozo.picchi.foundation.db.dao

import app.cash.sqldelight.SuspendingTransactionWithReturn
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import dispatchers.IoDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

internal suspend fun ProjectV2Dao.deleteProjectsByIdsTransaction(
    projectIds: List<String>,
    collector: SuspendingTransactionWithReturn<Boolean>
): Boolean {
    try {
        projectIds.forEach { projectId ->
            val conversations = Picchi.database.queryDatabase.conversationQueries
                .selectConversationsByProjectId(projectId)
                .executeAsList()
            conversations.forEach { conversation ->
                val messageIds = Picchi.database.queryDatabase.messageQueries
                    .selectMessagesByConversationId(conversation.conversationId)
                    .executeAsList()
                    .map { message -> message.messageId }
                // An empty id list skips the detection delete.
                if (messageIds.isNotEmpty()) {
                    Picchi.database.queryDatabase.messageVisualDetectionQueries
                        .deleteMessageVisualDetectionsByMessageIds(messageIds)
                }
                val messageResult = Picchi.database.queryDatabase.messageQueries
                    .deleteMessagesByConversationId(conversation.conversationId)
                if (messageResult < 0) {
                    // rollback() aborts the transaction by throwing
                    collector.rollback(false)
                }
            }
            val conversationResult = Picchi.database.queryDatabase.conversationQueries
                .deleteConversationsByProjectId(projectId)
            if (conversationResult < 0) {
                collector.rollback(false)
            }
        }
        Picchi.database.queryDatabase.portraitFaceSelectionQueries.deletePortraitFaceSelections(projectIds)
        val result = Picchi.database.queryDatabase.projectV2Queries.deleteProjectsV2ByIds(projectIds)
        // For example, ids [a, a] delete one row, and 1 differs from 2, so a duplicate or unknown
        // id rolls everything back.
        if (result != projectIds.size.toLong()) {
            collector.rollback(false)
        }
        Picchi.scope.launch(IoDispatcher.dispatcher) {
            deleteProjectsByIdsCleanup(projectIds)
        }
        return true
    } catch (e: Exception) {
        // Cancellation is rethrown so the coroutine stops instead of being logged and turned into
        // a rollback.
        if (e is CancellationException) {
            throw e
        }
        PicchiLogger.warn("ProjectV2Dao", "deleteProjectsByIds error: $e")
        collector.rollback(false)
    }
}
