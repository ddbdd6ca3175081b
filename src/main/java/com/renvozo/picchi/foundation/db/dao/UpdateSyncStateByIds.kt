/*
 * Writes one sync state to every message whose ID is in the list, in a single update, and reports
 * whether any row changed. An empty list is logged and returns false without a query. Errors other
 * than cancellation are logged and also return false.
 */
package com.renvozo.picchi.foundation.db.dao

import util.ResultFactory
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import java.util.concurrent.CancellationException

/**
 * 根据消息id集合批量更新同步状态
 */
internal suspend fun updateSyncStateByIds(messageIds: List<String>, syncState: Int): Boolean {
    if (messageIds.isEmpty()) {
        return ResultFactory.logAndReturn(PicchiLogger.instance, "MessageDao", "updateSyncStateByIds messageIds is empty", false)
    }
    var result = false
    try {
        // The Int state is widened to Long to match the query's integer parameter.
        val updatedCount =
            Picchi.database.queryDatabase.messageQueries.updateMessagesSyncState(syncState.toLong(), messageIds)
        // One matching row is enough for true, even when other IDs in the list match no message.
        if (updatedCount > 0L) {
            result = true
        }
    } catch (e: Exception) {
        if (e is CancellationException) {
            throw e
        }
        ErrorLogger.logError("updateSyncStateByIds error: ", e, PicchiLogger.instance, "MessageDao")
    }
    return result
}
