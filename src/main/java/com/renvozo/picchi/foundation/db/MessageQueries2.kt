/*
 * Reads and writes rows of the message table through a SQL driver and keeps live queries in step
 * with those writes. Each select comes in two forms: a generic one that turns a cursor row into
 * any type through a fifteen-argument mapper, and a shorter one that builds a MessageEntity. The
 * generic form wraps a private Query subclass, and the driver runs that subclass's SQL each time
 * results are needed. Every insert, update and delete awaits its statement and then calls
 * notifyQueries with the table name "message". That reaches every listener the query subclasses
 * have registered on that table, so they can run again.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.Query.Listener
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import com.renvozo.picchi.foundation.db.SqlDriver

/**
 * Gets transaction support and notifyQueries from TransacterImpl, and uses the same driver for
 * statements and for listener registration. Each select method builds a fresh Query object, and
 * nothing runs until that object is executed or observed.
 */
class MessageQueries2(driver: SqlDriver): TransacterImpl(driver) {
    /**
     * The cursor is read by position, so index 0 to 14 must follow the column order of the SELECT
     * in SelectMessageByIdQuery. Columns 0, 1, 2, 9 and 14 go through !!, so a NULL in id, gnum,
     * conversation_id, business_code or sync_state throws a NullPointerException instead of
     * reaching the mapper.
     */
    public fun <T : Any> selectMessageById(id: String, mapper: (
        id: String,
        gnum: String,
        conversation_id: String,
        status: String?,
        input: String?,
        output: String?,
        type: String?,
        extras: String?,
        has_deferred_debt: String?,
        business_code: String,
        created_at: Long?,
        updated_at: Long?,
        sync_complete: Long?,
        task_id: String?,
        sync_state: Long
    ) -> T): Query<T> = SelectMessageByIdQuery(id) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3),
            cursor.getString(4),
            cursor.getString(5),
            cursor.getString(6),
            cursor.getString(7),
            cursor.getString(8),
            cursor.getString(9)!!,
            cursor.getLong(10),
            cursor.getLong(11),
            cursor.getLong(12),
            cursor.getString(13),
            cursor.getLong(14)!!
        )
    }

    /**
     * Passes MessageEntity's constructor as the mapper. The lambda names the first value id_ so
     * that it does not shadow the id parameter used in the WHERE clause.
     */
    public fun selectMessageById(id: String): Query<MessageEntity> = selectMessageById(id) { id_, gnum, conversation_id, status, input, output, type, extras, has_deferred_debt, business_code, created_at, updated_at, sync_complete, task_id, sync_state ->
        MessageEntity(
            id_,
            gnum,
            conversation_id,
            status,
            input,
            output,
            type,
            extras,
            has_deferred_debt,
            business_code,
            created_at,
            updated_at,
            sync_complete,
            task_id,
            sync_state
        )
    }

    /**
     * Same positional mapping and the same non-null columns as selectMessageById. It can return
     * any number of rows, and every row has the given status.
     */
    public fun <T : Any> selectMessagesByStatus(status: String, mapper: (
        id: String,
        gnum: String,
        conversation_id: String,
        status: String?,
        input: String?,
        output: String?,
        type: String?,
        extras: String?,
        has_deferred_debt: String?,
        business_code: String,
        created_at: Long?,
        updated_at: Long?,
        sync_complete: Long?,
        task_id: String?,
        sync_state: Long
    ) -> T): Query<T> = SelectMessagesByStatusQuery(status) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3),
            cursor.getString(4),
            cursor.getString(5),
            cursor.getString(6),
            cursor.getString(7),
            cursor.getString(8),
            cursor.getString(9)!!,
            cursor.getLong(10),
            cursor.getLong(11),
            cursor.getLong(12),
            cursor.getString(13),
            cursor.getLong(14)!!
        )
    }

    /**
     * The mapper's status value is named status_ so it does not shadow the status filter argument.
     * Each returned row's status equals that argument.
     */
    public fun selectMessagesByStatus(status: String): Query<MessageEntity> =
        selectMessagesByStatus(status) { id, gnum, conversation_id, status_, input, output, type, extras, has_deferred_debt, business_code, created_at, updated_at, sync_complete, task_id, sync_state ->
        MessageEntity(
            id,
            gnum,
            conversation_id,
            status_,
            input,
            output,
            type,
            extras,
            has_deferred_debt,
            business_code,
            created_at,
            updated_at,
            sync_complete,
            task_id,
            sync_state
        )
    }

    /**
     * Maps rows like the other selects. The number of rows matched depends on the ids; an id with
     * no row just adds nothing to the result.
     */
    public fun <T : Any> selectMessagesByIds(ids: Collection<String>, mapper: (
        id: String,
        gnum: String,
        conversation_id: String,
        status: String?,
        input: String?,
        output: String?,
        type: String?,
        extras: String?,
        has_deferred_debt: String?,
        business_code: String,
        created_at: Long?,
        updated_at: Long?,
        sync_complete: Long?,
        task_id: String?,
        sync_state: Long
    ) -> T): Query<T> = SelectMessagesByIdsQuery(ids) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3),
            cursor.getString(4),
            cursor.getString(5),
            cursor.getString(6),
            cursor.getString(7),
            cursor.getString(8),
            cursor.getString(9)!!,
            cursor.getLong(10),
            cursor.getLong(11),
            cursor.getLong(12),
            cursor.getString(13),
            cursor.getLong(14)!!
        )
    }

    /**
     * Convenience overload that builds a MessageEntity for each row whose id is in ids.
     */
    public fun selectMessagesByIds(ids: Collection<String>): Query<MessageEntity> =
        selectMessagesByIds(ids) { id, gnum, conversation_id, status, input, output, type, extras, has_deferred_debt, business_code, created_at, updated_at, sync_complete, task_id, sync_state ->
        MessageEntity(
            id,
            gnum,
            conversation_id,
            status,
            input,
            output,
            type,
            extras,
            has_deferred_debt,
            business_code,
            created_at,
            updated_at,
            sync_complete,
            task_id,
            sync_state
        )
    }

    /**
     * Returns every row for one conversation. The SQL has no ORDER BY, so the row order is
     * whatever the database gives back.
     */
    public fun <T : Any> selectMessagesByConversationId(conversation_id: String, mapper: (
        id: String,
        gnum: String,
        conversation_id: String,
        status: String?,
        input: String?,
        output: String?,
        type: String?,
        extras: String?,
        has_deferred_debt: String?,
        business_code: String,
        created_at: Long?,
        updated_at: Long?,
        sync_complete: Long?,
        task_id: String?,
        sync_state: Long
    ) -> T): Query<T> = SelectMessagesByConversationIdQuery(conversation_id) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3),
            cursor.getString(4),
            cursor.getString(5),
            cursor.getString(6),
            cursor.getString(7),
            cursor.getString(8),
            cursor.getString(9)!!,
            cursor.getLong(10),
            cursor.getLong(11),
            cursor.getLong(12),
            cursor.getString(13),
            cursor.getLong(14)!!
        )
    }

    /**
     * The mapper value is named conversation_id_ so it does not shadow the filter parameter of the
     * same name.
     */
    public fun selectMessagesByConversationId(conversation_id: String): Query<MessageEntity> =
        selectMessagesByConversationId(conversation_id) { id, gnum, conversation_id_, status, input, output, type, extras, has_deferred_debt, business_code, created_at, updated_at, sync_complete, task_id, sync_state ->
        MessageEntity(
            id,
            gnum,
            conversation_id_,
            status,
            input,
            output,
            type,
            extras,
            has_deferred_debt,
            business_code,
            created_at,
            updated_at,
            sync_complete,
            task_id,
            sync_state
        )
    }

    /**
     * Filters on the non-null sync_state column, and reads that column with getLong(14)!! like the
     * other selects.
     */
    public fun <T : Any> selectMessagesBySyncState(sync_state: Long, mapper: (
        id: String,
        gnum: String,
        conversation_id: String,
        status: String?,
        input: String?,
        output: String?,
        type: String?,
        extras: String?,
        has_deferred_debt: String?,
        business_code: String,
        created_at: Long?,
        updated_at: Long?,
        sync_complete: Long?,
        task_id: String?,
        sync_state: Long
    ) -> T): Query<T> = SelectMessagesBySyncStateQuery(sync_state) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3),
            cursor.getString(4),
            cursor.getString(5),
            cursor.getString(6),
            cursor.getString(7),
            cursor.getString(8),
            cursor.getString(9)!!,
            cursor.getLong(10),
            cursor.getLong(11),
            cursor.getLong(12),
            cursor.getString(13),
            cursor.getLong(14)!!
        )
    }

    /**
     * The last mapper value is named sync_state_ so the filter argument sync_state is not shadowed
     * inside the lambda.
     */
    public fun selectMessagesBySyncState(sync_state: Long): Query<MessageEntity> =
        selectMessagesBySyncState(sync_state) { id, gnum, conversation_id, status, input, output, type, extras, has_deferred_debt, business_code, created_at, updated_at, sync_complete, task_id, sync_state_ ->
        MessageEntity(
            id,
            gnum,
            conversation_id,
            status,
            input,
            output,
            type,
            extras,
            has_deferred_debt,
            business_code,
            created_at,
            updated_at,
            sync_complete,
            task_id,
            sync_state_
        )
    }

    /**
     * With INSERT OR REPLACE, a row that clashes on a unique or primary key is deleted and the new
     * one inserted, so every column takes the new value. Returns the Long the driver reports once
     * the statement finishes.
     */
    public suspend fun insertOrReplaceMessage(message: MessageEntity): Long
            = driver.execute(155358616, """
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
  |    sync_state
  |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
  """.trimMargin(), 15) {
    // The bind indexes 0 to 14 follow the column list in the INSERT. Moving a column in the SQL
    // without moving its bind would store values in the wrong columns.
    bindString(0, message.id)
    bindString(1, message.gnum)
    bindString(2, message.conversation_id)
    // Nullable entity fields are passed straight to bindString or bindLong, so a null field is
    // written as SQL NULL.
    bindString(3, message.status)
    bindString(4, message.input)
    bindString(5, message.output)
    bindString(6, message.type)
    bindString(7, message.extras)
    bindString(8, message.has_deferred_debt)
    bindString(9, message.business_code)
    bindLong(10, message.created_at)
    bindLong(11, message.updated_at)
    bindLong(12, message.sync_complete)
    bindString(13, message.task_id)
    bindLong(14, message.sync_state)
  }.await().also {
    // This runs after await, so listeners hear of the change only once the statement has finished.
    // TransacterImpl holds the notification until commit when the call is inside a transaction.
    notifyQueries(155358616) { emit ->
      emit("message")
    }
  }

    /**
     * The parameters come as updated_at, status, id, but the binds follow the placeholder order in
     * the SQL: status first, then updated_at, then id.
     */
    public suspend fun updateMessageStatus(
        updated_at: Long,
        status: String,
        id: String,
    ): Long = driver.execute(-1643565081, """UPDATE message SET status = ?, updated_at = ? WHERE id = ?""", 3) {
        // Index 0 is the first placeholder, status = ?. Swapping these binds would put the
        // timestamp into status.
        bindString(0, status)
        bindLong(1, updated_at)
        bindString(2, id)
    }.await().also {
        notifyQueries(-1643565081) { emit ->
            emit("message")
        }
    }

    /**
     * Sets output and the timestamp on a single row. If no row has the id, the statement changes
     * nothing, but notifyQueries still runs.
     */
    public suspend fun updateMessageOutput(
        updated_at: Long,
        output: String,
        id: String,
    ): Long = driver.execute(-1756595978, """UPDATE message SET output = ?, updated_at = ? WHERE id = ?""", 3) {
        // The bind order follows the SQL placeholders, not the order of the method parameters.
        bindString(0, output)
        bindLong(1, updated_at)
        bindString(2, id)
    }.await().also {
        notifyQueries(-1756595978) { emit ->
            emit("message")
        }
    }

    /**
     * Works the same way as updateMessageOutput but writes the extras column.
     */
    public suspend fun updateMessageExtras(
        updated_at: Long,
        extras: String,
        id: String,
    ): Long = driver.execute(-2040115624, """UPDATE message SET extras = ?, updated_at = ? WHERE id = ?""", 3) {
        bindString(0, extras)
        bindLong(1, updated_at)
        bindString(2, id)
    }.await().also {
        notifyQueries(-2040115624) { emit ->
            emit("message")
        }
    }

    /**
     * The placeholder list is built from the size of smessage_id each time. Because the SQL text
     * changes with that size, null is passed in place of a fixed statement identifier.
     */
    public suspend fun updateMessagesStatus(status: String, updated_at: Long, smessage_id: Collection<String>): Long {
        val smessageIdIndexes = createArguments(count = smessage_id.size)
        return driver.execute(null, """UPDATE message SET status = ?, updated_at = ? WHERE id IN $smessageIdIndexes""", 2 + smessage_id.size) {
            bindString(0, status)
            bindLong(1, updated_at)
            // The ids start at index 2, after status and updated_at. With three ids the binds fill
            // indexes 2, 3 and 4, which matches the declared count 2 + 3 = 5.
            smessage_id.forEachIndexed { index, smessage_id_ ->
                        bindString(index + 2, smessage_id_)
                }
        }.await().also {
            // The notification uses a fixed identifier even though the statement itself was run
            // with null.
            notifyQueries(-2003345136) { emit ->
                emit("message")
            }
        }
    }

    /**
     * Deletes at most the row with this id. The listeners hear about it even when nothing was
     * deleted.
     */
    public suspend fun deleteMessageById(id: String): Long = driver.execute(-1392417051, """DELETE FROM message WHERE id = ?""", 1) {
    bindString(0, id)
  }.await().also {
    notifyQueries(-1392417051) { emit ->
      emit("message")
    }
  }

    /**
     * Changes only sync_state and leaves updated_at alone, unlike the status, output and extras
     * updates.
     */
    public suspend fun updateMessageSyncState(
        sync_state: Long,
        id: String,
    ): Long = driver.execute(1733608097, """UPDATE message SET sync_state = ? WHERE id = ?""", 2) {
        bindLong(0, sync_state)
        bindString(1, id)
    }.await().also {
        notifyQueries(1733608097) { emit ->
            emit("message")
        }
    }

    /**
     * Takes a Boolean, while the selects read sync_complete back as a nullable Long.
     */
    public suspend fun updateMessageSyncComplete(
        sync_complete: Boolean,
        id: String,
    ): Long = driver.execute(1314502953, """UPDATE message SET sync_complete = ? WHERE id = ?""", 2) {
        // The flag becomes the text "1" or "0" before binding. For example, true is bound as "1".
        bindString(0, (if (sync_complete) 1L else 0L).toString())
        bindString(1, id)
    }.await().also {
        notifyQueries(1314502953) { emit ->
            emit("message")
        }
    }

    /**
     * Works like updateMessagesStatus, but only one value comes before the ids, so the parameter
     * count is 1 + size.
     */
    public suspend fun updateMessagesSyncComplete(sync_complete: Boolean, smessage_id: Collection<String>): Long {
        val smessageIdIndexes = createArguments(count = smessage_id.size)
        return driver.execute(null, """UPDATE message SET sync_complete = ? WHERE id IN $smessageIdIndexes""", 1 + smessage_id.size) {
            bindString(0, (if (sync_complete) 1L else 0L).toString())
            // The ids start at index 1. With two ids the binds fill indexes 1 and 2, for a total
            // of three parameters.
            smessage_id.forEachIndexed { index, smessage_id_ ->
                        bindString(index + 1, smessage_id_)
                }
        }.await().also {
            notifyQueries(547268498) { emit ->
                emit("message")
            }
        }
    }

    /**
     * Same layout as updateMessagesSyncComplete, except sync_state is bound as a Long at index 0
     * and the ids follow from index 1.
     */
    public suspend fun updateMessagesSyncState(sync_state: Long, smessage_id: Collection<String>): Long {
        val smessageIdIndexes = createArguments(count = smessage_id.size)
        return driver.execute(null, """UPDATE message SET sync_state = ? WHERE id IN $smessageIdIndexes""", 1 + smessage_id.size) {
    bindLong(0, sync_state)
    smessage_id.forEachIndexed { index, smessage_id_ ->
          bindString(index + 1, smessage_id_)
      }
  }.await().also {
    notifyQueries(-530606888) { emit ->
      emit("message")
    }
  }
    }

    /**
     * For example, gnum = null gives the SQL "DELETE FROM message WHERE gnum IS ?" with NULL
     * bound, which removes the rows whose gnum is NULL. gnum = "a" gives "gnum = ?".
     */
    public suspend fun deleteMessagesByGnum(gnum: String?): Long {
        // A null gnum has to be matched with IS instead of =
        val gnumCompiledStatement = if (gnum == null) "IS" else "="
        // There are two possible SQL texts, so the statement is run with a null identifier and not
        // a fixed one.
        return driver.execute(null, """DELETE FROM message WHERE gnum $gnumCompiledStatement ?""", 1) {
    bindString(0, gnum)
  }.await().also {
    notifyQueries(-1695242954) { emit ->
      emit("message")
    }
  }
    }

    /**
     * Removes every message of one conversation in a single statement and sends one notification
     * however many rows go.
     */
    public suspend fun deleteMessagesByConversationId(sconversation_id: String): Long = driver.execute(-1620619339, """DELETE FROM message WHERE conversation_id = ?""", 1) {
    bindString(0, sconversation_id)
  }.await().also {
    notifyQueries(-1620619339) { emit ->
      emit("message")
    }
  }

    /**
     * The parameter count equals the number of ids, since the WHERE clause has no other
     * placeholder.
     */
    public suspend fun deleteMessagesByIds(smessage_id: Collection<String>): Long {
        val smessageIdIndexes = createArguments(count = smessage_id.size)
        // The ids are bound from index 0 here, because no value comes before them.
        return driver.execute(null, """DELETE FROM message WHERE id IN $smessageIdIndexes""", smessage_id.size) {
    smessage_id.forEachIndexed { index, smessage_id_ ->
          bindString(index, smessage_id_)
      }
  }.await().also {
    notifyQueries(-1024514975) { emit ->
      emit("message")
    }
  }
    }

    /**
     * Keeps the id so that each run of execute, including a rerun after a change notification,
     * binds the same value.
     */
    private inner class SelectMessageByIdQuery<out T : Any>(
        public val id: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * Registers on the table name "message", the same name that every write method above sends
         * through notifyQueries.
         */
        override fun addListener(listener: Listener) {
            driver.addListener("message", listener = listener)
        }

        /**
         * Undoes the registration above with the same table name and listener.
         */
        override fun removeListener(listener: Listener) {
            driver.removeListener("message", listener = listener)
        }

        /**
         * The column order of this SELECT sets the cursor positions 0 to 14 that the mapper in
         * selectMessageById depends on.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(61516532, """SELECT message.id, message.gnum, message.conversation_id, message.status, message.input, message.output, message.type, message.extras, message.has_deferred_debt, message.business_code, message.created_at, message.updated_at, message.sync_complete, message.task_id, message.sync_state FROM message WHERE id = ?""", mapper, 1) {
      bindString(0, id)
    }

        /**
         * Returns a fixed label made of the query name, not the bound id.
         */
        override fun toString(): String = "Message.sq:selectMessageById"
    }

    /**
     * Holds the status filter for every run and reads the same fifteen columns in the same order
     * as the other selects.
     */
    private inner class SelectMessagesByStatusQuery<out T : Any>(
        public val status: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * Any write to message notifies this query too, even one that does not touch status.
         */
        override fun addListener(listener: Listener) {
            driver.addListener("message", listener = listener)
        }

        override fun removeListener(listener: Listener) {
            driver.removeListener("message", listener = listener)
        }

        /**
         * The same column order as the other SELECTs keeps the shared cursor indexes valid.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1396695802, """SELECT message.id, message.gnum, message.conversation_id, message.status, message.input, message.output, message.type, message.extras, message.has_deferred_debt, message.business_code, message.created_at, message.updated_at, message.sync_complete, message.task_id, message.sync_state FROM message WHERE status = ?""", mapper, 1) {
      bindString(0, status)
    }

        override fun toString(): String = "Message.sq:selectMessagesByStatus"
    }

    /**
     * Keeps the caller's collection itself. Each execute reads its current size and contents, so
     * the query follows later changes to that collection.
     */
    private inner class SelectMessagesByIdsQuery<out T : Any>(
        public val ids: Collection<String>,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * Listens on "message" like the other query classes, so any write to the table reaches
         * this query.
         */
        override fun addListener(listener: Listener) {
            driver.addListener("message", listener = listener)
        }

        override fun removeListener(listener: Listener) {
            driver.removeListener("message", listener = listener)
        }

        /**
         * Rebuilds the placeholder list on every run so the number of "?" always matches ids.size.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
            val smessageIdIndexes = createArguments(count = ids.size)
            // A null identifier is passed because the SQL text depends on how many ids there are.
            return driver.executeQuery(null, """SELECT message.id, message.gnum, message.conversation_id, message.status, message.input, message.output, message.type, message.extras, message.has_deferred_debt, message.business_code, message.created_at, message.updated_at, message.sync_complete, message.task_id, message.sync_state FROM message WHERE id IN $smessageIdIndexes""", mapper, ids.size) {
    // The ids are bound from index 0 in the collection's iteration order, one for each
    // placeholder.
    ids.forEachIndexed { index, smessage_id_ ->
          bindString(index, smessage_id_)
      }
  }
        }

        override fun toString(): String = "Message.sq:selectMessagesByIds"
    }

    /**
     * Holds conversation_id and binds it at index 0 every time the query runs.
     */
    private inner class SelectMessagesByConversationIdQuery<out T : Any>(
        public val conversation_id: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * Listens on the whole message table, so a write in any conversation notifies this query.
         */
        override fun addListener(listener: Listener) {
            driver.addListener("message", listener = listener)
        }

        override fun removeListener(listener: Listener) {
            driver.removeListener("message", listener = listener)
        }

        /**
         * The column list and its order match the other selects, which keeps the mapper indexes
         * correct.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1223384070, """SELECT message.id, message.gnum, message.conversation_id, message.status, message.input, message.output, message.type, message.extras, message.has_deferred_debt, message.business_code, message.created_at, message.updated_at, message.sync_complete, message.task_id, message.sync_state FROM message WHERE conversation_id = ?""", mapper, 1) {
      bindString(0, conversation_id)
    }

        override fun toString(): String = "Message.sq:selectMessagesByConversationId"
    }

    /**
     * Holds the Long sync_state filter and binds it with bindLong, not bindString.
     */
    private inner class SelectMessagesBySyncStateQuery<out T : Any>(
        public val sync_state: Long,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * Registers on "message", so calls to updateMessageSyncState and updateMessagesSyncState
         * reach this query.
         */
        override fun addListener(listener: Listener) {
            driver.addListener("message", listener = listener)
        }

        override fun removeListener(listener: Listener) {
            driver.removeListener("message", listener = listener)
        }

        /**
         * Compares sync_state by equality with the bound Long, so only rows with exactly that
         * value come back.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1875235502, """SELECT message.id, message.gnum, message.conversation_id, message.status, message.input, message.output, message.type, message.extras, message.has_deferred_debt, message.business_code, message.created_at, message.updated_at, message.sync_complete, message.task_id, message.sync_state FROM message WHERE sync_state = ?""", mapper, 1) {
      bindLong(0, sync_state)
    }

        /**
         * Returns a fixed label with the query name and no bound values.
         */
        override fun toString(): String = "Message.sq:selectMessagesBySyncState"
    }
}
