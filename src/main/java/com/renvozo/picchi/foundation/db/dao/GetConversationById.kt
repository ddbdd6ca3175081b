/*
 * Looks up one conversation by id and returns null when the id is empty, when no row matches, or
 * when the query fails after logging the failure.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import com.renvozo.picchi.foundation.db.Conversation
import java.util.concurrent.CancellationException

internal suspend fun getConversationById(conversationId: String): Conversation? {
    if (conversationId.isEmpty()) {
        PicchiLogger.instance.info("ConversationDao", "getConversationById conversationId is empty")
        return null
    }
    return try {
        val queries = Picchi.database.queryDatabase.conversationQueries
        queries.selectConversationById(conversationId).executeAsOneOrNull()
    } catch (e: Exception) {
        // Cancellation is rethrown so the coroutine actually stops, instead of being logged as a
        // query error and read as a missing row.
        if (e is CancellationException) throw e
        ErrorLogger.logError("getConversationById error: ", e, PicchiLogger.instance, "ConversationDao")
        null
    }
}
