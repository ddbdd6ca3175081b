/*
 * Returns every conversation whose sync_complete flag is 0 by building the query by hand from the
 * conversation queries' driver, an explicit SQL string and a row mapper. The SQL has no uid
 * filter, so it returns matching rows for all owners.
 */
package com.renvozo.picchi.foundation.db.dao

import V4.QueryExecutor
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.db.Conversation
import com.renvozo.picchi.foundation.db.MessageRecordFactory
import com.renvozo.picchi.foundation.db.ProjectCursorMapper2
import java.util.concurrent.CancellationException

internal suspend fun getUnsyncedConversations(): List<Conversation> {
    return try {
        val queries = Picchi.database.queryDatabase.conversationQueries
        // The arguments are passed in order: a numeric identifier, the watched table
        // "conversation", the driver, a source file name, a query label, the SELECT text listing
        // the thirteen conversation columns, and the mapper that turns each row into a
        // Conversation.
        QueryExecutor.createQuery(
            2114731428,
            arrayOf("conversation"),
            queries.driver,
            "Conversation.sq",
            "selectUnsyncedConversations",
            "SELECT conversation.id, conversation.uid, conversation.gnum, conversation.project_id, conversation.type, conversation.message_ids, conversation.current_message_id, conversation.progress, conversation.created_at, conversation.updated_at, conversation.edited_at, conversation.sync_complete, conversation.sync_state FROM conversation WHERE sync_complete = 0",
            ProjectCursorMapper2(MessageRecordFactory(), queries)
        ).executeAsList()
    } catch (e: Exception) {
        // Cancellation propagates; any other failure is handed to the error handler, whose list is
        // returned instead of the query result.
        if (e is CancellationException) throw e
        DaoErrorHandler.logAndReturnEmpty("getUnsyncedConversations error: ", e, PicchiLogger.instance, "ConversationDao")
    }
}
