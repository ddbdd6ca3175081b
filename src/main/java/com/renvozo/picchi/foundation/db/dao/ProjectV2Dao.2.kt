package com.renvozo.picchi.foundation.db.dao

import androidx.compose.ui.graphics.colorspace.g_2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.main.MainCase
import com.renvozo.picchi.businessv2.main.portraitdistinguish.ErrorLogger
import com.renvozo.picchi.foundation.db.Project
import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus
import com.renvozo.picchi.foundation.db.onDatabase
import dispatchers.IoDispatcher
import java.util.concurrent.CancellationException
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.launch
import util.ResultFactory

object ProjectV2Dao {
    /**
     * Rejects a project with an empty projectId or uid before touching the database;
     * insertOrReplaceProject has no such check.
     */
    suspend fun createProject(project: Project): Boolean = onDatabase {
        if (project.projectId.isEmpty() || project.uid.isEmpty()) {
            return@onDatabase ResultFactory.logAndReturn(
                PicchiLogger.Companion.instance,
                "ProjectV2Dao",
                "createProject params is empty",
                false
            )
        }

        return@onDatabase try {
            val rowId =
                Picchi.database.queryDatabase.projectV2Queries.insertOrReplaceProjectV2(project)
            // Only a positive row id counts as a successful write.
            rowId > 0
        } catch (e: Exception) {
            // Rethrown so that coroutine cancellation stops the caller instead of being reported
            // as a failed write.
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "createProject error: ",
                e,
                PicchiLogger.Companion.instance,
                "ProjectV2Dao"
            )
            // Failures are also reported through MainCase, beyond the local error log.
            MainCase.reportToDriver(
                Picchi.mainCase, mapOf(
                    "name" to "ProjectV2Dao",
                    "desc" to "Failed to create project on db: ${e.message}"
                )
            )
            false
        }
    }

    suspend fun insertOrReplaceProject(project: Project): Boolean = onDatabase {
        return@onDatabase try {
            val rowId =
                Picchi.database.queryDatabase.projectV2Queries.insertOrReplaceProjectV2(project)
            rowId > 0
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            g_2.a(
                "insertOrReplaceProject error: ",
                e.message,
                PicchiLogger.Companion.instance,
                "ProjectV2Dao"
            )
            MainCase.reportToDriver(
                Picchi.mainCase, mapOf(
                    "name" to "ProjectV2Dao",
                    "desc" to "insertOrReplaceProject error: ${e.message}"
                )
            )
            false
        }
    }

    suspend fun insertOrReplaceProjects(projects: List<Project>): Boolean = onDatabase {
        return@onDatabase try {
            // All inserts commit together or none do. An empty list commits nothing and still
            // returns true.
            Picchi.database.queryDatabase.transaction {
                projects.forEach { project ->
                    Picchi.database.queryDatabase.projectV2Queries.insertOrReplaceProjectV2(project)
                }
            }
            // Row results are not checked here, so true means only that no exception was thrown.
            true
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "insertOrReplaceProjects error: ",
                e,
                PicchiLogger.Companion.instance,
                "ProjectV2Dao"
            )
            false
        }
    }


    suspend fun updateDownloadStatus(
        projectId: String, status: ProjectDownloadStatus
    ): Boolean =
        onDatabase {
            if (projectId.isEmpty()) {
                return@onDatabase ResultFactory.logAndReturn(
                    PicchiLogger.Companion.instance,
                    "ProjectV2Dao",
                    "updateDownloadStatus projectId is empty",
                    false
                )
            }
            return@onDatabase try {
                // The timestamp is in whole epoch seconds, so 1.9 s after the epoch is stored as
                // 1.
                @OptIn(ExperimentalTime::class) val updatedAt =
                    Clock.System.now().epochSeconds
                val rowId =
                    Picchi.database.queryDatabase.projectV2Queries.updateProjectV2DownloadStatus(
                        status, updatedAt, projectId
                    )
                // Zero means no row matched projectId, and false is returned.
                rowId > 0
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                ErrorLogger.logError(
                    "updateDownloadStatus error: ", e, PicchiLogger.Companion.instance, "ProjectV2Dao"
                )
                false
            }
        }

    suspend fun updateLoraId(
        projectId: String, loraId: String?
    ): Boolean = onDatabase {
        // An empty projectId returns false without a database call.
        if (projectId.isEmpty()) return@onDatabase ResultFactory.logAndReturn(
            PicchiLogger.Companion.instance, "ProjectV2Dao", "updateTitle projectId is empty", false
        )
        return@onDatabase try {
            @OptIn(ExperimentalTime::class) val updatedAt =
                Clock.System.now().epochSeconds
            // loraId may be null, and the null is passed through to the query.
            val rowId = Picchi.database.queryDatabase.projectV2Queries.updateProjectV2TaskId(
                updatedAt, loraId, projectId
            )
            rowId > 0
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "updateTitle error: ", e, PicchiLogger.Companion.instance, "ProjectV2Dao"
            )
            false
        }
    }

    suspend fun updateTitle(
        projectId: String, title: String
    ): Boolean = onDatabase {
        if (projectId.isEmpty()) {
            return@onDatabase ResultFactory.logAndReturn(
                PicchiLogger.Companion.instance,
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
                "updateTitle error: ", e, PicchiLogger.Companion.instance, "ProjectV2Dao"
            )
            false
        }
    }

    /**
     * The return type is inferred from the block, which yields Boolean on every path.
     */
    suspend fun updateSyncComplete(projectId: String, syncComplete: Boolean) = onDatabase {
        if (projectId.isEmpty()) {
            return@onDatabase ResultFactory.logAndReturn(
                PicchiLogger.Companion.instance,
                "ProjectV2Dao",
                "updateSyncComplete params is empty",
                false
            )
        }
        return@onDatabase try {
            @OptIn(ExperimentalTime::class) val editedAt =
                Clock.System.now().epochSeconds
            val rowId = Picchi.database.queryDatabase.projectV2Queries.updateProjectV2SyncComplete(
                editedAt, syncComplete, projectId
            )
            rowId > 0
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "updateSyncComplete error: ",
                e,
                PicchiLogger.Companion.instance,
                "ProjectV2Dao"
            )
            false
        }
    }

    /**
     * An empty id list is rejected with false instead of running an empty transaction.
     */
    suspend fun deleteProjectsByIds(projectIds: List<String>): Boolean = onDatabase {
        if (projectIds.isEmpty()) {
            return@onDatabase ResultFactory.logAndReturn(
                PicchiLogger.Companion.instance,
                "ProjectV2Dao",
                "deleteProjectsByIds params is empty",
                false
            )
        }
        return@onDatabase try {
            Picchi.database.queryDatabase.transaction {
                projectIds.forEach { projectId ->
                    @OptIn(ExperimentalTime::class) val deletedAt =
                        Clock.System.now().epochSeconds
                    Picchi.database.queryDatabase.projectV2Queries.deleteProjectsV2ById(
                        deletedAt, projectId
                    )
                }
            }
            // Per-id results are not checked, so ids with no matching row still give true.
            true
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "deleteProjectsByIds error: ",
                e,
                PicchiLogger.Companion.instance,
                "ProjectV2Dao"
            )
            false
        }
    }

    /**
     * Unlike the other methods, there is no catch here, so a database error reaches the caller
     * instead of becoming false.
     */
    suspend fun deleteProjectsByUserId(): Boolean = onDatabase {
        val uid = Picchi.providerHolder.userProvider.userId()
        if (uid.isNullOrEmpty()) {
            return@onDatabase ResultFactory.logAndReturn(
                PicchiLogger.Companion.instance,
                "ProjectV2Dao",
                "deleteProjectsByUserId uid is empty",
                false
            )
        }
        return@onDatabase Picchi.database.queryDatabase.transactionWithResult {
            @OptIn(ExperimentalTime::class) val deletedAt =
                Clock.System.now().epochSeconds
            val rowId = Picchi.database.queryDatabase.projectV2Queries.deleteProjectsV2ByUid(
                deletedAt, uid
            )
            // A user with no projects deletes zero rows and still gets true.
            rowId >= 0
        }
    }

    /**
     * Removes every project stored under this gnum, then cleans up the face selections and related
     * data for the removed ids.
     */
    suspend fun deleteGuestProjectsByGnum(gnum: String): Boolean = onDatabase {
        if (gnum.isEmpty()) {
            return@onDatabase ResultFactory.logAndReturn(
                PicchiLogger.Companion.instance,
                "ProjectV2Dao",
                "deleteGuestProjectsByGnum gnum is empty",
                false
            )
        }
        // The ids must be read before the delete, since afterwards the query would find no rows to
        // clean up after.
        return@onDatabase try {
            val localProjects =
                Picchi.database.queryDatabase.projectV2Queries.selectProjectIdsByGnum(gnum)
                    .executeAsList()
            val ret =
                Picchi.database.queryDatabase.projectV2Queries.deleteProjectsV2ByGnum(gnum)
            // Zero deleted rows still counts as success, so the face selection cleanup runs even
            // when nothing matched.
            if (ret >= 0) {
                // 删除对应的人脸选择
                Picchi.database.queryDatabase.portraitFaceSelectionQueries.deletePortraitFaceSelections(
                    localProjects
                )
                // Launched on the app scope and not awaited, so true is returned before this batch
                // finishes and the work outlives the caller's coroutine.
                Picchi.scope.launch(IoDispatcher.dispatcher) {
                    if (localProjects.isNotEmpty()) {
                        deleteProjectsByGnumBatch(localProjects)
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
                PicchiLogger.Companion.instance,
                "ProjectV2Dao"
            )
            false
        }
    }

    /**
     * Null means the query failed, while an empty list means there are no projects.
     */
    suspend fun getAllProjects(): List<Project>? = onDatabase {
        return@onDatabase try {
            Picchi.database.queryDatabase.projectV2Queries.selectAllProjectsV2().executeAsList()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "getAllProjects error: ", e, PicchiLogger.Companion.instance, "ProjectV2Dao"
            )
            return@onDatabase null
        }
    }

    suspend fun getProjectById(projectId: String): Project? = onDatabase {
        return@onDatabase try {
            // Null here means either no such project or a failed query.
            Picchi.database.queryDatabase.projectV2Queries.selectProjectV2ById(projectId)
                .executeAsOneOrNull()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "getProjectById error: ", e, PicchiLogger.Companion.instance, "ProjectV2Dao"
            )
            return@onDatabase null
        }
    }

    suspend fun getProjectsByUserId(): List<Project>? = onDatabase {
        val uid = Picchi.providerHolder.userProvider.userId()
        // Without a signed-in user this returns null, not an empty list.
        if (uid.isNullOrEmpty()) {
            return@onDatabase null
        }
        return@onDatabase try {
            Picchi.database.queryDatabase.projectV2Queries.selectProjectsV2ByUid(uid).executeAsList()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            ErrorLogger.logError(
                "getProjectsByUserId error: ", e, PicchiLogger.Companion.instance, "ProjectV2Dao"
            )
            return@onDatabase null
        }
    }

}
