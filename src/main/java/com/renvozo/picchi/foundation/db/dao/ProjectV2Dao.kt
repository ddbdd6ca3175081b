/*
 * Reads and writes project rows through the projectV2 queries of Picchi.database. Write methods
 * reject an empty id with a logged false, run one statement or a transaction, and turn the
 * affected-row count into a Boolean, while read methods return null on failure so it differs from
 * an empty list. Caught exceptions are logged through ErrorLogger, but a CancellationException is
 * rethrown so coroutine cancellation still propagates. Methods from createProject on run their
 * body inside onDatabase, while the first four call the queries directly in the caller's context.
 * Timestamps written here are epoch seconds.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.business.guest.readStoredGuestId
import util.ResultFactory
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import com.renvozo.picchi.foundation.db.Project
import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus
import com.renvozo.picchi.foundation.db.onDatabase
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

/**
 * The OptIn covers kotlin.time.Clock, which is marked experimental, for every member; the inner
 * OptIn annotations repeat it.
 */
@OptIn(ExperimentalTime::class)
object ProjectV2Dao {


    /**
     * 修改项目 hint
     */
    suspend fun updateHint(projectId: String, hint: Boolean): Boolean {
        // An empty id is turned away before any query runs, returning what logAndReturn yields for
        // the false passed to it.
        if (projectId.isEmpty()) {
            return ResultFactory.logAndReturn(
                PicchiLogger.instance, "ProjectV2Dao", "updateHint projectId is empty", false
            )
        }
        return try {
            // updated_at is refreshed along with hint, in whole seconds since the epoch, not
            // milliseconds as in ExpiryChecker.
            val updateTime = Clock.System.now().epochSeconds
            val rows = Picchi.database.queryDatabase.projectV2Queries.updateProjectV2Hint(
                hint = hint, updated_at = updateTime, id = projectId
            )
            // rows is the number of updated rows, so an id with no matching project gives 0 and
            // therefore false.
            rows > 0
        } catch (e: Exception) {
            // On the JVM this Kotlin CancellationException is a typealias of the
            // java.util.concurrent one used below, so both checks match the same type; rethrowing
            // keeps cancellation from being reported as a false result.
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
            // Unlike updateHint and updateTaskId, updated_at is not changed here.
            val rows = Picchi.database.queryDatabase.projectV2Queries.updateProjectV2SyncComplete(id = projectId, sync_complete = syncComplete)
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
        // An empty list returns false, the same result as a failed update.
        if (projectIds.isEmpty()) {
            return ResultFactory.logAndReturn(
                PicchiLogger.instance, "ProjectV2Dao", "updateSyncCompleteByIds projectIds is empty", false
            )
        }
        return try {
            // One statement updates all listed ids; the result is true when at least one of them
            // matched, so some ids may be missing without it showing.
            val rows = Picchi.database.queryDatabase.projectV2Queries.updateProjectsV2SyncComplete(sync_complete = syncComplete, id = projectIds)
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
            // task_id is NOT NULL, so a null taskId is stored as an empty string; updated_at is refreshed
            // either way.
            val updateTime = Clock.System.now().epochSeconds
            val rows = Picchi.database.queryDatabase.projectV2Queries.updateProjectV2TaskId(
                updated_at = updateTime, task_id = taskId.orEmpty(), id = projectId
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

    /**
     * Runs inside onDatabase, and both projectId and uid must be non-empty. Because the insert is
     * insert-or-replace, a row conflicting with an existing one is replaced rather than making the
     * call fail.
     */
    suspend fun createProject(project: Project): Boolean = onDatabase {
        if (project.projectId.isEmpty() || project.uid.isEmpty()) {
            return@onDatabase ResultFactory.logAndReturn(
                PicchiLogger.instance,
                "ProjectV2Dao",
                "createProject params is empty",
                false
            )
        }

        return@onDatabase try {
            val rowId =
                Picchi.database.queryDatabase.projectV2Queries.insertOrReplaceProjectV2(project)
            // The returned value is treated as a row id, so any positive value counts as success.
            rowId > 0
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "createProject error: ",
                e,
                PicchiLogger.instance,
                "ProjectV2Dao"
            )
            // Besides the log, a failed create is also sent to reportToDriver with the exception
            // message.
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "ProjectV2Dao",
                    "desc" to "Failed to create project on db: ${e.message}"
                )
            )
            false
        }
    }

    /**
     * Same write as createProject but without the id and uid checks, so a project with empty ids
     * reaches the database.
     */
    suspend fun insertOrReplaceProject(project: Project): Boolean = onDatabase {
        return@onDatabase try {
            val rowId =
                Picchi.database.queryDatabase.projectV2Queries.insertOrReplaceProjectV2(project)
            rowId > 0
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "insertOrReplaceProject error: ",
                e,
                PicchiLogger.instance,
                "ProjectV2Dao"
            )
            Picchi.mainCase.reportToDriver(
                mapOf(
                    "name" to "ProjectV2Dao",
                    "desc" to "insertOrReplaceProject error: ${e.message}"
                )
            )
            false
        }
    }

    /**
     * All projects are written inside one transaction, so a failure on any one rolls back the
     * whole batch and returns false.
     */
    suspend fun insertOrReplaceProjects(projects: List<Project>): Boolean = onDatabase {
        return@onDatabase try {
            Picchi.database.queryDatabase.transaction {
                projects.forEach { project ->
                    Picchi.database.queryDatabase.projectV2Queries.insertOrReplaceProjectV2(project)
                }
            }
            // Row ids are ignored here, and an empty list also gives true.
            true
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "insertOrReplaceProjects error: ",
                e,
                PicchiLogger.instance,
                "ProjectV2Dao"
            )
            false
        }
    }


    /**
     * Sets the download status and updated_at for one project; the result is true only if a row
     * with projectId was updated.
     */
    suspend fun updateDownloadStatus(
        projectId: String, status: ProjectDownloadStatus
    ): Boolean =
        onDatabase {
            if (projectId.isEmpty()) {
                return@onDatabase ResultFactory.logAndReturn(
                    PicchiLogger.instance,
                    "ProjectV2Dao",
                    "updateDownloadStatus projectId is empty",
                    false
                )
            }
            return@onDatabase try {
                @OptIn(ExperimentalTime::class) val updatedAt =
                    Clock.System.now().epochSeconds
                val rowId =
                    Picchi.database.queryDatabase.projectV2Queries.updateProjectV2DownloadStatus(
                        status, updatedAt, projectId
                    )
                rowId > 0
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                ErrorLogger.logError(
                    "updateDownloadStatus error: ", e, PicchiLogger.instance, "ProjectV2Dao"
                )
                false
            }
        }

    suspend fun updateLoraId(
        projectId: String, loraId: String?
    ): Boolean = onDatabase {
        if (projectId.isEmpty()) return@onDatabase ResultFactory.logAndReturn(
            PicchiLogger.instance, "ProjectV2Dao", "updateTitle projectId is empty", false
        )
        // The arguments are positional and follow updateTaskId's named order: updated_at, then
        // task_id, then id.
        return@onDatabase try {
            @OptIn(ExperimentalTime::class) val updatedAt =
                Clock.System.now().epochSeconds
            // task_id is NOT NULL, so a null loraId is stored as an empty string.
            val rowId = Picchi.database.queryDatabase.projectV2Queries.updateProjectV2TaskId(
                updatedAt, loraId.orEmpty(), projectId
            )
            rowId > 0
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "updateTitle error: ", e, PicchiLogger.instance, "ProjectV2Dao"
            )
            false
        }
    }

    /**
     * The arguments to updateProjectV2Title are positional: updated time, then title, then id;
     * swapping title and id would still compile, since both are String.
     */
    suspend fun updateTitle(
        projectId: String, title: String
    ): Boolean = onDatabase {
        if (projectId.isEmpty()) {
            return@onDatabase ResultFactory.logAndReturn(
                PicchiLogger.instance,
                "ProjectV2Dao",
                "updateTitle projectId is empty",
                false
            )
        }

        return@onDatabase try {
            @OptIn(ExperimentalTime::class) val updatedAt =
                Clock.System.now().epochSeconds
            val rowId = Picchi.database.queryDatabase.projectV2Queries.updateProjectV2Title(
                updatedAt, title, projectId
            )
            rowId > 0
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "updateTitle error: ", e, PicchiLogger.instance, "ProjectV2Dao"
            )
            false
        }
    }

    /**
     * Projects are soft-deleted: the rows stay and get a deletion time, which getProjectsByUserId
     * filters out.
     */
    suspend fun deleteProjectsByIds(projectIds: List<String>): Boolean = onDatabase {
        if (projectIds.isEmpty()) {
            return@onDatabase ResultFactory.logAndReturn(
                PicchiLogger.instance,
                "ProjectV2Dao",
                "deleteProjectsByIds params is empty",
                false
            )
        }
        return@onDatabase try {
            Picchi.database.queryDatabase.transaction {
                // Clock is read once per id, so ids in one batch can get timestamps a second
                // apart; the same value is passed for both time arguments.
                projectIds.forEach { projectId ->
                    @OptIn(ExperimentalTime::class) val deletedAt =
                        Clock.System.now().epochSeconds
                    Picchi.database.queryDatabase.projectV2Queries.softDeleteProjectV2ById(
                        projectId, deletedAt, deletedAt
                    )
                }
            }
            // The result is true once the transaction commits, even if none of the ids matched a
            // row.
            true
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "deleteProjectsByIds error: ",
                e,
                PicchiLogger.instance,
                "ProjectV2Dao"
            )
            false
        }
    }

    /**
     * Takes the signed-in user id from providerHolder, not from a parameter; unlike
     * getProjectsByUserId, there is no guest fallback here.
     */
    suspend fun deleteProjectsByUserId(): Boolean = onDatabase {
        val uid = Picchi.providerHolder.userId()
        if (uid.isNullOrEmpty()) {
            return@onDatabase ResultFactory.logAndReturn(
                PicchiLogger.instance,
                "ProjectV2Dao",
                "deleteProjectsByUserId uid is empty",
                false
            )
        }
        // There is no try/catch here, so a failing query propagates to the caller instead of
        // becoming false.
        return@onDatabase Picchi.database.queryDatabase.transactionWithResult {
            @OptIn(ExperimentalTime::class) val deletedAt =
                Clock.System.now().epochSeconds
            val rowId = Picchi.database.queryDatabase.projectV2Queries.deleteProjectsV2ByUid(
                deletedAt, uid
            )
            // The >= 0 test makes an account with no projects count as success: 0 deleted rows
            // still returns true.
            rowId >= 0
        }
    }

    suspend fun deleteGuestProjectsByGnum(gnum: String): Boolean = onDatabase {
        if (gnum.isEmpty()) {
            return@onDatabase ResultFactory.logAndReturn(
                PicchiLogger.instance,
                "ProjectV2Dao",
                "deleteGuestProjectsByGnum gnum is empty",
                false
            )
        }
        return@onDatabase try {
            // The ids are collected before the delete so the cleanup below knows which projects
            // were removed.
            val localProjects =
                Picchi.database.queryDatabase.projectV2Queries.selectProjectV2IdsByGnum(gnum)
                    .executeAsList()
            val ret =
                Picchi.database.queryDatabase.projectV2Queries.deleteProjectsV2ByGnum(gnum)
            // ret is the deleted row count, so a gnum with no projects still reaches the cleanup
            // and returns true.
            if (ret >= 0) {
                // 删除对应的人脸选择
                Picchi.database.queryDatabase.portraitFaceSelectionQueries.deletePortraitFaceSelections(
                    localProjects
                )
                // File cleanup is launched on Picchi.scope with Dispatchers.IO and not awaited:
                // the method returns true before the files are removed, and errors there do not
                // change the result.
                Picchi.scope.launch(Dispatchers.IO) {
                    if (localProjects.isNotEmpty()) {
                        deleteGuestProjectFiles(localProjects)
                    }
                }
                true
            } else {
                false
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "deleteGuestProjectsByGnum error: ",
                e,
                PicchiLogger.instance,
                "ProjectV2Dao"
            )
            false
        }
    }

    /**
     * null means the query failed; an empty list means there are no rows.
     */
    suspend fun getAllProjects(): List<Project>? = onDatabase {
        return@onDatabase try {
            Picchi.database.queryDatabase.projectV2Queries.selectAllProjectsV2().executeAsList()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "getAllProjects error: ", e, PicchiLogger.instance, "ProjectV2Dao"
            )
            return@onDatabase null
        }
    }

    suspend fun getProjectById(projectId: String): Project? = onDatabase {
        return@onDatabase try {
            // executeAsOneOrNull gives null for no match and throws for more than one row, which
            // the catch also turns into null, so null cannot tell a missing project from a
            // failure.
            Picchi.database.queryDatabase.projectV2Queries.selectProjectV2ById(projectId)
                .executeAsOneOrNull()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "getProjectById error: ", e, PicchiLogger.instance, "ProjectV2Dao"
            )
            return@onDatabase null
        }
    }

    /**
     * The elvis fallback applies only when userId() is null: an empty user id is not replaced by
     * the guest id and ends in the null return.
     */
    suspend fun getProjectsByUserId(): List<Project>? = onDatabase {
        // A guest's projects are stored under the stored guest id, so that id stands in for the user's.
        val uid = Picchi.providerHolder.userId() ?: readStoredGuestId()
        // Without a user or guest id this returns null, not an empty list.
        if (uid.isNullOrEmpty()) {
            return@onDatabase null
        }
        return@onDatabase try {
            // deleteProjectsByIds only marks rows deleted (deleted_at, 0 = not deleted): those are not the user's list.
            Picchi.database.queryDatabase.projectV2Queries.selectProjectsV2ByUserId(uid).executeAsList().filter { it.deletedAt == 0L }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "getProjectsByUserId error: ", e, PicchiLogger.instance, "ProjectV2Dao"
            )
            return@onDatabase null
        }
    }
}
