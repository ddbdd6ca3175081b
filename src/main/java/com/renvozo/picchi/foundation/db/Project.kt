/*
 * Immutable record of one project: an owner uid, an optional gnum, a title, a hint flag, lists of
 * cover and conversation ids, a download status, two task ids, created, updated, edited, expired
 * and deleted timestamps, and a sync-complete flag. Each snake_case constructor parameter is
 * copied into a read-only property, and id is exposed as projectId. The nested ProjectAdapters
 * holds the converters for covers, conversation_ids and download_status, the three columns that
 * are not plain strings, numbers or booleans. equals and hashCode cover all 16 properties in the
 * same order, so instances compare by value.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus
import db.converter.ProjectDownloadStatusConverter
import db.converter.StringListConverter

class Project(
    id: String,
    uid: String,
    gnum: String?,
    title: String,
    hint: Boolean,
    covers: List<String>,
    conversation_ids: List<String>,
    download_status: ProjectDownloadStatus,
    task_id: String,
    first_infer_lora_task_id: String,
    created_at: Long,
    updated_at: Long,
    edited_at: Long,
    expired_at: Long,
    deleted_at: Long,
    sync_complete: Boolean,
) {

    /**
     * Stored as projectId, but toString still prints it as id= and equals compares it like any
     * other property.
     */
    val projectId: String = id

    val uid: String = uid

    /**
     * This is the only nullable property: equals treats two nulls as equal, and hashCode uses 0
     * for null.
     */
    val gnum: String? = gnum

    val title: String = title
    val hint: Boolean = hint

    /**
     * List equality depends on order, so covers of [a, b] and [b, a] make two otherwise identical
     * projects unequal.
     */
    val covers: List<String> = covers

    val conversationIds: List<String> = conversation_ids

    val downloadStatus: ProjectDownloadStatus = download_status

    val taskId: String = task_id

    val firstInferLoraTaskId: String = first_infer_lora_task_id
    val createdAt: Long = created_at
    val updatedAt: Long = updated_at
    val editedAt: Long = edited_at
    val expiredAt: Long = expired_at
    val deletedAt: Long = deleted_at
    val syncComplete: Boolean = sync_complete

    /**
     * Only carries the converter instances, and the conversion logic lives in those converter
     * classes. It defines no equals, so two bundles are equal only when they are the same object.
     */
    class ProjectAdapters(
        coversAdapter: StringListConverter,
        conversation_idsAdapter: StringListConverter,
        download_statusAdapter: ProjectDownloadStatusConverter,
    ) {

        val coversAdapter: StringListConverter = coversAdapter

        val conversationIdsAdapter: StringListConverter = conversation_idsAdapter

        val downloadStatusAdapter: ProjectDownloadStatusConverter = download_statusAdapter
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Project) {
            return false
        }
        val project = other
        return projectId == project.projectId && uid == project.uid && gnum == project.gnum && title == project.title && hint == project.hint && covers == project.covers && conversationIds == project.conversationIds && downloadStatus == project.downloadStatus && taskId == project.taskId && firstInferLoraTaskId == project.firstInferLoraTaskId && createdAt == project.createdAt && updatedAt == project.updatedAt && editedAt == project.editedAt && expiredAt == project.expiredAt && deletedAt == project.deletedAt && syncComplete == project.syncComplete
    }

    /**
     * Starts from the hash of projectId and applies result * 31 + hash for each property in
     * declaration order, wrapping on Int overflow. Adding a property means updating equals,
     * hashCode and toString together.
     */
    override fun hashCode(): Int {
        var result = projectId.hashCode()
        result = result * 31 + uid.hashCode()
        result = result * 31 + (gnum?.hashCode() ?: 0)
        result = result * 31 + title.hashCode()
        result = result * 31 + hint.hashCode()
        result = result * 31 + covers.hashCode()
        result = result * 31 + conversationIds.hashCode()
        result = result * 31 + downloadStatus.hashCode()
        result = result * 31 + taskId.hashCode()
        result = result * 31 + firstInferLoraTaskId.hashCode()
        result = result * 31 + createdAt.hashCode()
        result = result * 31 + updatedAt.hashCode()
        result = result * 31 + editedAt.hashCode()
        result = result * 31 + expiredAt.hashCode()
        result = result * 31 + deletedAt.hashCode()
        result = result * 31 + syncComplete.hashCode()
        return result
    }

    override fun toString(): String {
        // The printed prefix is Projectv2, not the class name, for example Projectv2(id=p1,
        // uid=u1, gnum=null, ...).
        val builder = StringBuilder("Projectv2(id=")
        builder.append(projectId)
        builder.append(", uid=")
        builder.append(uid)
        builder.append(", gnum=")
        builder.append(gnum)
        builder.append(", title=")
        builder.append(title)
        builder.append(", hint=")
        builder.append(hint)
        builder.append(", covers=")
        builder.append(covers)
        builder.append(", conversation_ids=")
        builder.append(conversationIds)
        builder.append(", download_status=")
        builder.append(downloadStatus)
        builder.append(", task_id=")
        builder.append(taskId)
        builder.append(", first_infer_lora_task_id=")
        builder.append(firstInferLoraTaskId)
        builder.append(", created_at=")
        builder.append(createdAt)
        builder.append(", updated_at=")
        builder.append(updatedAt)
        builder.append(", edited_at=")
        builder.append(editedAt)
        builder.append(", expired_at=")
        builder.append(expiredAt)
        builder.append(", deleted_at=")
        builder.append(deletedAt)
        builder.append(", sync_complete=")
        builder.append(syncComplete)
        builder.append(")")
        return builder.toString()
    }
}
