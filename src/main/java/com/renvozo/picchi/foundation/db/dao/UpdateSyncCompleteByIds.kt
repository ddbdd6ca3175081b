/*
 * Sets the sync-complete flag on a whole list of conversations in a single query and returns true
 * when the query's Long result is above zero. An empty list returns early without running any
 * query.
 */
package com.renvozo.picchi.foundation.db.dao

import util.ResultFactory
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import java.util.concurrent.CancellationException

internal suspend fun updateSyncCompleteByIds(conversationIds: List<String>, syncComplete: Boolean): Boolean {
    if (conversationIds.isEmpty()) {
        return ResultFactory.logAndReturn(PicchiLogger.instance, "ConversationDao", "updateSyncCompleteByIds conversationIds is empty", false)
    }
    return try {
        // True means the query reported a positive count, not that every id matched: if the query
        // reports 1 for three ids, the function still returns true.
        Picchi.database.queryDatabase.conversationQueries
            .updateConversationsSyncComplete(syncComplete, conversationIds) > 0L
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        ErrorLogger.logError("updateSyncCompleteByIds error: ", e, PicchiLogger.instance, "ConversationDao")
        false
    }
}
