/*
 * Holds one project row as an immutable value; its list and download-status columns are turned to
 * and from stored form by the converters grouped in ColumnAdapters.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus
import db.converter.ProjectDownloadStatusConverter
import db.converter.StringListConverter

data class Project2(
    val id: String,
    val userId: String,
    val title: String,
    val hint: Boolean,
    val covers: List<String>,
    val sessionIds: List<String>,
    val createdAt: Long,
    val updatedAt: Long,
    val expiredAt: Long,
    val editedAt: Long,
    val status: String,
    val progress: Int,
    val estimated: Long,
    val downloadStatus: ProjectDownloadStatus,
    val sessionId: String,
) {
    /**
     * Labels the output Project and uses the stored column names, such as user_id and session_ids.
     */
    override fun toString(): String =
        "Project(id=$id, user_id=$userId, title=$title, hint=$hint, covers=$covers, session_ids=$sessionIds, " +
            "created_at=$createdAt, updated_at=$updatedAt, expired_at=$expiredAt, edited_at=$editedAt, " +
            "status=$status, progress=$progress, estimated=$estimated, download_status=$downloadStatus, " +
            "session_id=$sessionId)"

    /**
     * covers and sessionIds get separate StringListConverter instances, one per column.
     */
    class ColumnAdapters(
        val coversAdapter: StringListConverter,
        val sessionIdsAdapter: StringListConverter,
        val downloadStatusAdapter: ProjectDownloadStatusConverter,
    )
}
