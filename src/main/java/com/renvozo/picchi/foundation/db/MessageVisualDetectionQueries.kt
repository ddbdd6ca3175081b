/*
 * Runs SQL on the message_visual_detection table through a SqlDriver. Two read methods return lazy
 * Query objects whose SQL runs only when execute is called, and each row becomes a
 * MessageVisualDetectionRecord. Three suspending writes delete or upsert rows, await the driver
 * result, and then call notifyQueries for the table. Both Query classes listen on that same table
 * name, so any write re-notifies every live query on it, whatever message_id it was built for.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import com.renvozo.picchi.foundation.db.dao.MessageVisualDetectionRecord

class MessageVisualDetectionQueries(
    driver: SqlDriver
) : SuspendingTransacterImpl(driver) {
    /**
     * Each call builds a new Query for this id, and the row mapping is shared with the batch
     * variant through record.
     */
    fun selectMessageVisualDetectionByMessageId(message_id: String): Query<MessageVisualDetectionRecord> =
        SelectMessageVisualDetectionByMessageIdQuery(message_id) { cursor -> record(cursor) }

    fun selectMessageVisualDetectionsByMessageIds(messageIds: Collection<String>): Query<MessageVisualDetectionRecord> =
        SelectMessageVisualDetectionsByMessageIdsQuery(messageIds) { cursor -> record(cursor) }

    /**
     * Indexes follow the SELECT list order of message_id, asset_id, output_visual_detection and
     * updated_at, and all four use !!, so a NULL column throws NullPointerException.
     */
    private fun record(cursor: SqlCursor) = MessageVisualDetectionRecord(
        cursor.getString(0)!!,
        cursor.getString(1)!!,
        cursor.getString(2)!!,
        cursor.getLong(3)!!,
    )

    /**
     * The delete is awaited before notifyQueries is called, so listeners run only after the row is
     * gone; the awaited count is returned.
     */
    suspend fun deleteMessageVisualDetectionByMessageId(message_id: String): Long {
        val result = driver.execute(
            1395283978, """DELETE FROM message_visual_detection WHERE message_id = ?""", 1
        ) {
            bindString(0, message_id)
        }.await()
        notifyQueries(1395283978) { emit -> emit("message_visual_detection") }
        return result
    }

    suspend fun deleteMessageVisualDetectionsByMessageIds(messageIds: Collection<String>): Long {
        // One placeholder per id, so three ids give three placeholders, matching the three values
        // bound below.
        val message_idsPlaceholders = createArguments(messageIds.size)
        // A null identifier keeps the driver from caching this statement, because its text varies
        // with the number of ids, and the i-th id in iteration order fills the i-th placeholder.
        val result = driver.execute(null, """DELETE FROM message_visual_detection WHERE message_id IN $message_idsPlaceholders""", messageIds.size) {
            messageIds.forEachIndexed { index, id -> bindString(index, id) }
        }.await()
        notifyQueries(1957161082) { emit -> emit("message_visual_detection") }
        return result
    }

    suspend fun upsertMessageVisualDetection(
        message_id: String,
        asset_id: String,
        output_visual_detection: String,
        updated_at: Long
    ): Long {
        // INSERT OR REPLACE makes SQLite delete any row that conflicts on a unique key before
        // inserting, so repeating an upsert for the same key leaves one row holding the latest
        // values.
        val result = driver.execute(
            1048502949, """
        |INSERT OR REPLACE INTO message_visual_detection(
        |    message_id,
        |    asset_id,
        |    output_visual_detection,
        |    updated_at
        |) VALUES (?, ?, ?, ?)
        """.trimMargin(), 4
        ) {
            // Bind indexes 0 to 3 follow the column list order, and the 4 passed to execute is
            // that parameter count.
            bindString(0, message_id)
            bindString(1, asset_id)
            bindString(2, output_visual_detection)
            bindLong(3, updated_at)
        }.await()
        notifyQueries(1048502949) { emit -> emit("message_visual_detection") }
        return result
    }

    /**
     * A live query on one message_id; addListener and removeListener name the same table, so
     * writes to message_visual_detection reach its listeners.
     */
    inner class SelectMessageVisualDetectionByMessageIdQuery<out T : Any>(val message_id: String, mapper: (SqlCursor) -> T) : Query<T>(mapper) {
        /**
         * The fixed identifier lets the driver reuse one prepared statement for every message_id.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-625961255, """SELECT message_visual_detection.message_id, message_visual_detection.asset_id, message_visual_detection.output_visual_detection, message_visual_detection.updated_at FROM message_visual_detection WHERE message_id = ?""", mapper, 1) {
            bindString(0, message_id)
        }

        override fun addListener(listener: Query.Listener) {
            driver.addListener("message_visual_detection", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("message_visual_detection", listener = listener)
        }

        override fun toString(): String = "MessageVisualDetection.sq:selectMessageVisualDetectionByMessageId"
    }

    /**
     * Placeholder count and bindings are rebuilt on each execute from messageIds as it stands at
     * that moment, so re-running after a notification keeps the counts aligned.
     */
    inner class SelectMessageVisualDetectionsByMessageIdsQuery<out T : Any>(val messageIds: Collection<String>, mapper: (SqlCursor) -> T) : Query<T>(mapper) {
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
            val message_idsPlaceholders = createArguments(messageIds.size)
            return driver.executeQuery(null, """SELECT message_visual_detection.message_id, message_visual_detection.asset_id, message_visual_detection.output_visual_detection, message_visual_detection.updated_at FROM message_visual_detection WHERE message_id IN $message_idsPlaceholders""", mapper, messageIds.size) {
                messageIds.forEachIndexed { index, id -> bindString(index, id) }
            }
        }

        /**
         * Listening on the whole table means a write for an id outside messageIds still notifies
         * this query.
         */
        override fun addListener(listener: Query.Listener) {
            driver.addListener("message_visual_detection", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("message_visual_detection", listener = listener)
        }

        override fun toString(): String = "MessageVisualDetection.sq:selectMessageVisualDetectionsByMessageIds"
    }
}
