/*
 * Runs SQL against the message table through a SqlDriver. Suspend write methods delete, update or
 * upsert rows and return the driver's affected-row count. Select methods return Query objects
 * whose rows messageRecord decodes into MessageRecord. Each write awaits the driver and then calls
 * notifyQueries with the table name "message"; each query class registers its listeners under that
 * same name, so a finished write tells every observed select to run again. Statements with fixed
 * SQL text pass a numeric identifier to the driver, while those whose text changes with the input
 * (IN lists, the gnum NULL test) pass null and build their SQL on each call.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * The message table at schema 18 (sixteen columns, output_face_detection_snapshot last). Every
 * write emits "message" and every select listens on it.
 */
class MessageQueries(
    driver: SqlDriver,
) : SuspendingTransacterImpl(driver) {
    /**
     * Listeners are notified only after execute returns, so an exception skips the notification.
     */
    suspend fun deleteMessageById(
        id: String,
    ): Long {
        // The same number goes to execute and to notifyQueries. The Long left after await is what
        // the method returns, and also runs the notification without changing that value.
        return driver.execute(-1392417051, """DELETE FROM message WHERE id = ?""", 1) {
            bindString(0, id)
        }.await().also {
            notifyQueries(-1392417051) { emit -> emit("message") }
        }
    }

    suspend fun deleteMessagesByConversationId(
        conversationId: String,
    ): Long {
        // Removes every message of one conversation in a single statement; the count is zero when
        // the conversation has no rows.
        return driver.execute(-1620619339, """DELETE FROM message WHERE conversation_id = ?""", 1) {
            bindString(0, conversationId)
        }.await().also {
            notifyQueries(-1620619339) { emit -> emit("message") }
        }
    }

    suspend fun deleteMessagesByGnum(
        gnum: String?,
    ): Long {
        // In SQL, gnum = NULL is never true, so a null gnum switches the operator to IS. For gnum
        // = null the text becomes "DELETE FROM message WHERE gnum IS ?" with NULL bound, and rows
        // without a gnum are deleted. Because the text depends on the input, the identifier passed
        // to execute is null, while notifyQueries keeps a fixed number.
        return driver.execute(null, """DELETE FROM message WHERE gnum ${if (gnum == null) "IS" else "="} ?""", 1) {
            bindString(0, gnum)
        }.await().also {
            notifyQueries(-1695242954) { emit -> emit("message") }
        }
    }

    suspend fun deleteMessagesByIds(
        ids: Collection<String>,
    ): Long {
        // createArguments builds one placeholder per id, so three ids give "(?, ?, ?)", bound at
        // indexes 0 to 2. The SQL differs with the size, so no fixed identifier is used.
        val idsArguments = createArguments(ids.size)
        return driver.execute(null, """DELETE FROM message WHERE id IN $idsArguments""", ids.size) {
            ids.forEachIndexed { index, id -> bindString(index, id) }
        }.await().also {
            notifyQueries(-1024514975) { emit -> emit("message") }
        }
    }

    /**
     * Parameters are declared with updated_at first, but status is bound first to match the
     * placeholder order in the SQL. Keep the two in step if either changes.
     */
    suspend fun updateMessageStatus(
        updated_at: Long,
        status: String,
        id: String,
    ): Long {
        return driver.execute(-1643565081, """UPDATE message SET status = ?, updated_at = ? WHERE id = ?""", 3) {
            bindString(0, status)
            bindLong(1, updated_at)
            bindString(2, id)
        }.await().also {
            notifyQueries(-1643565081) { emit -> emit("message") }
        }
    }

    suspend fun updateMessagesStatus(
        status: String,
        updated_at: Long,
        ids: Collection<String>,
    ): Long {
        val idsArguments = createArguments(ids.size)
        // The two fixed values take indexes 0 and 1, so the ids start at 2. For ids [a, b, c] they
        // land at 2, 3 and 4, and the argument count is 2 + 3 = 5. Unlike updateMessageStatus, the
        // parameters here are declared in bind order.
        return driver.execute(null, """UPDATE message SET status = ?, updated_at = ? WHERE id IN $idsArguments""", 2 + ids.size) {
            bindString(0, status)
            bindLong(1, updated_at)
            ids.forEachIndexed { index, id -> bindString(index + 2, id) }
        }.await().also {
            notifyQueries(-2003345136) { emit -> emit("message") }
        }
    }

    suspend fun updateMessageSyncComplete(
        id: String,
        syncComplete: Boolean,
    ): Long {
        // Only sync_complete changes; updated_at keeps its old value, unlike in the status, output
        // and extras updates.
        return driver.execute(1314502953, """UPDATE message SET sync_complete = ? WHERE id = ?""", 2) {
            bindBoolean(0, syncComplete)
            bindString(1, id)
        }.await().also {
            notifyQueries(1314502953) { emit -> emit("message") }
        }
    }

    suspend fun updateMessagesSyncComplete(
        syncComplete: Boolean,
        ids: Collection<String>,
    ): Long {
        val idsArguments = createArguments(ids.size)
        // One fixed value comes before the list, so the ids are offset by one: two ids bind at 1
        // and 2, with an argument count of 1 + 2 = 3.
        return driver.execute(null, """UPDATE message SET sync_complete = ? WHERE id IN $idsArguments""", 1 + ids.size) {
            bindBoolean(0, syncComplete)
            ids.forEachIndexed { index, id -> bindString(index + 1, id) }
        }.await().also {
            notifyQueries(547268498) { emit -> emit("message") }
        }
    }

    suspend fun updateMessageOutput(
        updated_at: Long,
        output: String,
        id: String,
    ): Long {
        // Overwrites the whole output column with the given string and sets updated_at; the binds
        // follow the placeholder order, as in updateMessageStatus.
        return driver.execute(-1756595978, """UPDATE message SET output = ?, updated_at = ? WHERE id = ?""", 3) {
            bindString(0, output)
            bindLong(1, updated_at)
            bindString(2, id)
        }.await().also {
            notifyQueries(-1756595978) { emit -> emit("message") }
        }
    }

    suspend fun updateMessageExtras(
        updated_at: Long,
        extras: String,
        id: String,
    ): Long {
        // extras is written as one whole value, not merged with what is stored; status-style bind
        // order again.
        return driver.execute(-2040115624, """UPDATE message SET extras = ?, updated_at = ? WHERE id = ?""", 3) {
            bindString(0, extras)
            bindLong(1, updated_at)
            bindString(2, id)
        }.await().also {
            notifyQueries(-2040115624) { emit -> emit("message") }
        }
    }

    suspend fun updateMessageSyncState(
        syncState: Long,
        id: String,
    ): Long {
        // sync_state is stored as a number and updated_at is left untouched.
        return driver.execute(1733608097, """UPDATE message SET sync_state = ? WHERE id = ?""", 2) {
            bindLong(0, syncState)
            bindString(1, id)
        }.await().also {
            notifyQueries(1733608097) { emit -> emit("message") }
        }
    }

    suspend fun updateMessagesSyncState(
        syncState: Long,
        ids: Collection<String>,
    ): Long {
        val idsArguments = createArguments(ids.size)
        // Same layout as updateMessagesSyncComplete: the state at index 0, then the ids from index
        // 1.
        return driver.execute(null, """UPDATE message SET sync_state = ? WHERE id IN $idsArguments""", 1 + ids.size) {
            bindLong(0, syncState)
            ids.forEachIndexed { index, id -> bindString(index + 1, id) }
        }.await().also {
            notifyQueries(-530606888) { emit -> emit("message") }
        }
    }

    suspend fun updateOutputFaceDetectionSnapshot(
        output_face_detection_snapshot: String?,
        id: String,
    ): Long {
        // The snapshot parameter is nullable and goes through bindString, so passing null sets the
        // column to NULL; updated_at is not changed.
        return driver.execute(1167160473, """UPDATE message SET output_face_detection_snapshot = ? WHERE id = ?""", 2) {
            bindString(0, output_face_detection_snapshot)
            bindString(1, id)
        }.await().also {
            notifyQueries(1167160473) { emit -> emit("message") }
        }
    }

    /**
     * INSERT OR REPLACE works as an upsert: in SQLite a row that clashes on a unique key is
     * removed before the new one is written. The sixteen columns listed must stay in the order in
     * which the binds below fill the sixteen placeholders.
     */
    suspend fun insertOrReplaceMessage(
        message: MessageRecord,
    ): Long = driver.execute(
        155358616,
        """
        |INSERT OR REPLACE INTO message(
        |    id,
        |    gnum,
        |    conversation_id,
        |    status,
        |    input,
        |    output,
        |    type,
        |    extras,
        |    has_deferred_debt,
        |    business_code,
        |    created_at,
        |    updated_at,
        |    sync_complete,
        |    task_id,
        |    sync_state,
        |    output_face_detection_snapshot
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(),
        16,
    ) {
        bindString(0, message.id)
        // gnum may be null and is then stored as NULL, which matches the nullable read at column 1
        // in messageRecord.
        bindString(1, message.gnum)
        bindString(2, message.conversationId)
        bindString(3, message.status)
        bindString(4, message.input)
        bindString(5, message.output)
        bindLong(6, message.type)
        bindString(7, message.extras)
        // The two Boolean columns are bound at 8 and 12 with bindBoolean and are read back with
        // getBoolean at the same positions.
        bindBoolean(8, message.hasDeferredDebt)
        bindLong(9, message.businessCode)
        bindLong(10, message.createdAt)
        bindLong(11, message.updatedAt)
        bindBoolean(12, message.syncComplete)
        bindString(13, message.taskId)
        bindLong(14, message.syncState)
        // The snapshot fills the last placeholder and may be null, matching the nullable read at
        // column 15.
        bindString(15, message.outputFaceDetectionSnapshot)
    }.await().also {
        notifyQueries(155358616) { emit -> emit("message") }
    }

    /**
     * No SQL runs here. The returned Query runs its statement each time it is read, or read again
     * after a "message" notification, and messageRecord turns each row into a MessageRecord.
     */
    fun selectMessageById(id: String): Query<MessageRecord> = SelectMessageByIdQuery(id) { messageRecord(it) }

    fun selectMessagesByConversationId(conversation_id: String): Query<MessageRecord> =
        SelectMessagesByConversationIdQuery(conversation_id) { messageRecord(it) }

    /**
     * The query keeps the ids collection and reads it again on every execution, so the placeholder
     * list follows its size at that time.
     */
    fun selectMessagesByIds(ids: Collection<String>): Query<MessageRecord> =
        SelectMessagesByIdsQuery(ids) { messageRecord(it) }

    fun selectMessagesByStatus(status: String): Query<MessageRecord> =
        SelectMessagesByStatusQuery(status) { messageRecord(it) }

    fun selectMessagesBySyncState(sync_state: Long): Query<MessageRecord> =
        SelectMessagesBySyncStateQuery(sync_state) { messageRecord(it) }

    // Columns 0 to 15 in the order every select below lists them; gnum and the snapshot may be
    // NULL.
    private fun messageRecord(cursor: SqlCursor) = MessageRecord(
        cursor.getString(0)!!, cursor.getString(1), cursor.getString(2)!!, cursor.getString(3)!!,
        cursor.getString(4)!!, cursor.getString(5)!!, cursor.getLong(6)!!, cursor.getString(7)!!,
        cursor.getBoolean(8)!!, cursor.getLong(9)!!, cursor.getLong(10)!!, cursor.getLong(11)!!,
        cursor.getBoolean(12)!!, cursor.getString(13)!!, cursor.getLong(14)!!, cursor.getString(15),
    )

    /**
     * Holds the bound id as a field, registers listeners under "message", and runs one fixed
     * statement under a fixed identifier.
     */
    inner class SelectMessageByIdQuery<out T : Any>(
        val id: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Query.Listener) {
            // This key must equal the name that the write methods emit through notifyQueries, or
            // this query would never be told to refresh.
            driver.addListener("message", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("message", listener = listener)
        }

        // The column list is in the exact order in which messageRecord reads by index; adding or
        // moving a column means changing every select and messageRecord together.
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(61516532, "SELECT message.id, message.gnum, message.conversation_id, message.status, message.input, message.output, message.type, message.extras, message.has_deferred_debt, message.business_code, message.created_at, message.updated_at, message.sync_complete, message.task_id, message.sync_state, message.output_face_detection_snapshot FROM message WHERE id = ?", mapper, 1) {
                bindString(0, id)
            }

        // The label names the .sq file and the query, not the bound values.
        override fun toString(): String = "Message.sq:selectMessageById"
    }

    /**
     * Same shape as SelectMessageByIdQuery, but filters on conversation_id and can return any
     * number of rows, including none.
     */
    inner class SelectMessagesByConversationIdQuery<out T : Any>(
        val conversation_id: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Query.Listener) {
            driver.addListener("message", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("message", listener = listener)
        }

        /**
         * conversation_id is compared with =, so only rows with exactly that value are returned.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(1223384070, "SELECT message.id, message.gnum, message.conversation_id, message.status, message.input, message.output, message.type, message.extras, message.has_deferred_debt, message.business_code, message.created_at, message.updated_at, message.sync_complete, message.task_id, message.sync_state, message.output_face_detection_snapshot FROM message WHERE conversation_id = ?", mapper, 1) {
                bindString(0, conversation_id)
            }

        override fun toString(): String = "Message.sq:selectMessagesByConversationId"
    }

    inner class SelectMessagesByIdsQuery<out T : Any>(
        val ids: Collection<String>,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Query.Listener) {
            driver.addListener("message", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("message", listener = listener)
        }

        /**
         * The placeholder string is rebuilt on each execution from the current number of ids, so
         * the identifier is null here, as in the bulk writes.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
            val idsArguments = createArguments(ids.size)
            return driver.executeQuery(null, "SELECT message.id, message.gnum, message.conversation_id, message.status, message.input, message.output, message.type, message.extras, message.has_deferred_debt, message.business_code, message.created_at, message.updated_at, message.sync_complete, message.task_id, message.sync_state, message.output_face_detection_snapshot FROM message WHERE id IN $idsArguments", mapper, ids.size) {
                // No fixed values come first, so the ids bind from index 0 and the argument count
                // equals ids.size.
                ids.forEachIndexed { index, id -> bindString(index, id) }
            }
        }

        override fun toString(): String = "Message.sq:selectMessagesByIds"
    }

    inner class SelectMessagesByStatusQuery<out T : Any>(
        val status: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Query.Listener) {
            driver.addListener("message", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("message", listener = listener)
        }

        /**
         * status is compared as text with =, so only exact matches come back.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(1396695802, "SELECT message.id, message.gnum, message.conversation_id, message.status, message.input, message.output, message.type, message.extras, message.has_deferred_debt, message.business_code, message.created_at, message.updated_at, message.sync_complete, message.task_id, message.sync_state, message.output_face_detection_snapshot FROM message WHERE status = ?", mapper, 1) {
                bindString(0, status)
            }

        override fun toString(): String = "Message.sq:selectMessagesByStatus"
    }

    inner class SelectMessagesBySyncStateQuery<out T : Any>(
        val sync_state: Long,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Query.Listener) {
            driver.addListener("message", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("message", listener = listener)
        }

        /**
         * sync_state is bound as a Long, the same type that updateMessageSyncState writes.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(1875235502, "SELECT message.id, message.gnum, message.conversation_id, message.status, message.input, message.output, message.type, message.extras, message.has_deferred_debt, message.business_code, message.created_at, message.updated_at, message.sync_complete, message.task_id, message.sync_state, message.output_face_detection_snapshot FROM message WHERE sync_state = ?", mapper, 1) {
                bindLong(0, sync_state)
            }

        /**
         * Like the other query classes, its label gives the file and query name only.
         */
        override fun toString(): String = "Message.sq:selectMessagesBySyncState"
    }
}
