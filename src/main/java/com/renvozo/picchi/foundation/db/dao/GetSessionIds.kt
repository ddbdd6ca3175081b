/*
 * Reads the session id list stored on one project row, falling back to an empty list on an empty
 * id, a missing row or a caught non-cancellation error.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import java.util.concurrent.CancellationException

suspend fun getSessionIds(projectId: String): List<String> {
    if (projectId.isEmpty()) return emptyList()
    try {
        // No matching row and a null column both give an empty list.
        return Picchi.database.queryDatabase.projectQueries.selectSessionIds(projectId).executeAsOneOrNull() ?: emptyList()
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        PicchiLogger.warn("ProjectListDao", "getSessionIds error: $e")
    }
    return emptyList()
}
