/*
 * Writes one sync state to a batch of conversations by id and reports whether any row changed,
 * turning other failures into a logged false.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.conversation.ConversationSyncState
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import java.util.concurrent.CancellationException

internal suspend fun updateConversationsSyncStateByIds(
    conversationIds: List<String>,
    state: ConversationSyncState
): Boolean {
    return try {
        // An empty id list counts as success and skips the database.
        if (conversationIds.isEmpty()) {
            return true
        }
        val updated = Picchi.database.queryDatabase
            .conversationQueries
            .updateConversationsSyncState(state.value.toLong(), conversationIds)
        // Ids that match no rows yield false.
        updated > 0
    } catch (e: Exception) {
        // Cancellation is rethrown so it propagates to the caller instead of being reported as
        // false.
        if (e is CancellationException) {
            throw e
        }
        ErrorLogger.logError(
            "updateSyncStateByIds error: ",
            e,
            PicchiLogger.instance,
            "ConversationDao"
        )
        false
    }
}
