/*
 * Builds a ProjectV2Entity from sixteen values and can be used wherever a Function16 of these
 * types is expected. The parameters follow the positions that ProjectRowBinder writes, from id at
 * 0 to syncComplete at 15. A row read back in that order therefore maps straight onto an entity.
 * covers, conversationIds and downloadStatus are typed as lists and a ProjectDownloadStatus, so
 * any conversion of them happens before invoke is called.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus

class ProjectDownloadRowFactory : Function16<String, String, String?, String, Boolean, List<String>, List<String>, ProjectDownloadStatus, String, String, Long, Long, Long, Long, Long, Boolean, ProjectV2Entity> {
    /**
     * projectId and ownerUid fill the entity's id and uid. gnum is the only nullable parameter and
     * is passed on unchanged, null included.
     */
    override fun invoke(
        projectId: String,
        ownerUid: String,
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
        id = projectId,
        uid = ownerUid,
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
