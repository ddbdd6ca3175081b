/*
 * Sets the sync-complete flag on every message whose ID is in the list, using one update
 * statement, and reports whether any row changed. An empty list is logged and returns false
 * without touching the database. Errors other than cancellation are logged and also return false.
 */
package com.renvozo.picchi.foundation.db.dao

import util.ResultFactory
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import java.util.concurrent.CancellationException

/**
 * 根据消息id集合批量更新同步完成状态
 */
internal suspend fun updateSyncCompleteByIds(messageIds: List<String>, syncComplete: Boolean): Boolean {
    if (messageIds.isEmpty()) {
        return ResultFactory.logAndReturn(PicchiLogger.instance, "MessageDao", "updateSyncCompleteByIds messageIds is empty", false)
    }
    var result = false
    try {
        val updatedCount =
            Picchi.database.queryDatabase.messageQueries.updateMessagesSyncComplete(syncComplete, messageIds)
        // Any positive count means success: if three IDs are passed and only one matches a
        // message, the result is still true.
        if (updatedCount > 0L) {
            result = true
        }
    } catch (e: Exception) {
        // Cancellation must propagate, so it is rethrown rather than logged and turned into false.
        if (e is CancellationException) {
            throw e
        }
        ErrorLogger.logError("updateSyncCompleteByIds error: ", e, PicchiLogger.instance, "MessageDao")
    }
    return result
}
