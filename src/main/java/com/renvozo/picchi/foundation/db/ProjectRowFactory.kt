/*
 * Turns the fifteen columns of one project row into a ProjectRecord by passing them through by
 * position. The list and enum columns arrive already decoded, as List<String> and
 * ProjectDownloadStatus.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus

/**
 * Row mapper for Project queries.
 */
internal class ProjectRowFactory : (
    String,
    String,
    String,
    Boolean,
    List<String>,
    List<String>,
    Long,
    Long,
    Long,
    Long,
    String,
    Int,
    Long,
    ProjectDownloadStatus,
    String,
) -> ProjectRecord {
    /**
     * Arguments are forwarded in the order they arrive, so if a column or constructor parameter of
     * the same type were reordered, values such as the four Long timestamps would be silently
     * swapped.
     */
    override fun invoke(
        id: String,
        userId: String,
        title: String,
        hasStylizeHint: Boolean,
        covers: List<String>,
        sessionIds: List<String>,
        createdAt: Long,
        updatedAt: Long,
        lastViewedAt: Long,
        expiredAt: Long,
        status: String,
        imageCount: Int,
        editCount: Long,
        downloadStatus: ProjectDownloadStatus,
        sessionId: String,
    ) =
        ProjectRecord(
            id,
            userId,
            title,
            hasStylizeHint,
            covers,
            sessionIds,
            createdAt,
            updatedAt,
            lastViewedAt,
            expiredAt,
            status,
            imageCount,
            editCount,
            downloadStatus,
            sessionId,
        )
}
