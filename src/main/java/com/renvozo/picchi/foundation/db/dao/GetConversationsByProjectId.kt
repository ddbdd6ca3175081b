/*
 * Lists the conversations of one project. An empty project id returns an empty list without
 * touching the database, and query failures are turned into a returned list.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.db.Conversation
import java.util.concurrent.CancellationException

internal suspend fun getConversationsByProjectId(projectId: String): List<Conversation> {
    if (projectId.isEmpty()) {
        PicchiLogger.instance.info("ConversationDao", "getConversationsByProjectId projectId is empty")
        return emptyList()
    }
    return try {
        Picchi.database.queryDatabase.conversationQueries.selectConversationsByProjectId(projectId).executeAsList()
    } catch (e: Exception) {
        // Rethrowing keeps coroutine cancellation working; any other exception goes to the
        // handler, whose result becomes this function's return value.
        if (e is CancellationException) throw e
        DaoErrorHandler.logAndReturnEmpty("getConversationsByProjectId error: ", e, PicchiLogger.instance, "ConversationDao")
    }
}
