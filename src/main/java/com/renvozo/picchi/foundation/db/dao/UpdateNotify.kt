/*
 * Sets the notify flag on one session row and returns whether a row changed.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import java.util.concurrent.CancellationException
import util.ResultFactory

/**
 * 更新用户通知状态
 */
internal suspend fun updateNotify(sessionId: String, isNotify: Boolean): Boolean {
    // An empty id is logged through ResultFactory before false is returned, unlike the silent
    // checks in some sibling functions.
    if (sessionId.isEmpty()) return ResultFactory.logAndReturn(
        logger = PicchiLogger,
        tag = TAG,
        message = "updateNotify sessionId is empty",
        result = false
    )
    return try {
        val changed = Picchi.database.queryDatabase.sessionQueries.updateNotifyById(
            isNotify, sessionId
        )
        // A session id that matches no row leaves changed at 0 and yields false.
        changed > 0
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        ErrorLogger.logError("updateSessionStatus error:", e, PicchiLogger, TAG)
        false
    }
}

private const val TAG = "SessionDao"
