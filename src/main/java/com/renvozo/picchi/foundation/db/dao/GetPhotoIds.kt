/*
 * Reads the photo id list stored on one session row. No row gives an empty list, a query error is
 * logged and answered with DaoErrorHandler's result, and cancellation is rethrown.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import java.util.concurrent.CancellationException

/**
 * 查询 SessionId 对应的 photoIds
 */
internal suspend fun getPhotoIds(sessionId: String): List<String> = try {
    Picchi.database.queryDatabase.sessionQueries.selectPhotoIds(sessionId).executeAsOneOrNull() ?: emptyList()
} catch (e: Exception) {
    if (e is CancellationException) throw e
    DaoErrorHandler.logAndReturnEmpty("selectPhotoIds error:", e, PicchiLogger, TAG)
}

private const val TAG = "SessionDao"
