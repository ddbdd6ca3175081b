package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.conversation.ConversationSyncState
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import java.util.concurrent.CancellationException

/**
 * Update the sync state of a conversation.
 * @return true if a record was updated; false for an empty id, no matching record or an error.
 */
internal suspend fun updateSyncState(conversationId: String, state: ConversationSyncState): Boolean {
    // An empty id returns false without logging, unlike the other updates.
    if (conversationId.isEmpty()) {
        return false
    }
    return try {
        val affectedRows = Picchi.database.queryDatabase.conversationQueries
            .updateConversationSyncState(state.value.toLong(), conversationId)
        affectedRows > 0L
    } catch (e: Exception) {
        // Cancellation must propagate to the caller rather than be reported as a failed update.
        if (e is CancellationException) throw e
        ErrorLogger.logError("updateSyncState error: ", e, PicchiLogger.instance, "ConversationDao")
        false
    }
}
