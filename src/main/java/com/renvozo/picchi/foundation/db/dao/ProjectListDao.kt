/*
 * Creates and deletes project rows through projectQueries, running each database access inside
 * onDatabase and turning the outcome into a Boolean. Creation builds a Project2 with fixed
 * starting fields for the current uid and succeeds only when the insert count is positive. Each
 * delete path first selects rows (expired, by id, or by the current uid) and hands them to
 * deleteProjects, and an empty selection counts as success. Failures are logged rather than
 * thrown, except CancellationException, which is rethrown so coroutine cancellation still
 * propagates.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.renvozo.picchi.foundation.db.dao

import util.ResultFactory
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import com.renvozo.picchi.foundation.db.Project2
import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus
import com.renvozo.picchi.foundation.db.onDatabase
import java.util.concurrent.CancellationException
import kotlin.time.Clock

/**
 * 工程
 */
class ProjectListDao {

    /**
     * 创建工程
     * @param projectId 工程id
     * @param title 标题
     * @return 是否创建成功
     */
    suspend fun createProject(
        projectId: String,
        title: String,
    ): Boolean = onDatabase {
        // An empty projectId or a missing uid both return false before any timestamp is taken or
        // insert is tried.
        if (projectId.isEmpty() || Picchi.urlProviderWrapper.getCurrentUid()
                .isNullOrEmpty()
        ) {
            return@onDatabase ResultFactory.logAndReturn(
                PicchiLogger,
                TAG,
                "createProject projectId is empty or uid is empty",
                false
            )
        }
        // One timestamp feeds created_at, updated_at, edited_at and the expiry offset, so all of
        // them start from the same instant.
        val now = Clock.System.now().toEpochMilliseconds()
        try {
            val inserted = Picchi.database.queryDatabase.projectQueries
                .insertOrReplaceProject(
                    Project2(
                        id = projectId,
                        user_id = Picchi.urlProviderWrapper.getCurrentUid().orEmpty(),
                        title = title,
                        hint = false,
                        covers = emptyList(),
                        session_ids = emptyList(),
                        created_at = now,
                        updated_at = now,
                        // 7天后过期
                        expired_at = now + 604800000,
                        edited_at = now,
                        status = "Init",
                        progress = 0,
                        estimated = 0,
                        download_status = ProjectDownloadStatus.COMPLETED,
                        session_id = ""
                    )
                )
            // A zero count falls through to the final false, the same result as a caught
            // exception.
            if (inserted > 0) {
                return@onDatabase true
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // Any other exception is logged and the method returns false instead of throwing.
            ErrorLogger.logError("createProject error: ", e, PicchiLogger, TAG)
        }
        false
    }

    /**
     * 删除过期工程
     */
    suspend fun deleteExpiredProject(): Boolean {
        val curTimeMillis = Clock.System.now().toEpochMilliseconds()
        PicchiLogger.info(TAG, "deleteExpiredProject curTime is $curTimeMillis")
        // All projects are loaded and then filtered in memory by isExpired, given each row's
        // updated_at and expired_at; only the filtered list leaves the onDatabase block.
        val expiredProjectsList = onDatabase {
            Picchi.database.queryDatabase.projectQueries
                .selectAllProjects().executeAsList()
                .filter {
                    isExpired(it.updated_at, it.expired_at)
                }
        }

        // When nothing matches, the result is true and deleteProjects is not called.
        if (expiredProjectsList.isEmpty()) {
            return true
        }

        return deleteProjects(expiredProjectsList)
    }

    /**
     * 根据projectId删除工程
     */
    suspend fun deleteProjectById(projectId: String): Boolean {
        // Wrapping the lookup keeps a query failure (ErrorResult) apart from a row that does not
        // exist (SuccessResult2 holding null).
        val project: OperationResult<Project2> = onDatabase {
            try {
                val projectInfo: Project2? = Picchi.database.queryDatabase.projectQueries
                    .selectProjectById(projectId).executeAsOneOrNull()
                if (projectInfo != null) {
                    OperationResult.SuccessResult2(projectInfo)
                } else {
                    OperationResult.SuccessResult2(null)
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                PicchiLogger.warn(
                    TAG,
                    "deleteProjectById getProject error:${e}"
                )
                OperationResult.ErrorResult("getProject error:${e}")
            }
        }
        // A lookup error gives false, while a missing project gives true, as if the row were
        // already deleted.
        return when (project) {
            is OperationResult.ErrorResult -> false
            is OperationResult.SuccessResult2 -> {
                val projectInfo = project.data ?: return ResultFactory.logAndReturn(
                    PicchiLogger,
                    TAG,
                    "deleteProjectById projectId is not exist",
                    true
                )
                deleteProjects(listOf(projectInfo))
            }
        }
    }

    /**
     * 根据uid删除工程
     */
    suspend fun deleteProjectByUid(): Boolean {
        // The uid is read once here and reused for the select, so the check and the query use the
        // same value.
        val uid = Picchi.urlProviderWrapper.getCurrentUid()
        if (uid.isNullOrEmpty()) {
            return ResultFactory.logAndReturn(
                PicchiLogger,
                TAG,
                "deleteProjectByUid uid is null, delete fail",
                false
            )
        }
        val result = onDatabase {
            Picchi.database.queryDatabase.projectQueries
                .selectProjectsByUserId(uid).executeAsList()
        }
        // No projects for this uid counts as success without calling deleteProjects.
        if (result.isEmpty()) {
            return true
        }
        return deleteProjects(result)
    }

    companion object {
        private const val TAG = "ProjectListDao"
    }
}
