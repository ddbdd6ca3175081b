/*
 * Maps sixteen values onto a ProjectV2Entity and can be used wherever a Function16 with these
 * types is expected. Its parameter order matches the positions 0 to 15 that ProjectRowBinder uses,
 * so values taken in that order rebuild the same entity. The lists and the status arrive already
 * typed, so no conversion happens here.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus

class ProjectDownloadRowMapper : Function16<String, String, String?, String, Boolean, List<String>, List<String>, ProjectDownloadStatus, String, String, Long, Long, Long, Long, Long, Boolean, ProjectV2Entity> {
    /**
     * Each parameter has the same name as the entity property it fills. gnum alone may be null,
     * and a null value is stored as null.
     */
    override fun invoke(
        id: String,
        uid: String,
        gnum: String?,
        title: String,
        hint: Boolean,
        covers: List<String>,
        conversationIds: List<String>,
        downloadStatus: ProjectDownloadStatus,
        taskId: String,
        firstInferLoraTaskId: String,
        createdAt: Long,
        updatedAt: Long,
        editedAt: Long,
        expiredAt: Long,
        deletedAt: Long,
        syncComplete: Boolean,
    ): ProjectV2Entity = ProjectV2Entity(
        id = id,
        uid = uid,
        gnum = gnum,
        title = title,
        hint = hint,
        covers = covers,
        conversationIds = conversationIds,
        downloadStatus = downloadStatus,
        taskId = taskId,
        firstInferLoraTaskId = firstInferLoraTaskId,
        createdAt = createdAt,
        updatedAt = updatedAt,
        editedAt = editedAt,
        expiredAt = expiredAt,
        deletedAt = deletedAt,
        syncComplete = syncComplete,
    )
}
