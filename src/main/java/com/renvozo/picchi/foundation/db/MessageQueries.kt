package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.f_2
import com.renvozo.library.mtsubxml.ui.MultiActionLambda
import com.renvozo.picchi.business.home.views.ViewCallbacks
import com.renvozo.picchi.business.lora.view.settinglist.NegateOrEmitMessage
import sqldriver.CursorReader
import sqldriver.DatabaseDriver
import sqldriver.DriverResult

class MessageQueries(
    driver: DatabaseDriver,
) : f_2(driver) {
    /**
     * The driver's result is accepted as any Number and widened to Long. Listeners are notified
     * only after execute returns, so an exception skips the notification.
     */
    suspend fun deleteMessageById(id: String): Long =
        (
            (
                driver.execute(
                    -1392417051,
                    //language=SQL
                    """DELETE FROM message WHERE id = ?""",
                    androidx.media3.ui.compose.d_2(id, 1),
                ).value as Number
            ).toLong()
        ).also {
            notifyQueries(-1392417051, androidx.media3.ui.compose.e_2(1))
        }

    suspend fun deleteMessagesByConversationId(conversationId: String): Long =
        (
            (
                driver.execute(
                    -1620619339,
                    //language=SQL
                    """DELETE FROM message WHERE conversation_id = ?""",
                    IdBinder(conversationId),
                ).value as Number
            ).toLong()
        ).also {
            notifyQueries(-1620619339, ViewCallbacks(1))
        }

    /**
     * "gnum = NULL" is never true in SQL and would delete nothing, so a null gnum switches the
     * operator to IS. Because the SQL text varies, the statement gets no fixed identifier, while
     * listeners are still notified under one constant key.
     */
    suspend fun deleteMessagesByGnum(gnum: String?): Long =
        (
            (
                driver.execute(
                    null,
                    """DELETE FROM message WHERE gnum ${if (gnum == null) "IS" else "="} ?""",
                    StringBinder2(gnum),
                ).value as Number
            ).toLong()
        ).also {
            notifyQueries(-1695242954, androidx.compose.foundation.gestures.v(1))
        }

    suspend fun deleteMessagesByIds(ids: Collection<String>): Long {
        // The placeholder list is sized to ids, so three ids give three placeholders. The SQL text
        // changes with the count, which is why the identifier is null and notification uses a
        // separate constant.
        val idsArguments = f_2.createArguments(ids.size)
        return (
            (
                driver.execute(
                    null,
                    """DELETE FROM message WHERE id IN $idsArguments""",
                    androidx.compose.foundation.lazy.staggeredgrid.i_2(ids, 2),
                ).value as Number
            ).toLong()
        ).also {
            notifyQueries(-1024514975, MessageTableEmitter2())
        }
    }

    /**
     * Parameters are declared with updated_at first, but the binder gets status first to match the
     * placeholder order in the SQL. Keep the two in step if either changes.
     */
    suspend fun updateMessageStatus(
        updated_at: Long,
        status: String,
        id: String,
    ): Long =
        (
            (
                driver.execute(
                    -1643565081,
                    //language=SQL
                    """UPDATE message SET status = ?, updated_at = ? WHERE id = ?""",
                    BindStringLongStringExecute(status, updated_at, id),
                ).value as Number
            ).toLong()
        ).also {
            notifyQueries(-1643565081, androidx.compose.ui.text.font.b_2(1))
        }

    suspend fun updateMessagesStatus(
        status: String,
        updated_at: Long,
        ids: Collection<String>,
    ): Long {
        // status and updated_at take the first two placeholders, then one placeholder follows per
        // id. The SQL text depends on ids.size, so it carries no fixed identifier.
        val idsArguments = f_2.createArguments(ids.size)
        return (
            (
                driver.execute(
                    null,
                    """UPDATE message SET status = ?, updated_at = ? WHERE id IN $idsArguments""",
                    BindStringLongAndIdsExecute(status, updated_at, ids),
                ).value as Number
            ).toLong()
        ).also {
            notifyQueries(-2003345136, MessageEmitter2())
        }
    }

    /**
     * Unlike the status, output and extras updates, sync changes leave updated_at untouched.
     */
    suspend fun updateMessageSyncComplete(
        id: String,
        syncComplete: Boolean,
    ): Long =
        (
            (
                driver.execute(
                    1314502953,
                    //language=SQL
                    """UPDATE message SET sync_complete = ? WHERE id = ?""",
                    BoolStringBinder(syncComplete, id),
                ).value as Number
            ).toLong()
        ).also {
            notifyQueries(1314502953, MessageEmitter())
        }

    suspend fun updateMessagesSyncComplete(
        syncComplete: Boolean,
        ids: Collection<String>,
    ): Long {
        val idsArguments = f_2.createArguments(ids.size)
        return (
            (
                driver.execute(
                    null,
                    """UPDATE message SET sync_complete = ? WHERE id IN $idsArguments""",
                    BindBooleanAndIdsExecute(ids, syncComplete),
                ).value as Number
            ).toLong()
        ).also {
            notifyQueries(547268498, androidx.compose.foundation.gestures.G_2(2))
        }
    }

    suspend fun updateMessageOutput(
        updated_at: Long,
        output: String,
        id: String,
    ): Long =
        (
            (
                driver.execute(
                    -1756595978,
                    //language=SQL
                    """UPDATE message SET output = ?, updated_at = ? WHERE id = ?""",
                    TimedValueBinder(output, updated_at, id),
                ).value as Number
            ).toLong()
        ).also {
            notifyQueries(-1756595978, androidx.compose.runtime.saveable.p_2(1))
        }

    suspend fun updateMessageExtras(
        updated_at: Long,
        extras: String,
        id: String,
    ): Long =
        (
            (
                driver.execute(
                    -2040115624,
                    //language=SQL
                    """UPDATE message SET extras = ?, updated_at = ? WHERE id = ?""",
                    TextTimestampPayloadBinderAlt(extras, updated_at, id),
                ).value as Number
            ).toLong()
        ).also {
            notifyQueries(-2040115624, MessageTableEmitter())
        }

    suspend fun updateMessageSyncState(
        syncState: Long,
        id: String,
    ): Long =
        (
            (
                driver.execute(
                    1733608097,
                    //language=SQL
                    """UPDATE message SET sync_state = ? WHERE id = ?""",
                    LongStringBinder(syncState, id),
                ).value as Number
            ).toLong()
        ).also {
            notifyQueries(1733608097, androidx.compose.foundation.gestures.f_2(1))
        }

    suspend fun updateMessagesSyncState(
        syncState: Long,
        ids: Collection<String>,
    ): Long {
        val idsArguments = f_2.createArguments(ids.size)
        return (
            (
                driver.execute(
                    null,
                    """UPDATE message SET sync_state = ? WHERE id IN $idsArguments""",
                    BindLongAndIdsExecute(syncState, ids),
                ).value as Number
            ).toLong()
        ).also {
            notifyQueries(-530606888, androidx.compose.material3.a1_2(2))
        }
    }

    /**
     * Unlike in a WHERE clause, binding null here stores NULL in the column, so passing null
     * clears the snapshot.
     */
    suspend fun updateOutputFaceDetectionSnapshot(
        output_face_detection_snapshot: String?,
        id: String,
    ): Long =
        (
            (
                driver.execute(
                    1167160473,
                    //language=SQL
                    """UPDATE message SET output_face_detection_snapshot = ? WHERE id = ?""",
                    LifecycleEffectFunction(0, output_face_detection_snapshot, id),
                ).value as Number
            ).toLong()
        ).also {
            notifyQueries(1167160473, androidx.compose.foundation.gestures.n(2))
        }

    /**
     * INSERT OR REPLACE works as an upsert: in SQLite a row that clashes on a unique key is
     * removed before the new one is written. The sixteen columns listed must stay in the order in
     * which the record binder fills the sixteen placeholders.
     */
    suspend fun insertOrReplaceMessage(
        message: MessageRecord,
    ): Long =
        (
            (
                driver.execute(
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
                    RecordBinder2(message),
                ).value as Number
            ).toLong()
        ).also {
            notifyQueries(155358616, NegateOrEmitMessage(1))
        }

    fun selectMessagesByConversationId(
        conversation_id: String,
    ): SelectMessagesByConversationIdQuery<MessageRecord> =
        // Rows are read from the cursor and handed to the column mapper.
        SelectMessagesByConversationIdQuery(
            conversation_id,
            MessageCursorMapper(MessageMapper()),
        )

    /**
     * Listeners are registered for the whole message table, so a notification for that table
     * re-runs this query whichever rows changed.
     */
    inner class SelectMessageByIdQuery<out T : Any>(
        public val id: String,
        mapper: (CursorReader) -> T,
    ) : Query<T>(mapper) {
        override fun d(listener: app.cash.sqldelight.coroutines.a_2) {
            driver.addListener(arrayOf("message"), listener)
        }

        override fun e(listener: Query.Listener) {
            driver.removeListener(arrayOf("message"), listener)
        }

        override fun <R> execute(mapper: (CursorReader) -> DriverResult<R>): DriverResult<R> =
            driver.executeQuery(
                identifier = 61516532,
                sql = "SELECT message.id, message.gnum, message.conversation_id, message.status, message.input, message.output, message.type, message.extras, message.has_deferred_debt, message.business_code, message.created_at, message.updated_at, message.sync_complete, message.task_id, message.sync_state, message.output_face_detection_snapshot FROM message WHERE id = ?",
                mapper = mapper,
                parameters = 1,
                binders = SelectMessageByIdMapper(this),
            )

        override fun toString(): String = "Message.sq:selectMessageById"
    }

    inner class SelectMessagesByConversationIdQuery<out T : Any>(
        public val conversation_id: String,
        mapper: (CursorReader) -> T,
    ) : Query<T>(mapper) {
        override fun d(listener: app.cash.sqldelight.coroutines.a_2) {
            driver.addListener(arrayOf("message"), listener)
        }

        override fun e(listener: Query.Listener) {
            driver.removeListener(arrayOf("message"), listener)
        }

        override fun <R> execute(mapper: (CursorReader) -> DriverResult<R>): DriverResult<R> =
            driver.executeQuery(
                identifier = 1223384070,
                sql = "SELECT message.id, message.gnum, message.conversation_id, message.status, message.input, message.output, message.type, message.extras, message.has_deferred_debt, message.business_code, message.created_at, message.updated_at, message.sync_complete, message.task_id, message.sync_state, message.output_face_detection_snapshot FROM message WHERE conversation_id = ?",
                mapper = mapper,
                parameters = 1,
                binders = MultiActionLambda(this, 1),
            )

        override fun toString(): String = "Message.sq:selectMessagesByConversationId"
    }

    inner class SelectMessagesByIdsQuery<out T : Any>(
        public val ids: Collection<String>,
        mapper: (CursorReader) -> T,
    ) : Query<T>(mapper) {
        override fun d(listener: app.cash.sqldelight.coroutines.a_2) {
            driver.addListener(arrayOf("message"), listener)
        }

        override fun e(listener: Query.Listener) {
            driver.removeListener(arrayOf("message"), listener)
        }

        /**
         * The identifier stays null because the SQL text depends on ids.size. The parameter count
         * must equal the number of placeholders generated just above.
         */
        override fun <R> execute(mapper: (CursorReader) -> DriverResult<R>): DriverResult<R> {
            val idsArguments = f_2.createArguments(ids.size)
            return driver.executeQuery(
                identifier = null,
                sql = "SELECT message.id, message.gnum, message.conversation_id, message.status, message.input, message.output, message.type, message.extras, message.has_deferred_debt, message.business_code, message.created_at, message.updated_at, message.sync_complete, message.task_id, message.sync_state, message.output_face_detection_snapshot FROM message WHERE id IN $idsArguments",
                mapper = mapper,
                parameters = ids.size,
                binders = FocusOrBindLambda(this, 0),
            )
        }

        override fun toString(): String = "Message.sq:selectMessagesByIds"
    }

    inner class SelectMessagesByStatusQuery<out T : Any>(
        public val status: String,
        mapper: (CursorReader) -> T,
    ) : Query<T>(mapper) {
        override fun d(listener: app.cash.sqldelight.coroutines.a_2) {
            driver.addListener(arrayOf("message"), listener)
        }

        override fun e(listener: Query.Listener) {
            driver.removeListener(arrayOf("message"), listener)
        }

        override fun <R> execute(mapper: (CursorReader) -> DriverResult<R>): DriverResult<R> =
            driver.executeQuery(
                identifier = 1396695802,
                sql = "SELECT message.id, message.gnum, message.conversation_id, message.status, message.input, message.output, message.type, message.extras, message.has_deferred_debt, message.business_code, message.created_at, message.updated_at, message.sync_complete, message.task_id, message.sync_state, message.output_face_detection_snapshot FROM message WHERE status = ?",
                mapper = mapper,
                parameters = 1,
                binders = StringBinder(this, 0),
            )

        override fun toString(): String = "Message.sq:selectMessagesByStatus"
    }

    inner class SelectMessagesBySyncStateQuery<out T : Any>(
        public val syncState: Long,
        mapper: (CursorReader) -> T,
    ) : Query<T>(mapper) {
        override fun d(listener: app.cash.sqldelight.coroutines.a_2) {
            driver.addListener(arrayOf("message"), listener)
        }

        override fun e(listener: Query.Listener) {
            driver.removeListener(arrayOf("message"), listener)
        }

        override fun <R> execute(mapper: (CursorReader) -> DriverResult<R>): DriverResult<R> =
            driver.executeQuery(
                identifier = 1875235502,
                sql = "SELECT message.id, message.gnum, message.conversation_id, message.status, message.input, message.output, message.type, message.extras, message.has_deferred_debt, message.business_code, message.created_at, message.updated_at, message.sync_complete, message.task_id, message.sync_state, message.output_face_detection_snapshot FROM message WHERE sync_state = ?",
                mapper = mapper,
                parameters = 1,
                binders = androidx.compose.material3.v1(this, 2),
            )

        override fun toString(): String = "Message.sq:selectMessagesBySyncState"
    }
}
