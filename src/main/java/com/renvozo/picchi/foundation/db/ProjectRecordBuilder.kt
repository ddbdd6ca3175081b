/*
 * Builds a Project from sixteen values by handing them to its constructor positionally, in the
 * order they are received. Only coverUrl may be null.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus
import kotlin.jvm.functions.Function16

internal class ProjectRecordBuilder : Function16<String, String, String?, String, Boolean, List<String>, List<String>, ProjectDownloadStatus, String, String, Long, Long, Long, Long, Long, Boolean, Project> {
    override fun invoke(
        id: String,
        uid_: String,
        coverUrl: String?,
        title: String,
        isVisible: Boolean,
        covers: List<String>,
        conversation_ids: List<String>,
        download_status: ProjectDownloadStatus,
        task_id: String,
        first_infer_lora_task_id: String,
        createdAt: Long,
        updatedAt: Long,
        priority: Long,
        param2: Long,
        param3: Long,
        isActive: Boolean
    ): Project {
        // Neighbours often share a type, such as the five Longs from createdAt to param3. Swapping
        // any of them here would still compile but would store values in the wrong Project fields.
        return Project(id, uid_, coverUrl, title, isVisible, covers, conversation_ids, download_status, task_id, first_infer_lora_task_id, createdAt, updatedAt, priority, param2, param3, isActive)
    }
}
