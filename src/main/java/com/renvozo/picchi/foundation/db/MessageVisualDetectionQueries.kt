package com.renvozo.picchi.foundation.db

import androidx.compose.material3.ae
import app.cash.sqldelight.f_2
import app.cash.sqldelight.c_2
import app.cash.sqldelight.coroutines.a_2
import com.renvozo.picchi.business.subscription.view.SwitchedViewFunction
import androidx.compose.foundation.text.input.internal.G0_2
import androidx.compose.foundation.gestures.e0_2
import androidx.compose.material3.E1_2
import sqldriver.DatabaseDriver
import sqldriver.DriverCursor
import sqldriver.DriverResult

class MessageVisualDetectionQueries(
    driver: DatabaseDriver
) : f_2(driver) {
    /**
     * The delete is awaited before p is called, so p runs only after the row is gone; the awaited
     * count is returned.
     */
    suspend fun deleteMessageVisualDetectionByMessageId(message_id: String): Long {
        val result = a.execute(
            1395283978, """DELETE FROM message_visual_detection WHERE message_id = ?""", SwitchedViewFunction(message_id, 2)
        ).await()
        p(1395283978, G0_2(2))
        return result
    }

    suspend fun deleteMessageVisualDetectionsByMessageIds(messageIds: Collection<String>): Long {
        // One placeholder per id, so three ids give three placeholders, matching the three values
        // IndexedCollectionFunction binds.
        val message_idsPlaceholders = o(messageIds.size)
        // The SQL text changes with messageIds.size, so a null identifier is passed instead of a
        // fixed one.
        val result = a.execute(null, """DELETE FROM message_visual_detection WHERE message_id IN $message_idsPlaceholders""", IndexedCollectionFunction(messageIds, 0)).await()
        p(1957161082, DeleteByMessageIdsQueryKeys())
        return result
    }

    suspend fun upsertMessageVisualDetection(
        message_id: String,
        asset_id: String,
        output_visual_detection: String,
        updated_at: Long
    ): Long {
        // INSERT OR REPLACE deletes any row that conflicts on a unique key, then inserts this one,
        // so it acts as an upsert.
        val result = a.execute(
            1048502949, """
        |INSERT OR REPLACE INTO message_visual_detection(
        |    message_id,
        |    asset_id,
        |    output_visual_detection,
        |    updated_at
        |) VALUES (?, ?, ?, ?)
        """.trimMargin(), UpsertMessageVisualDetectionBinder(updated_at, message_id, asset_id, output_visual_detection)
        ).await()
        p(1048502949, UpsertQueryKeys())
        return result
    }

    /**
     * A live query on one message_id; d and e name the same table, so writes to
     * message_visual_detection reach its listeners.
     */
    inner class SelectMessageVisualDetectionByMessageIdQuery<out T : Any>(val message_id: String, mapper: e0_2) : c_2<T>(mapper) {
        /**
         * One bound parameter, matching the single ? in the WHERE clause.
         */
        override fun <R> a(mapper: (DriverCursor) -> DriverResult<R>): DriverResult<R> = this@MessageVisualDetectionQueries.a.executeQuery(-625961255, """SELECT message_visual_detection.message_id, message_visual_detection.asset_id, message_visual_detection.output_visual_detection, message_visual_detection.updated_at FROM message_visual_detection WHERE message_id = ?""", mapper, 1, E1_2(this, 3))

        override fun d(listener: a_2) {
            this@MessageVisualDetectionQueries.a.addListener(arrayOf("message_visual_detection"), listener)
        }

        override fun e(listener: c_2.a_2) {
            this@MessageVisualDetectionQueries.a.removeListener(arrayOf("message_visual_detection"), listener)
        }

        override fun toString(): String = "MessageVisualDetection.sq:selectMessageVisualDetectionByMessageId"
    }

    /**
     * Like the single-id query, but the SQL text and parameter count follow messageIds.size.
     */
    inner class SelectMessageVisualDetectionsByMessageIdsQuery<out T : Any>(val messageIds: Collection<String>, mapper: MessageVisualDetectionsByIdsMapper) : c_2<T>(mapper) {
        override fun <R> a(mapper: (DriverCursor) -> DriverResult<R>): DriverResult<R> {
            // Placeholders are rebuilt on every run from the collection's current size.
            val message_idsPlaceholders = o(messageIds.size)
            return this@MessageVisualDetectionQueries.a.executeQuery(null, """SELECT message_visual_detection.message_id, message_visual_detection.asset_id, message_visual_detection.output_visual_detection, message_visual_detection.updated_at FROM message_visual_detection WHERE message_id IN $message_idsPlaceholders""", mapper, messageIds.size, ae(this, 3))
        }

        override fun d(listener: a_2) {
            this@MessageVisualDetectionQueries.a.addListener(arrayOf("message_visual_detection"), listener)
        }

        override fun e(listener: c_2.a_2) {
            this@MessageVisualDetectionQueries.a.removeListener(arrayOf("message_visual_detection"), listener)
        }

        override fun toString(): String = "MessageVisualDetection.sq:selectMessageVisualDetectionsByMessageIds"
    }
}
