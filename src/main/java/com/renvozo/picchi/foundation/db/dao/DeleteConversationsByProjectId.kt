/*
 * Removes every conversation tied to one project id and returns true only when at least one row
 * was deleted. Empty input and non-cancellation failures give false.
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
 * 根据项目id，批量删除 conversation
 */
@WorkerThread
internal suspend fun deleteConversationsByProjectId(projectId: String) = onDatabase {
    if (projectId.isEmpty()) {
        ResultFactory.logAndReturn(PicchiLogger.instance, "ConversationDao", "deleteConversationsByProjectId projectId is empty", false)
    } else {
        var deleteResult = false
        try {
            val update = Picchi.database.queryDatabase.conversationQueries.deleteConversationsByProjectId(projectId)
            // For example, a project holding three conversations gives 3 > 0, which is true. A
            // project with none gives 0, which is false, even though nothing failed.
            deleteResult = update > 0
        } catch (e: Exception) {
            // Cancellation passes through, while other exceptions are logged and leave
            // deleteResult false.
            if (e !is CancellationException) {
                ErrorLogger.logError("deleteConversationsByProjectId error: ", e, PicchiLogger.instance, "ConversationDao")
            } else {
                throw e
            }
        }
        deleteResult
    }
}
