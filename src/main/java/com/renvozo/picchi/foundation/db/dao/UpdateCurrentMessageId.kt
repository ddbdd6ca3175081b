/*
 * Sets one conversation's current message id plus an update time in whole epoch seconds, returning
 * true only when the query's Long result is above zero. An empty id is refused before any database
 * access, and other failures are logged and become false.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.renvozo.picchi.foundation.db.dao

import util.ResultFactory
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import java.util.concurrent.CancellationException
import kotlin.time.Clock

internal suspend fun updateCurrentMessageId(conversationId: String, currentMessageId: String): Boolean {
    if (conversationId.isEmpty()) {
        return ResultFactory.logAndReturn(PicchiLogger.instance, "ConversationDao", "updateCurrentMessageId conversationId is empty", false)
    }
    return try {
        val now = Clock.System.now().epochSeconds
        Picchi.database.queryDatabase.conversationQueries
            .updateConversationCurrentMessageId(now, currentMessageId, conversationId) > 0L
    } catch (e: Exception) {
        // Cancellation is rethrown so that a cancelled coroutine stops instead of reporting false.
        if (e is CancellationException) throw e
        ErrorLogger.logError("updateCurrentMessageId error: ", e, PicchiLogger.instance, "ConversationDao")
        false
    }
}
