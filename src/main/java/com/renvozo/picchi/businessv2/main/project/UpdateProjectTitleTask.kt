/*
 * A scheduler task that fetches the project by id through ProjectRepoV2.fetchProjectDownloadStatus
 * and copies its title into the case's project state.
 */
package com.renvozo.picchi.businessv2.main.project

import com.renvozo.picchi.basic.scheduler.SuspendTask

/**
 * 更新项目的标题
 */
class UpdateProjectTitleTask(private val projectCase: ProjectCaseV2) : SuspendTask {

    override suspend fun run() {
        val projectState = projectCase.projectState
        // A null projectId skips the fetch, so project stays null and nothing changes.
        val project = projectCase.projectId?.let { ProjectRepoV2.fetchProjectDownloadStatus(it) }
        // An empty fetched title never overwrites the current one.
        if (project != null && project.title.isNotEmpty()) {
            val updated = projectState.value?.copy(title = project.title)
            // The write happens only when the state already held a value to copy.
            if (updated != null) {
                projectState.value = updated
            }
        }
    }
}
