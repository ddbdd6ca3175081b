/*
 * Replaces a project's conversation id list and stamps the current time in epoch seconds,
 * returning true only when at least one row changed.
 */
package com.renvozo.picchi.foundation.db.dao

import util.ResultFactory
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import java.util.concurrent.CancellationException
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

@OptIn(ExperimentalTime::class)
internal suspend fun updateConversationIds(projectId: String, conversationIds: List<String>): Boolean {
    if (projectId.isEmpty()) {
        // An empty id is logged and answered with false without touching the database.
        return ResultFactory.logAndReturn(PicchiLogger, "ProjectV2Dao", "updateConversationIds projectId is empty", false)
    }
    return try {
        // Seconds since the epoch, not milliseconds, are stored alongside the new ids.
        val currentTime = Clock.System.now().epochSeconds
        val database = Picchi.database.queryDatabase
        val rowsAffected = database.projectV2Queries.updateProjectV2ConversationIds(conversationIds, currentTime, projectId)
        // Zero affected rows, for example when no project has this id, gives false.
        rowsAffected > 0L
    } catch (e: Exception) {
        // Cancellation propagates; other exceptions are logged and yield false.
        if (e is CancellationException) {
            throw e
        }
        ErrorLogger.logError("updateConversationIds error: ", e, PicchiLogger, "ProjectV2Dao")
        false
    }
}
