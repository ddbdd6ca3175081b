/*
 * Builds a Project from fifteen column values by handing each argument to the Project constructor
 * in the same order, so it fits any fifteen-argument row mapper that yields a Project.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus
import kotlin.jvm.functions.Function15

class LivePhotoAssetColumnMapper : Function15<String, String, String, Boolean, List<String>, List<String>, Long, Long, Long, Long, String, Int, Long, ProjectDownloadStatus, String, Project> {
    /**
     * Nothing is converted or checked here, so downloadStatus must already be decoded into a
     * ProjectDownloadStatus before this is called.
     */
    override fun invoke(id: String, userId: String, title: String, projectNameTouched: Boolean, covers: List<String>, sessionIds: List<String>, createdAt: Long, updatedAt: Long, expiredAt: Long, deletedAt: Long, status: String, stateProgress: Int, stateFinishedAt: Long, downloadStatus: ProjectDownloadStatus, sessionId: String): Project = Project(
        id,
        userId,
        title,
        projectNameTouched,
        covers,
        sessionIds,
        createdAt,
        updatedAt,
        expiredAt,
        deletedAt,
        status,
        stateProgress,
        stateFinishedAt,
        downloadStatus,
        sessionId,
    )
}
