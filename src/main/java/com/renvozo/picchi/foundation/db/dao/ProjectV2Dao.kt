package com.renvozo.picchi.foundation.db.dao

import util.ResultFactory
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

@OptIn(ExperimentalTime::class)
object ProjectV2Dao {


    /**
     * 修改项目 hint
     */
    suspend fun updateHint(projectId: String, hint: Boolean): Boolean {
        // An empty id returns false without running a query.
        if (projectId.isEmpty()) {
            return ResultFactory.logAndReturn(
                PicchiLogger.instance, "ProjectV2Dao", "updateHint projectId is empty", false
            )
        }
        return try {
            // updated_at is stored in epoch seconds, not milliseconds.
            val updateTime = Clock.System.now().epochSeconds
            val rows = Picchi.database.queryDatabase.projectV2Queries.updateProjectV2Hint(
                hint = hint, updated_at = updateTime, projectId = projectId
            )
            // True only if at least one row matched; an unknown id gives false.
            rows > 0
        } catch (e: Exception) {
            // Rethrow cancellation so the coroutine still cancels instead of being logged and
            // turned into false.
            if (e is kotlin.coroutines.cancellation.CancellationException) {
                throw e
            }
            ErrorLogger.logError("updateHint error: ", e, PicchiLogger.instance, "ProjectV2Dao")
            false
        }
    }

    /**
     * 修改项目同步完成状态
     */
    suspend fun updateSyncComplete(projectId: String, syncComplete: Boolean): Boolean {
        if (projectId.isEmpty()) {
            return ResultFactory.logAndReturn(
                PicchiLogger.instance, "ProjectV2Dao", "updateSyncComplete projectId is empty", false
            )
        }
        return try {
            // Unlike the other updates, this one leaves updated_at unchanged.
            val rows = Picchi.database.queryDatabase.projectV2Queries.updateProjectV2SyncComplete(
                syncComplete = syncComplete, projectId = projectId
            )
            rows > 0
        } catch (e: Exception) {
            if (e is kotlin.coroutines.cancellation.CancellationException) {
                throw e
            }
            ErrorLogger.logError("updateSyncComplete error: ", e, PicchiLogger.instance, "ProjectV2Dao")
            false
        }
    }

    /**
     * 批量修改项目同步完成状态
     */
    suspend fun updateSyncCompleteByIds(projectIds: List<String>, syncComplete: Boolean): Boolean {
        // An empty list returns false without running a query.
        if (projectIds.isEmpty()) {
            return ResultFactory.logAndReturn(
                PicchiLogger.instance, "ProjectV2Dao", "updateSyncCompleteByIds projectIds is empty", false
            )
        }
        return try {
            val rows = Picchi.database.queryDatabase.projectV2Queries.updateProjectsV2SyncComplete(
                syncComplete = syncComplete, projectIds = projectIds
            )
            // True if any row changed, even when some ids matched nothing.
            rows > 0
        } catch (e: Exception) {
            if (e is kotlin.coroutines.cancellation.CancellationException) {
                throw e
            }
            ErrorLogger.logError("updateSyncCompleteByIds error: ", e, PicchiLogger.instance, "ProjectV2Dao")
            false
        }
    }

    /**
     * 修改项目 taskId
     */
    suspend fun updateTaskId(projectId: String, taskId: String?): Boolean {
        if (projectId.isEmpty()) {
            return ResultFactory.logAndReturn(
                PicchiLogger.instance, "ProjectV2Dao", "updateTaskId projectId is empty", false
            )
        }
        return try {
            // A null taskId is passed to the query unchanged; updated_at is refreshed either way.
            val updateTime = Clock.System.now().epochSeconds
            val rows = Picchi.database.queryDatabase.projectV2Queries.updateProjectV2TaskId(
                updated_at = updateTime, task_id = taskId, projectId = projectId
            )
            rows > 0
        } catch (e: Exception) {
            if (e is kotlin.coroutines.cancellation.CancellationException) {
                throw e
            }
            ErrorLogger.logError("updateTaskId error: ", e, PicchiLogger.instance, "ProjectV2Dao")
            false
        }
    }
}
