/*
 * Replaces the stored message id list of one conversation and records the update time in epoch
 * seconds. It returns true only if the query's Long result is above zero, and false for an empty
 * id or a logged failure.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.renvozo.picchi.foundation.db.dao

import util.ResultFactory
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import java.util.concurrent.CancellationException
import kotlin.time.Clock

internal suspend fun updateMessageIds(conversationId: String, messageIds: List<String>): Boolean {
    if (conversationId.isEmpty()) {
        return ResultFactory.logAndReturn(PicchiLogger.instance, "ConversationDao", "updateMessageIds conversationId is empty", false)
    }
    return try {
        val now = Clock.System.now().epochSeconds
        // The arguments follow the query's own order: list, time, then id. The current-message-id
        // update passes the time first instead.
        Picchi.database.queryDatabase.conversationQueries
            .updateConversationMessageIds(messageIds, now, conversationId) > 0L
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        ErrorLogger.logError("updateMessageIds error: ", e, PicchiLogger.instance, "ConversationDao")
        false
    }
}
