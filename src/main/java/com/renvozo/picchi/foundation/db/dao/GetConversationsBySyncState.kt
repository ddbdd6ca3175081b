/*
 * Lists the current user's conversations that are in a given sync state. Each row must match both
 * the state and the user id.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.conversation.ConversationSyncState
import com.renvozo.picchi.foundation.db.Conversation
import java.util.concurrent.CancellationException

internal suspend fun getConversationsBySyncState(state: ConversationSyncState): List<Conversation> {
    // With no logged-in user the query is skipped and an empty list is returned; the guest id is
    // not used here.
    val userId = Picchi.providerHolder.userId() ?: return emptyList()
    return try {
        val queries = Picchi.database.queryDatabase.conversationQueries
        // The state's value is widened to Long to fit the query's integer parameter, so a state
        // value of 2 is passed as 2L.
        queries.selectConversationsBySyncState(state.value.toLong(), userId).executeAsList()
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        DaoErrorHandler.logAndReturnEmpty("getConversationsBySyncState error: ", e, PicchiLogger.instance, "ConversationDao")
    }
}
