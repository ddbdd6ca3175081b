/*
 * Stores a new task id on a project row, stamped with the current epoch seconds, and reports
 * whether any row changed; an empty id or any failure yields false.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import androidx.compose.material3.h_2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.AppLogger
import com.renvozo.picchi.businessv2.main.project.ProjectErrorLogger
import java.util.concurrent.CancellationException
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

private const val TAG = "ProjectV2Dao"

@OptIn(ExperimentalTime::class)
internal suspend fun updateTaskId(projectId: String, taskId: String): Boolean {
    if (projectId.isEmpty()) {
        return h_2.c(AppLogger, TAG, "updateTaskId projectId is empty", false)
    }
    return try {
        val now = Clock.System.now().epochSeconds
        // True only when at least one row was updated, so an unknown project id gives false.
        Picchi.database.queryDatabase.projectV2Dao().updateProjectV2TaskId(now, taskId, projectId) > 0
    } catch (e: Exception) {
        // Rethrown so coroutine cancellation still propagates instead of being logged as a failed
        // update.
        if (e is CancellationException) throw e
        ProjectErrorLogger.logError("updateTaskId error: ", e, AppLogger, TAG)
        false
    }
}
