package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.f_2
import dbdriver.DatabaseDriver

class LoraQueries(
    driver: DatabaseDriver,
) : f_2(driver) {
    /**
     * Deletes every row of lora_list with no condition. The returned value is read as a Number and
     * widened to Long.
     */
    suspend fun deleteAllItem(): Long =
        a.execute(
            -804916899,
            """
                |DELETE FROM lora_list
            """.trimMargin(),
            null,
        ).let {
            (it.value as Number).toLong()
        }.also {
            // Uses the same identifier as the statement above and names lora_list, the only table
            // it changed.
            p(-804916899, { emit ->
                emit("lora_list")
            })
        }

    /**
     * Touches at most the row with this id. An unknown id changes nothing.
     */
    suspend fun deleteLoraById(id: Long): Long =
        a.execute(
            1368436219,
            """
                |DELETE FROM lora_list WHERE id = ?
            """.trimMargin(),
            LoraIdBinder(id),
        ).let {
            (it.value as Number).toLong()
        }.also {
            p(1368436219, { emit ->
                emit("lora_list")
            })
        }

    /**
     * INSERT OR REPLACE means a row clashing on id or another unique key is deleted and replaced,
     * not updated in place.
     */
    suspend fun insertOrReplaceLora(lora: LoraListRecord): Long =
        a.execute(
            606343646,
            """
                |INSERT OR REPLACE INTO lora_list (
                |    id,
                |    uid,
                |    task_id,
                |    msg_id,
                |    use_whole_color,
                |    request,
                |    response,
                |    file_id,
                |    status,
                |    title,
                |    extra,
                |    created_at,
                |    updated_at,
                |    deleted_at,
                |    satisfaction,
                |    appeal_status,
                |    lora_type,
                |    is_default,
                |    error_code,
                |    error_message,
                |    can_restore,
                |    fail_count,
                |    error_media_idx,
                |    invalid_info
                |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
            """.trimMargin(),
        ) {
            // Indexes 0 to 23 must follow the column list exactly. A new column needs one more ?
            // and a bind at the matching index.
            bindLong(0, lora.id)
            bindString(1, lora.uid)
            bindString(2, lora.task_id)
            bindString(3, lora.msg_id)
            bindBoolean(4, lora.use_whole_color)
            bindString(5, lora.request)
            bindString(6, lora.response)
            bindLong(7, lora.file_id)
            bindString(8, lora.status)
            bindString(9, lora.title)
            bindString(10, lora.extra)
            bindLong(11, lora.created_at)
            bindLong(12, lora.updated_at)
            bindLong(13, lora.deleted_at)
            bindLong(14, lora.satisfaction)
            bindString(15, lora.appeal_status)
            bindString(16, lora.lora_type)
            bindBoolean(17, lora.is_default)
            bindLong(18, lora.error_code)
            bindString(19, lora.error_message)
            bindBoolean(20, lora.can_restore)
            bindLong(21, lora.fail_count)
            bindString(22, lora.error_media_idx)
            // invalid_info is the only value here that the row mapper reads as nullable.
            bindString(23, lora.invalid_info)
        }.let {
            (it.value as Number).toLong()
        }.also {
            p(606343646, { emit ->
                emit("lora_list")
            })
        }
}
