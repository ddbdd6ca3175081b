/*
 * A scheduler task that, when run, saves the given project through ProjectRepoV2 with fix set to
 * true.
 */
package com.renvozo.picchi.businessv2.main.project

import com.renvozo.picchi.basic.scheduler.SuspendTask
import app.editmessage.ProjectV2

class TouchProjectEditedAtTask(private val project: ProjectV2) : SuspendTask {

    override suspend fun run() {
        ProjectRepoV2.saveProject(project, fix = true)
    }
}
