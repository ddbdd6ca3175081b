/*
 * Lists the conversations owned by the logged-in user, or by the stored guest when nobody is
 * logged in. A missing or empty owner id gives an empty list.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.guest.readStoredGuestId
import com.renvozo.picchi.foundation.db.Conversation
import java.util.concurrent.CancellationException

internal suspend fun getConversationsByUserId(): List<Conversation> {
    // Falls back to the guest id when no user is logged in
    val userId = Picchi.providerHolder.userId() ?: readStoredGuestId()
    // This catches both a null guest id and an empty id from either source, so the query never
    // runs with a blank owner.
    if (userId.isNullOrEmpty()) {
        PicchiLogger.instance.warn("ConversationDao", "getConversationsByUserId owner id is empty")
        return emptyList()
    }
    return try {
        val queries = Picchi.database.queryDatabase.conversationQueries
        queries.selectConversationsByUserId(userId).executeAsList()
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        DaoErrorHandler.logAndReturnEmpty("getConversationsByUserId error: ", e, PicchiLogger.instance, "ConversationDao")
    }
}
