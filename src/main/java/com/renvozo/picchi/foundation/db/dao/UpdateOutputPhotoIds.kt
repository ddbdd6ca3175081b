/*
 * Writes photoIds as the session's output photo ids through updateOutputPhotoInfo, the query used
 * by the photo-insert transactions, but without writing any Asset rows. An empty id returns false
 * silently, and query errors are logged and return false.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import java.util.concurrent.CancellationException

/**
 * 更新 sessionId 对应的Photos
 */
internal suspend fun updateOutputPhotoIds(sessionId: String, photoIds: List<String>): Boolean {
    if (sessionId.isEmpty()) return false
    return try {
        val changed =
            Picchi.database.queryDatabase.sessionQueries.updateOutputPhotoInfo(photoIds, sessionId)
        changed > 0
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        ErrorLogger.logError("updatePhotoIds error:", e, PicchiLogger, TAG)
        false
    }
}

private const val TAG = "SessionDao"
