/*
 * Deletes all conversations for the user id that Picchi.providerHolder supplies, rather than one
 * passed in by the caller. It returns true only when rows were removed.
 */
package com.renvozo.picchi.foundation.db.dao

import androidx.annotation.WorkerThread
import util.ResultFactory
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import com.renvozo.picchi.foundation.db.onDatabase
import java.util.concurrent.CancellationException

@WorkerThread
internal suspend fun deleteConversationsByUserId() = onDatabase {
    // userId() is read at call time and may be null, so the result depends on the holder's state
    // when this runs.
    val uid = Picchi.providerHolder.userId()
    // Both null and empty ids skip the query, and false is handed to the log call.
    if (uid.isNullOrEmpty()) {
        ResultFactory.logAndReturn(PicchiLogger.instance, "ConversationDao", "deleteConversationsByUserId uid is empty", false)
    } else {
        var deleteResult = false
        try {
            val update = Picchi.database.queryDatabase.conversationQueries.deleteConversationsByUserId(uid)
            // Zero matching rows yields false, the same as a failure.
            deleteResult = update > 0
        } catch (e: Exception) {
            if (e !is CancellationException) {
                ErrorLogger.logError("deleteConversationsByUserId error: ", e, PicchiLogger.instance, "ConversationDao")
            } else {
                throw e
            }
        }
        deleteResult
    }
}
