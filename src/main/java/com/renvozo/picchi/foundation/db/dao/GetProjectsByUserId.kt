/*
 * Lists the projects that belong to the provider's owner id, or to the stored guest id when there
 * is no owner id, and returns an empty list if neither yields an id.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.guest.readStoredGuestId
import com.renvozo.picchi.foundation.db.Project
import java.util.concurrent.CancellationException

internal suspend fun getProjectsByUserId(): List<Project> {
    val userId = Picchi.providerHolder.provider.ownerId() ?: readStoredGuestId() ?: ""
    // An empty id, whether both lookups were null or a stored value was blank, skips the query and
    // logs a warning.
    if (userId.isEmpty()) {
        PicchiLogger.warn("ProjectV2Dao", "getProjectsByUserId owner id is empty")
        return emptyList()
    }
    return try {
        val database = Picchi.database.queryDatabase
        database.projectV2Queries.selectProjectsV2ByUserId(userId).executeAsList()
    } catch (e: Exception) {
        // Cancellation passes through; for other errors the value returned by DaoErrorLogger
        // becomes the result.
        if (e is CancellationException) {
            throw e
        }
        DaoErrorLogger.logError("getProjectsByUserId error: ", e, PicchiLogger, "ProjectV2Dao")
    }
}
