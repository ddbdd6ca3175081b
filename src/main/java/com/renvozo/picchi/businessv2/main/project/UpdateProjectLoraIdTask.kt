/*
 * A scheduler task that reloads the project by id and copies its loraTaskId into the case's
 * project state.
 */
package com.renvozo.picchi.businessv2.main.project

import com.renvozo.picchi.basic.scheduler.SuspendTask

/**
 * 更新项目的 loraTaskId
 */
class UpdateProjectLoraIdTask(private val projectCase: ProjectCaseV2) : SuspendTask {

    override suspend fun run() {
        val projectState = projectCase.projectState
        val project = ProjectRepoV2.loadProject(projectCase.projectId)
        // A missing project or an empty loraTaskId leaves the state unchanged.
        if (project != null && project.loraTaskId.isNotEmpty()) {
            // If the state holds no value yet, this is null and nothing is written.
            val updated = projectState.value?.copy(loraTaskId = project.loraTaskId)
            if (updated != null) {
                projectState.value = updated
            }
        }
    }
}
