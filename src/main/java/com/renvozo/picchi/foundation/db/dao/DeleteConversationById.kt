/*
 * Deletes a single conversation by its id and returns true only when a row was actually removed.
 * An empty id, a missing row or a failure all give false.
 */
package com.renvozo.picchi.foundation.db.dao

import androidx.annotation.WorkerThread
import util.ResultFactory
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import com.renvozo.picchi.foundation.db.onDatabase
import java.util.concurrent.CancellationException

/**
 * 删除一个对话
 */
@WorkerThread
internal suspend fun deleteConversationById(conversationId: String) = onDatabase {
    if (conversationId.isEmpty()) {
        ResultFactory.logAndReturn(PicchiLogger.instance, "ConversationDao", "deleteConversationById conversationId is empty", false)
    } else {
        var deleteResult = false
        try {
            val update = Picchi.database.queryDatabase.conversationQueries.deleteConversationById(conversationId)
            // For an id with no stored row, the count is 0, so the result is false, just as for an
            // error.
            deleteResult = update > 0
        } catch (e: Exception) {
            // Rethrowing cancellation keeps coroutine cancellation working. Other errors end up as
            // a false result.
            if (e !is CancellationException) {
                ErrorLogger.logError("deleteConversationById error: ", e, PicchiLogger.instance, "ConversationDao")
            } else {
                throw e
            }
        }
        deleteResult
    }
}
