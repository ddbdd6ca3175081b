/*
 * Assembles a Project from fifteen column values. The list and status values arrive already
 * decoded (List<Cover>, List<String> and ProjectDownloadStatus), and each is forwarded to the
 * constructor in the order received.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus

class ProjectRowBuilder : Function15<String, String, String, Boolean, List<Cover>, List<String>, Long, Long, Long, Long, String, Int, Long, ProjectDownloadStatus, String, Project> {
    override fun invoke(
        id_: String,
        user_id: String,
        title: String,
        isHidden: Boolean,
        covers: List<Cover>,
        session_ids: List<String>,
        createdAt: Long,
        updatedAt: Long,
        syncedAt: Long,
        expiresAt: Long,
        status: String,
        sortOrder: Int,
        statusUpdatedAt: Long,
        download_status: ProjectDownloadStatus,
        session_id: String
    ): Project {
        // Arguments are matched by position. Many neighbours share a String or Long type, so a
        // swap would still compile but would put values in the wrong fields.
        return Project(
            id_, user_id, title, isHidden, covers, session_ids,
            createdAt, updatedAt, syncedAt, expiresAt,
            status, sortOrder, statusUpdatedAt,
            download_status, session_id
        )
    }
}
