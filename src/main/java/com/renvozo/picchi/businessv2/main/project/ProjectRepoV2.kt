package com.renvozo.picchi.businessv2.main.project

import app.editmessage.ProjectV2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.guest.readStoredGuestId
import com.renvozo.picchi.foundation.db.Project
import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus
import com.renvozo.picchi.foundation.db.dao.ProjectV2Dao
import com.renvozo.picchi.foundation.http.new_.function.ProjectApi
import java.util.Locale
import java.util.UUID
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import com.renvozo.picchi.businessv2.main.project.toProjectDetail

/**
 * The project list's repository: reads the server's copy through ProjectApi, reconciles it into
 * the local database through ProjectSyncHandler (local projects with pending changes are kept and
 * pushed back), and answers ProjectManagerCase from the local database.
 */
object ProjectRepoV2 {

    private const val TAG = "ProjectRepoV2"

    /**
     * Pulls the server's project list into the local database, pushes local pending projects, and
     * returns the user's local projects. When the list request fails, the local projects are
     * returned unchanged.
     */
    suspend fun refreshProjectList(): List<ProjectV2> {
        when (val result = ProjectApi.listProjects()) {
            is OperationResult.SuccessResult -> {
                ProjectSyncHandler.updateDBFromServer(result.data)
                ProjectSyncHandler.syncDBDataToServer(result.data)
            }

            is OperationResult.ErrorResult ->
                PicchiLogger.warn(TAG, "refreshProjectList failed: code=${result.errorCode}, message=${result.message}")
        }
        return ProjectV2Dao.getProjectsByUserId().orEmpty().map { it.toProjectDetail() }
    }

    /**
     * Reloads one project from the server into the local database and returns its local copy,
     * with its download status; null when the request fails or the project is not stored.
     */
    suspend fun fetchProjectDownloadStatus(projectId: String): ProjectV2? {
        when (val result = ProjectApi.getProjectDetail(projectId)) {
            is OperationResult.SuccessResult -> ProjectSyncHandler.updateSingleProjectFromServer(result.data)
            is OperationResult.ErrorResult -> {
                PicchiLogger.warn(TAG, "fetchProjectDownloadStatus failed: projectId=$projectId, message=${result.message}")
                return null
            }
        }
        return ProjectV2Dao.getProjectById(projectId)?.toProjectDetail()
    }

    /**
     * Deletes the project on the server, then locally; a server failure is returned and nothing
     * local is deleted.
     */
    suspend fun deleteProject(projectId: String): OperationResult<Unit> {
        val result = ProjectApi.deleteProject(projectId)
        if (result is OperationResult.SuccessResult && !ProjectV2Dao.deleteProjectsByIds(listOf(projectId))) {
            PicchiLogger.warn(TAG, "deleteProject: local delete failed, projectId=$projectId")
        }
        return result
    }

    /**
     * Creates the empty project that a create flow fills with conversations, and stores it for the
     * signed-in user as not yet synced (the local-create completion pushes it). Its expiry stays 0,
     * so the expiry counts from updatedAt until the server sets one.
     */
    @OptIn(ExperimentalTime::class)
    suspend fun createDefaultProject(): OperationResult<ProjectV2> {
        val now = Clock.System.now().epochSeconds
        val project = Project(
            // A signed-out device owns it by its guest number, as ProjectSyncHandler stores guest projects.
            UUID.randomUUID().toString().lowercase(Locale.ROOT), (Picchi.providerHolder.userId() ?: readStoredGuestId()).orEmpty(), readStoredGuestId(),
            "", false, emptyList(), emptyList(), ProjectDownloadStatus.COMPLETED, "", "",
            now, now, now, 0L, 0L, false,
        )
        if (!ProjectV2Dao.createProject(project)) {
            return OperationResult.ErrorResult(ErrorCode.SYSTEM_ERROR, "Failed to create project")
        }
        return OperationResult.SuccessResult2(project.toProjectDetail())
    }

    /** The locally stored project, or null when projectId is null or no row holds it. */
    suspend fun loadProject(projectId: String?): ProjectV2? =
        projectId?.let { ProjectV2Dao.getProjectById(it)?.toProjectDetail() }

    /**
     * Writes the project state back over its stored row, keeping the row's owner and deletion
     * time. fix = true marks the row as changed locally, so the next sync pushes it. False when the
     * project is not stored or the write fails.
     */
    suspend fun saveProject(project: ProjectV2, fix: Boolean): Boolean {
        val stored = ProjectV2Dao.getProjectById(project.id) ?: return false
        return ProjectV2Dao.insertOrReplaceProject(
            Project(
                project.id, stored.uid, stored.gnum, project.title, project.hint, project.covers,
                project.conversationIds, project.downloadStatus, project.loraTaskId,
                project.firstInferLoraTaskId, project.createdAt, project.updatedAt, project.editedAt,
                project.expiredAt, stored.deletedAt, stored.syncComplete && !fix,
            )
        )
    }

    /** Stores the project's LoRA task id locally; an error when no row was updated. */
    suspend fun updateLoraTaskId(projectId: String, loraTaskId: String): OperationResult<Unit> =
        if (ProjectV2Dao.updateTaskId(projectId, loraTaskId)) {
            OperationResult.SuccessResult2(Unit)
        } else {
            OperationResult.ErrorResult(ErrorCode.SYSTEM_ERROR, "Failed to update loraTaskId")
        }
}
