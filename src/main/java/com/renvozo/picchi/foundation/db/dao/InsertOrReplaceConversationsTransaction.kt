/*
 * Inserts or replaces each conversation in turn inside the caller's transaction, and rolls
 * everything back when an insert returns a row id below 1 or throws. On an exception it also logs
 * the message and reports the name and description to the main case before the rollback.
 */
package com.renvozo.picchi.foundation.db.dao

import app.cash.sqldelight.SuspendingTransactionWithReturn
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.db.Conversation
import java.util.concurrent.CancellationException

// Runs inside a transaction; any failed insert rolls the whole batch back with false
internal suspend fun SuspendingTransactionWithReturn<Boolean>.insertOrReplaceConversations(conversations: List<Conversation>): Boolean {
    return try {
        conversations.forEach { conversation ->
            val rowId = Picchi.database.queryDatabase.conversationQueries.insertOrReplaceConversation(conversation)
            // rollback never returns, so the loop stops at the first bad row and the function does
            // not reach the true below.
            if (rowId < 1L) {
                rollback(false)
            }
        }
        true
    } catch (e: Exception) {
        // Cancellation is rethrown untouched; only other exceptions are logged, reported and
        // turned into a rollback with false.
        if (e is CancellationException) throw e
        PicchiLogger.error("ConversationDao", "insertOrReplaceConversations error: " + e.message)
        Picchi.mainCase.reportToDriver(
            mapOf("name" to "ConversationDao", "desc" to "insertOrReplaceConversations error: ${e.message}")
        )
        rollback(false)
    }
}
