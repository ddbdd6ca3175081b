/*
 * Builds a Project2 from fifteen values in row column order; the lists and download status arrive
 * already decoded, so Project2's converters run before this is called.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus

class ProjectRowMapper2 :
    Function15<String, String, String, Boolean, List<String>, List<String>, Long, Long, Long, Long, String, Int, Long, ProjectDownloadStatus, String, Project2> {
    /**
     * Each parameter is forwarded by name to the field of the same name; callers must supply
     * values in this signature's order, where several Long and String slots sit side by side and
     * can't be told apart by type.
     */
    override fun invoke(
        id: String,
        userId: String,
        title: String,
        hint: Boolean,
        covers: List<String>,
        sessionIds: List<String>,
        createdAt: Long,
        updatedAt: Long,
        expiredAt: Long,
        editedAt: Long,
        status: String,
        progress: Int,
        estimated: Long,
        downloadStatus: ProjectDownloadStatus,
        sessionId: String,
    ): Project2 = Project2(
        id = id,
        userId = userId,
        title = title,
        hint = hint,
        covers = covers,
        sessionIds = sessionIds,
        createdAt = createdAt,
        updatedAt = updatedAt,
        expiredAt = expiredAt,
        editedAt = editedAt,
        status = status,
        progress = progress,
        estimated = estimated,
        downloadStatus = downloadStatus,
        sessionId = sessionId,
    )
}
