/*
 * Writes the inputs JSON string onto one session row and returns true only if a row changed. An
 * empty id returns false without logging, a missing row returns false, and errors are logged and
 * return false while cancellation is rethrown.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import java.util.concurrent.CancellationException

/**
 * 更新 Session 的 inputs
 */
internal suspend fun updateInputs(sessionId: String, inputsJson: String): Boolean {
    if (sessionId.isEmpty()) return false
    return try {
        val changed =
            Picchi.database.queryDatabase.sessionQueries.updateInputs(inputsJson, sessionId)
        changed > 0
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        ErrorLogger.logError("updateInputs error:", e, PicchiLogger, TAG)
        false
    }
}

private const val TAG = "SessionDao"
