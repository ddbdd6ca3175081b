/*
 * Removes, for each project, the visual detection rows of its messages, then its messages, its
 * conversations and finally the project rows, all inside the caller's transaction. Any failed
 * check rolls the whole batch back with false. Cleanup is launched in the background once every
 * delete has passed.
 */
package com.renvozo.picchi.foundation.db.dao

import app.cash.sqldelight.SuspendingTransactionWithReturn

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.AppLogger

import dispatch.BackgroundDispatcher

import java.util.concurrent.CancellationException

import kotlinx.coroutines.launch

internal suspend fun deleteProjectsByIdsTransaction(
    transaction: SuspendingTransactionWithReturn<Boolean>,
    projectIds: List<String>
): Boolean {
    try {
        val database = Picchi.database
        // 逐个项目删除其会话、消息及消息视觉检测数据，任一删除失败则回滚
        projectIds.forEach { projectId ->
            val conversationIds = database.queries.conversationQueries
                .selectConversationsByProjectId(projectId)
                .executeAsList()
                .map { it.id }
            conversationIds.forEach { conversationId ->
                val messageIds = database.queries.messageQueries
                    .selectMessagesByConversationId(conversationId)
                    .executeAsList()
                    .map { it.id }
                // Skipped when a conversation has no messages, so the by-ids delete only ever
                // receives a non-empty list.
                if (messageIds.isNotEmpty()) {
                    database.queries.messageVisualDetectionQueries
                        .deleteMessageVisualDetectionsByMessageIds(messageIds)
                }
                // A negative count ends the transaction with false and undoes every delete made so
                // far.
                if (database.queries.messageQueries.deleteMessagesByConversationId(conversationId) < 0) {
                    transaction.rollback(false)
                }
            }
            if (database.queries.conversationQueries.deleteConversationsByProjectId(projectId) < 0) {
                transaction.rollback(false)
            }
        }

        val rows = database.queries.projectV2Queries.deleteProjectsV2ByIds(projectIds)
        // Each ID must remove exactly one row. For example, three IDs where one project is already
        // gone give 2 rows and roll back the batch; a duplicated ID does the same.
        if (rows != projectIds.size.toLong()) {
            transaction.rollback(false)
        }
        // Launched inside the transaction body, so cleanup may start before the commit completes.
        Picchi.scope.launch(BackgroundDispatcher) {
            deleteProjectsByIdsCleanup(projectIds)
        }
        return true
    } catch (e: Exception) {
        // Cancellation is rethrown so it propagates rather than becoming a rollback.
        if (e is CancellationException) throw e
        AppLogger.warn("ProjectV2Dao", "deleteProjectsByIds error: $e")
        transaction.rollback(false)
    }
}
