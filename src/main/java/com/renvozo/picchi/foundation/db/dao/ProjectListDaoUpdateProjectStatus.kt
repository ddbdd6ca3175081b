package com.renvozo.picchi.foundation.db.dao

import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus

// Updates the fields that are not null; the estimate is always written and falls back to 0.
internal suspend fun ProjectListDao.updateProject(
    projectId: String,
    localStatus: String?,
    progress: Int?,
    estimated: Long?,
    status: ProjectDownloadStatus?
) {
    if (localStatus != null) {
        updateStatus(projectId, localStatus)
    }
    if (progress != null) {
        updateProgress(projectId, progress)
    }
    if (status != null) {
        // The status goes before projectId in this call.
        updateDownloadStatus(status, projectId)
    }
    // A null estimate resets the stored value to 0 instead of leaving it unchanged.
    updateEstimated(projectId, estimated ?: 0L)
}
