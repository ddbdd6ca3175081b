package com.renvozo.picchi.businessv2.main.project

import app.editmessage.ProjectV2
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.db.dao.ProjectV2Dao
import com.renvozo.picchi.foundation.http.new_.function.ProjectApi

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
}
