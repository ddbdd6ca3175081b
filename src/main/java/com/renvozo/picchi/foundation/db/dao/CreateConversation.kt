/*
 * Inserts one Conversation row and reports whether the insert took effect. It returns false for
 * incomplete ids or any failure other than cancellation.
 */
package com.renvozo.picchi.foundation.db.dao

import androidx.annotation.WorkerThread
import util.ResultFactory
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import com.renvozo.picchi.foundation.db.Conversation
import com.renvozo.picchi.foundation.db.onDatabase
import java.util.concurrent.CancellationException

/**
 * 根据 conversation 实体类，插入数据到数据库
 */
@WorkerThread
internal suspend fun createConversation(conversation: Conversation) = onDatabase {
    // All three ids must be non-empty. If any one of them is empty, the query is skipped and false
    // is handed to the log call.
    if (conversation.conversationId.isEmpty() || conversation.projectId.isEmpty() || conversation.uid.isEmpty()) {
        ResultFactory.logAndReturn(PicchiLogger.instance, "ConversationDao", "createConversation params is empty", false)
    } else {
        var createResult = false
        try {
            val insert = Picchi.database.queryDatabase.conversationQueries.insertConversation(conversation)
            // A positive insert count means the row was written. A count of 0 yields false.
            createResult = insert > 0
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine can stop. Any other exception is logged,
            // and createResult stays false.
            if (e !is CancellationException) {
                ErrorLogger.logError("createConversation error: ", e, PicchiLogger.instance, "ConversationDao")
            } else {
                throw e
            }
        }
        createResult
    }
}
