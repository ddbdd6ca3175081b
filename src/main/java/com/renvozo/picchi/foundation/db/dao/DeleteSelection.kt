/*
 * Deletes one project's saved face selection and returns true unless the delete throws. An empty
 * id skips the database.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import java.util.concurrent.CancellationException

/** 删除单条选择。 */
suspend fun deleteSelection(projectId: String): Boolean {
    if (projectId.isEmpty()) return true
    var ok = false
    try {
        val affected = Picchi.database.queryDatabase.portraitFaceSelectionQueries.deletePortraitFaceSelection(projectId)
        // Zero matched rows still counts as success, so false only means an exception was caught.
        ok = affected >= 0
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        ErrorLogger.logError("deleteSelection error: ", e, PicchiLogger, "PortraitFaceSelectionDao")
    }
    return ok
}
