/*
 * Sets the sync-complete flag of one conversation and returns true only when the query's Long
 * result is above zero. Unlike the other updates, no time is passed to the query, and an empty id
 * or a logged error gives false.
 */
package com.renvozo.picchi.foundation.db.dao

import util.ResultFactory
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import java.util.concurrent.CancellationException

internal suspend fun updateSyncComplete(conversationId: String, syncComplete: Boolean): Boolean {
    // Only an empty id is refused here; a whitespace-only id still reaches the query.
    if (conversationId.isEmpty()) {
        return ResultFactory.logAndReturn(PicchiLogger.instance, "ConversationDao", "updateSyncComplete conversationId is empty", false)
    }
    return try {
        Picchi.database.queryDatabase.conversationQueries
            .updateConversationSyncComplete(syncComplete, conversationId) > 0L
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        ErrorLogger.logError("updateSyncComplete error: ", e, PicchiLogger.instance, "ConversationDao")
        false
    }
}
