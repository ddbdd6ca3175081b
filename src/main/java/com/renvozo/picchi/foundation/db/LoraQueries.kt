/*
 * Reads and writes the lora_list table through a SqlDriver using suspending calls. Each write runs
 * its SQL, awaits the driver's result, then notifies listeners registered under lora_list.
 * selectAllLoras returns a Query whose listeners are registered under that same name, so an
 * observed query learns of every insert or delete made here. Rows are read and written by column
 * position, so the order of lora_list's columns must agree with both the SELECT mapper and the
 * INSERT bindings.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class LoraQueries(
    driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
    /**
     * Every row of lora_list, read in the table's column order (invalid_info is the only nullable
     * column).
     */
    fun selectAllLoras(): Query<LoraListRecord> = SelectAllLoras { cursor ->
        LoraListRecord(
            cursor.getLong(0)!!, cursor.getString(1)!!, cursor.getString(2)!!, cursor.getString(3)!!,
            cursor.getBoolean(4)!!, cursor.getString(5)!!, cursor.getString(6)!!, cursor.getLong(7)!!,
            cursor.getString(8)!!, cursor.getString(9)!!, cursor.getString(10)!!, cursor.getLong(11)!!,
            cursor.getLong(12)!!, cursor.getLong(13)!!, cursor.getLong(14)!!, cursor.getString(15)!!,
            cursor.getString(16)!!, cursor.getBoolean(17)!!, cursor.getLong(18)!!, cursor.getString(19)!!,
            cursor.getBoolean(20)!!, cursor.getLong(21)!!, cursor.getString(22)!!, cursor.getString(23),
        )
    }

    /**
     * Deletes every row of lora_list with no condition and returns the driver's row count.
     */
    suspend fun deleteAllItem(): Long =
        driver.execute(
            -804916899,
            """
                |DELETE FROM lora_list
            """.trimMargin(),
            0,
        ).await().also {
            // Notifying only after await means listeners re-query once the delete has taken
            // effect; the identifier is the same one passed to execute.
            notifyQueries(-804916899, { emit ->
                emit("lora_list")
            })
        }

    /**
     * Returns the driver's count of deleted rows, so 0 when no row has this id.
     */
    suspend fun deleteLoraById(id: Long): Long =
        driver.execute(
            1368436219,
            """
                |DELETE FROM lora_list WHERE id = ?
            """.trimMargin(),
            1,
            LoraIdBinder(id),
        ).await().also {
            notifyQueries(1368436219, { emit ->
                emit("lora_list")
            })
        }

    /**
     * SQLite's OR REPLACE deletes any existing row that clashes on a unique or primary key before
     * inserting, so saving a record twice with the same key leaves one row holding the newer
     * values.
     */
    suspend fun insertOrReplaceLora(lora: LoraListRecord): Long =
        driver.execute(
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
            24,
        ) {
            // Indexes start at 0 and must follow the column list above, since each value lands in
            // the column at its position.
            bindLong(0, lora.loraId)
            bindString(1, lora.uid)
            bindString(2, lora.taskId)
            bindString(3, lora.msgId)
            bindBoolean(4, lora.useWholeColor)
            bindString(5, lora.request)
            bindString(6, lora.response)
            bindLong(7, lora.fileId)
            bindString(8, lora.status)
            bindString(9, lora.title)
            bindString(10, lora.extra)
            bindLong(11, lora.createdAt)
            bindLong(12, lora.updatedAt)
            bindLong(13, lora.deletedAt)
            bindLong(14, lora.satisfaction)
            bindString(15, lora.appealStatus)
            bindString(16, lora.loraType)
            bindBoolean(17, lora.isDefault)
            bindLong(18, lora.errorCode)
            bindString(19, lora.errorMessage)
            bindBoolean(20, lora.canRestore)
            bindLong(21, lora.failCount)
            bindString(22, lora.errorMediaIdx)
            // Index 23 is invalid_info, the only column selectAllLoras reads as nullable.
            bindString(23, lora.invalidInfo)
        }.await().also {
            notifyQueries(606343646, { emit ->
                emit("lora_list")
            })
        }

    /**
     * Holds no rows itself: each execute re-runs the query, and listeners are attached to the
     * driver under lora_list so the notifications from the writes above reach them.
     */
    private inner class SelectAllLoras<out T : Any>(mapper: (SqlCursor) -> T) : Query<T>(mapper) {
        override fun addListener(listener: Query.Listener) {
            driver.addListener("lora_list", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("lora_list", listener = listener)
        }

        /**
         * Passes the caller's mapper straight to the driver with no bound parameters, so rows come
         * back in whatever order SQLite returns for an unordered SELECT.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(
                -1408557711,
                "SELECT * FROM lora_list",
                mapper,
                0,
            )

        override fun toString(): String = "Lora.sq:selectAllLoras"
    }
}
