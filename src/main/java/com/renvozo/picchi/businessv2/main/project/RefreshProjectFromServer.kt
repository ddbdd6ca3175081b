/*
 * Refreshes the cached project's update time from the server's download-status record and keeps
 * every other field of the cached project.
 */
package com.renvozo.picchi.businessv2.main.project

import app.editmessage.ProjectV2
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.Result2
import com.renvozo.picchi.business.ErrorCode

internal suspend fun ProjectCaseV2.refreshProject(): Result2<ProjectV2> {
    val retrievedProject = projectId?.let { ProjectRepoV2.fetchProjectDownloadStatus(it) }
    val originalProject = projectState.value

    // A missing project id, a null fetch result or no cached project all produce a Failure and
    // leave projectState untouched.
    if (retrievedProject == null || originalProject == null) {
        val message = "[refreshProject] Failed to refresh project from server: projectId=$projectId"
        PicchiLogger.warn("ProjectCaseV2", message)
        return Result2.Failure(ErrorCode.UNDEFINED, "Failed to refresh project")
    }

    val refreshedProject = originalProject.copy(updatedAt = retrievedProject.updatedAt)
    projectState.value = refreshedProject
    return Result2.Success(refreshedProject)
}
