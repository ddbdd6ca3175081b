/*
 * Stores a conversation's progress value with an update time in epoch seconds and reports whether
 * the query's Long result is above zero. An empty id returns early through
 * ResultFactory.logAndReturn, and errors other than cancellation are logged and become false.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.renvozo.picchi.foundation.db.dao

import util.ResultFactory
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import java.util.concurrent.CancellationException
import kotlin.time.Clock

internal suspend fun updateProgress(conversationId: String, progress: Double): Boolean {
    if (conversationId.isEmpty()) {
        return ResultFactory.logAndReturn(PicchiLogger.instance, "ConversationDao", "updateProgress conversationId is empty", false)
    }
    return try {
        // The time is truncated to whole seconds, so two writes within the same second get the
        // same time.
        val now = Clock.System.now().epochSeconds
        Picchi.database.queryDatabase.conversationQueries
            .updateConversationProgress(progress, now, conversationId) > 0L
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        ErrorLogger.logError("updateProgress error: ", e, PicchiLogger.instance, "ConversationDao")
        false
    }
}
