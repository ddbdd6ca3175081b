/*
 * Runs a conditional delete keyed by project id and updatedAt, and returns true unless it throws.
 * An empty id skips the database.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import java.util.concurrent.CancellationException

/** 仅当本地记录不比指定版本更新时删除。 */
suspend fun deleteSelectionIfNotNewer(projectId: String, updatedAt: Long): Boolean {
    if (projectId.isEmpty()) return true
    var ok = false
    try {
        val affected = Picchi.database.queryDatabase.portraitFaceSelectionQueries.deletePortraitFaceSelectionIfNotNewer(updatedAt, projectId)
        ok = affected >= 0
    } catch (e: Exception) {
        // Cancellation is rethrown rather than logged, so a cancelled coroutine is not reported as
        // a failed delete.
        if (e is CancellationException) throw e
        ErrorLogger.logError("deleteSelectionIfNotNewer error: ", e, PicchiLogger, "PortraitFaceSelectionDao")
    }
    return ok
}
