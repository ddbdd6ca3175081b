/*
 * Writes one conversation with insert-or-replace and reports success as a Boolean. Failures are
 * logged and become false.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import com.renvozo.picchi.foundation.db.Conversation
import java.util.concurrent.CancellationException

internal suspend fun insertOrReplaceConversation(conversation: Conversation): Boolean {
    return try {
        // The query's Long result must be positive to count as success, so a result of 0 returns
        // false.
        Picchi.database.queryDatabase.conversationQueries.insertOrReplaceConversation(conversation) > 0L
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        ErrorLogger.logError("insertOrReplaceConversation error: ", e, PicchiLogger.instance, "ConversationDao")
        false
    }
}
