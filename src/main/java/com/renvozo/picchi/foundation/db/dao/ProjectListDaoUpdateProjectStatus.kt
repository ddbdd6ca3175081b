/*
 * Routes each non-null argument to its own update, in the order local status, progress, download
 * status, then estimated. If every argument is null, no update runs, and all update results are
 * discarded.
 */
package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus

// Updates the fields that are not null.
internal suspend fun ProjectListDao.updateProject(
    projectId: String,
    localStatus: String?,
    progress: Int?,
    estimated: Long?,
    status: ProjectDownloadStatus?
) {
    if (localStatus != null) {
        updateProjectStatus(projectId, localStatus)
    }
    if (progress != null) {
        updateProgress(projectId, progress)
    }
    if (status != null) {
        updateDownloadStatus(status, projectId)
    }
    if (estimated != null) {
        updateProjectEstimated(projectId, estimated)
    }
}
