package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.f_2
import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus

class ProjectV2Queries : f_2() {

    suspend fun insertOrReplaceProjectV2Batch(
        project: Project,
    ): Long {
        // INSERT OR REPLACE overwrites a row whose key already exists instead of failing on it.
        val id = a.H(
            1941569894,
            """
        INSERT OR REPLACE INTO projectv2(
            id,
            uid,
            gnum,
            title,
            hint,
            covers,
            conversation_ids,
            download_status,
            task_id,
            first_infer_lora_task_id,
            created_at,
            updated_at,
            edited_at,
            expired_at,
            deleted_at,
            sync_complete
        ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimIndent(),
        ) {
            bindString(0, project.id)
            bindString(1, project.uid)
            bindString(2, project.gnum)

            bindString(3, project.title)
            // Booleans are stored as 1 or 0.
            bindLong(4, if (project.hint) 1L else 0L)
            // Lists are stored as comma-joined text, so ["a", "b"] becomes "a,b".
            bindString(5, project.covers.joinToString(","))
            bindString(6, project.conversationIds.joinToString(","))

            // The status is stored as its toString() text.
            bindString(7, project.downloadStatus.toString())
            bindString(8, project.taskId)
            bindString(9, project.firstInferLoraTaskId)

            bindLong(10, project.createdAt)
            bindLong(11, project.updatedAt)
            bindLong(12, project.editedAt)
            bindLong(13, project.expiredAt)
            bindLong(14, project.deletedAt)
            bindLong(15, if (project.syncComplete) 1L else 0L)
        }.b
        // Notifying on "projectv2" after the write lets queries that read this table run again and
        // see the change.
        notifyQueries(1941569894) { emit ->
            emit("projectv2")
        }
        return id
    }

    suspend fun updateProjectV2(
        uid: String,
        gnum: String,
        title: String,
        hint: Boolean,
        covers: List<String>,
        conversationIds: List<String>,
        downloadStatus: ProjectDownloadStatus,
        taskId: String,
        firstInferLoraTaskId: String,
        updatedAt: Long,
        editedAt: Long,
        expiredAt: Long,
        deletedAt: Long,
        syncComplete: Boolean,
        id: String,
    ): Long {
        // created_at is left out of the SET list, so an update keeps the original creation time.
        val rows = a.H(
            1946799701,
            """
        UPDATE projectv2 SET
            uid = ?,
            gnum = ?,
            title = ?,
            hint = ?,
            covers = ?,
            conversation_ids = ?,
            download_status = ?,
            task_id = ?,
            first_infer_lora_task_id = ?,
            updated_at = ?,
            edited_at = ?,
            expired_at = ?,
            deleted_at = ?,
            sync_complete = ?
        WHERE id = ?
        """.trimIndent(),
        ) {
            bindString(0, uid)
            bindString(1, gnum)
            bindString(2, title)
            bindLong(3, if (hint) 1L else 0L)
            bindString(4, covers.joinToString(","))
            bindString(5, conversationIds.joinToString(","))
            bindString(6, downloadStatus.toString())
            bindString(7, taskId)
            bindString(8, firstInferLoraTaskId)
            bindLong(9, updatedAt)
            bindLong(10, editedAt)
            bindLong(11, expiredAt)
            bindLong(12, deletedAt)
            bindLong(13, if (syncComplete) 1L else 0L)
            // The id is bound last because the WHERE placeholder follows the fourteen SET
            // placeholders.
            bindString(14, id)
        }.b
        notifyQueries(1946799701) { emit ->
            emit("projectv2")
        }
        return rows
    }

    suspend fun softDeleteProjectV2ById(
        id: String,
        deletedAt: Long,
        updatedAt: Long,
    ): Long {
        val rows = a.H(
            1344758043,
            "UPDATE projectv2 SET deleted_at = ?, updated_at = ? WHERE id = ?",
        ) {
            bindLong(0, deletedAt)
            bindLong(1, updatedAt)
            bindString(2, id)
        }.b
        notifyQueries(1344758043) { emit ->
            emit("projectv2")
        }
        return rows
    }

    suspend fun softDeleteProjectsV2ByIds(
        ids: Collection<String>,
        deletedAt: Long,
        updatedAt: Long,
    ): Long {
        // One "?" placeholder per id, e.g. "(?, ?, ?)"
        val idsIndexes = ids.joinToString(prefix = "(", postfix = ")") { "?" }
        val rows = a.H(
            null,
            """
        UPDATE projectv2
        SET deleted_at = ?, updated_at = ?
        WHERE id IN $idsIndexes
        """.trimIndent(),
        ) {
            bindLong(0, deletedAt)
            bindLong(1, updatedAt)
            // Ids start at index 2 because 0 and 1 hold deletedAt and updatedAt; three ids bind at
            // 2, 3 and 4.
            ids.forEachIndexed { index, value ->
                bindString(index + 2, value)
            }
        }.b
        notifyQueries(-92876001) { emit ->
            emit("projectv2")
        }
        return rows
    }
}
