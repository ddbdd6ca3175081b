/*
 * Turns sixteen positional values into a Project; the class is itself a function type, so an
 * instance can be passed wherever such a sixteen-argument builder is expected.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus

/**
 * The type list must match invoke's parameter order, because swapping same-typed entries, such as
 * the two List<String> or the five Longs, would still compile but misplace values.
 */
class ProjectV2Mapper : (
    String,
    String,
    String?,
    String,
    Boolean,
    List<String>,
    List<String>,
    ProjectDownloadStatus,
    String,
    String,
    Long,
    Long,
    Long,
    Long,
    Long,
    Boolean,
) -> Project {
    override fun invoke(
        id: String,
        uid: String,
        gnum: String?,
        title: String,
        isStarred: Boolean,
        covers: List<String>,
        conversationIds: List<String>,
        downloadStatus: ProjectDownloadStatus,
        taskId: String,
        firstInferLoraTaskId: String,
        createdAtSeconds: Long,
        updatedAtSeconds: Long,
        expiredAtSeconds: Long,
        deletedAtSeconds: Long,
        version: Long,
        isMasked: Boolean,
    ): Project {
        // Only names change here: id becomes projectId, covers becomes coverPictureIds and taskId
        // becomes generationTaskId, while gnum stays nullable.
        return Project(
            projectId = id,
            uid = uid,
            gnum = gnum,
            title = title,
            isStarred = isStarred,
            coverPictureIds = covers,
            conversationIds = conversationIds,
            downloadStatus = downloadStatus,
            generationTaskId = taskId,
            firstInferLoraTaskId = firstInferLoraTaskId,
            createdAtSeconds = createdAtSeconds,
            updatedAtSeconds = updatedAtSeconds,
            expiredAtSeconds = expiredAtSeconds,
            deletedAtSeconds = deletedAtSeconds,
            version = version,
            isMasked = isMasked,
        )
    }
}
