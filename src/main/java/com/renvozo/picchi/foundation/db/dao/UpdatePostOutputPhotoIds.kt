/*
 * Writes photoIds as the session's post-output photo ids through updatePostOutputPhotoInfo and
 * returns true only when a row changed. An empty id returns false without logging, and query
 * errors are logged and return false while cancellation is rethrown.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import java.util.concurrent.CancellationException

/**
 * 更新 sessionId 对应的Photos
 */
internal suspend fun updatePostOutputPhotoIds(sessionId: String, photoIds: List<String>): Boolean {
    if (sessionId.isEmpty()) return false
    return try {
        val changed =
            Picchi.database.queryDatabase.sessionQueries.updatePostOutputPhotoInfo(photoIds, sessionId)
        changed > 0
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        ErrorLogger.logError("updatePostOutputPhotoIds error:", e, PicchiLogger, TAG)
        false
    }
}

private const val TAG = "SessionDao"
