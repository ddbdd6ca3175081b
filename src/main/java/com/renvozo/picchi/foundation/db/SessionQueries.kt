/*
 * Reads and writes rows of the SQLite session table through SQLDelight's SqlDriver, converting
 * between Session values and column values with the adapters held in sessionAdapter. Each read is
 * a Query object whose execute runs a SELECT and binds its arguments only when the query is
 * evaluated, and whose listeners are registered under the "session" key. Every write suspends on
 * await, returns the driver's affected-row count and then calls notifyQueries with "session", so
 * listeners of all these queries hear of any change to the table. Bind indexes must follow the
 * order of the ? marks in each SQL string, and the full-row SELECTs must keep the column order
 * that the index-based mappers read.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import com.renvozo.picchi.foundation.http.bean.MessageType

/**
 * Inherits driver from SuspendingTransacterImpl, and every statement and inner query class runs on
 * it; being a suspending transacter lets callers wrap these suspend writes in one transaction.
 */
public class SessionQueries(
    driver: SqlDriver,
    public val sessionAdapter: Session.SessionAdapter,
) : SuspendingTransacterImpl(driver) {
    /**
     * Maps each full row straight into a Session by passing the 18 decoded values positionally to
     * its constructor, so the lambda's argument order must match that constructor's parameter
     * order; selectSessionById borrows the mapper built here.
     */
    public fun selectSessionsByProjectId(projectId: String): SelectSessionsByProjectIdQuery<Session> {
        return selectSessionsByProjectId(projectId) { id, user_id, project_id, status, type, inputs, outputs, input_photo_ids, output_photo_ids, should_notify, created_at, updated_at, estimated, overwrite, is_post_process, post_params, post_outputs, post_outputs_photo_ids ->
            Session(
                id,
                user_id,
                project_id,
                status,
                type,
                inputs,
                outputs,
                input_photo_ids,
                output_photo_ids,
                should_notify,
                created_at,
                updated_at,
                estimated,
                overwrite,
                is_post_process,
                post_params,
                post_outputs,
                post_outputs_photo_ids
            )
        }
    }

    /**
     * Cursor indexes 0..17 follow the column order of the SELECT in
     * SelectSessionsByProjectIdQuery; reordering either one shifts every field. Columns read with
     * !! must never hold NULL, or mapping throws.
     */
    public fun <T : Any> selectSessionsByProjectId(projectId: String,
                                                   mapper: (
                                                           id: String,
                                                           user_id: String,
                                                           project_id: String,
                                                           status: String,
                                                           type: MessageType,
                                                           inputs: String,
                                                           outputs: String,
                                                           input_photo_ids: List<String>,
                                                           output_photo_ids: List<String>,
                                                           should_notify: Boolean,
                                                           created_at: Long,
                                                           updated_at: Long,
                                                           estimated: Long,
                                                           overwrite: String,
                                                           is_post_process: Boolean,
                                                           post_params: String,
                                                           post_outputs: String,
                                                           post_outputs_photo_ids: List<String>
                                                   ) -> T): SelectSessionsByProjectIdQuery<T> = SelectSessionsByProjectIdQuery(projectId) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3)!!,
            sessionAdapter.typeAdapter.fromDatabaseValue(cursor.getLong(4)!!),
            cursor.getString(5)!!,
            cursor.getString(6)!!,
            sessionAdapter.input_photo_idsAdapter.fromDatabaseValue(cursor.getString(7)!!),
            sessionAdapter.output_photo_idsAdapter.fromDatabaseValue(cursor.getString(8)!!),
            cursor.getBoolean(9)!!,
            cursor.getLong(10)!!,
            cursor.getLong(11)!!,
            cursor.getLong(12)!!,
            cursor.getString(13)!!,
            cursor.getBoolean(14)!!,
            cursor.getString(15)!!,
            cursor.getString(16)!!,
            sessionAdapter.post_outputs_photo_idsAdapter.fromDatabaseValue(cursor.getString(17)!!)
        )
    }

    /**
     * Yields the decoded output_photo_ids list of the session with that id, or no rows for an
     * unknown id; the column is read with !!, so a row holding NULL there throws when mapped.
     */
    public fun selectPhotoIds(sessionId: String): Query<List<String>> = SelectPhotoIdsQuery(sessionId) { cursor ->
        sessionAdapter.output_photo_idsAdapter.fromDatabaseValue(cursor.getString(0)!!)
    }

    /** The row as selectSessionsByProjectId maps it (same 18 columns in the same order). */
    public fun selectSessionById(sessionId: String): Query<Session> =
        SelectSessionByIdQuery(sessionId, selectSessionsByProjectId(sessionId).mapper)

    /**
     * Rewrites every column except id, user_id, project_id and should_notify on rows matching id,
     * and returns how many rows changed, 0 when none has that id. Nullable arguments end up as SQL
     * NULL, and list arguments are encoded by their column adapter first.
     */
    public suspend fun updateSessionById(
        status: String,
        type: MessageType,
        inputs: String?,
        output_photo_ids: List<String>?,
        input_photo_ids: List<String>?,
        post_outputs_photo_ids: List<String>?,
        outputs: String?,
        created_at: Long,
        updated_at: Long,
        estimated: Long,
        overwrite: String?,
        is_post_process: Boolean,
        post_params: String?,
        post_outputs: String?,
        id: String,
    ): Long = driver.execute(656528615, """
        |UPDATE session SET
        |    status = ?,
        |    type = ?,
        |    inputs = ?,
        |    output_photo_ids = ?,
        |    input_photo_ids = ?,
        |    post_outputs_photo_ids = ?,
        |    outputs = ?,
        |    created_at = ?,
        |    updated_at = ?,
        |    estimated = ?,
        |    overwrite = ?,
        |    is_post_process = ?,
        |    post_params = ?,
        |    post_outputs = ?
        |WHERE id = ?
        """.trimMargin(), 15) {
        // Indexes are zero-based and follow the ? order in the SET clause, which puts
        // output_photo_ids at 3 before input_photo_ids at 4; id binds last at 14 for the WHERE
        // clause.
        bindString(0, status)
        // toDatabaseValue must stay the inverse of the typeAdapter.fromDatabaseValue that the
        // mappers apply to cursor index 4, or stored types decode to the wrong MessageType.
        bindLong(1, sessionAdapter.typeAdapter.toDatabaseValue(type))
        bindString(2, inputs)
        // The ?.let keeps a null list as NULL instead of handing it to the adapter; an empty list
        // is still encoded by the adapter.
        bindString(3, output_photo_ids?.let { sessionAdapter.output_photo_idsAdapter.toDatabaseValue(it) })
        bindString(4, input_photo_ids?.let { sessionAdapter.input_photo_idsAdapter.toDatabaseValue(it) })
        bindString(5, post_outputs_photo_ids?.let { sessionAdapter.post_outputs_photo_idsAdapter.toDatabaseValue(it) })
        bindString(6, outputs)
        bindLong(7, created_at)
        bindLong(8, updated_at)
        bindLong(9, estimated)
        bindString(10, overwrite)
        // Booleans are stored as 1 or 0, which cursor.getBoolean turns back into true or false in
        // the mappers.
        bindLong(11, if (is_post_process) 1L else 0L)
        bindString(12, post_params)
        bindString(13, post_outputs)
        bindString(14, id)
    }.await().also {
        // The same identifier given to execute goes to notifyQueries; emitting "session" reaches
        // every listener the query classes below registered under that key, and inside a
        // transaction SQLDelight holds the notification until the transaction ends.
        notifyQueries(656528615) { emit ->
            emit("session")
        }
    }

    /**
     * Replaces only the inputs column; the result counts rows whose id matched.
     */
    public suspend fun updateInputs(inputs: String, sessionId: String): Long =
            driver.execute(-1636317910, """UPDATE session SET inputs = ? WHERE id = ?""", 2) {
        bindString(0, inputs)
        bindString(1, sessionId)
    }.await().also {
        notifyQueries(-1636317910) { emit ->
            emit("session")
        }
    }

    /**
     * Sets the estimated number on the matching row and leaves every other column as it was.
     */
    public suspend fun updateEstimated(estimated: Long, sessionId: String): Long =
            driver.execute(-1999435429, """UPDATE session SET estimated = ? WHERE id = ?""", 2) {
        bindLong(0, estimated)
        bindString(1, sessionId)
    }.await().also {
        notifyQueries(-1999435429) { emit ->
            emit("session")
        }
    }

    /**
     * A null photo_ids stores NULL in output_photo_ids; selectPhotoIds and the full-row mappers
     * read that column with !!, so such a row throws when they map it.
     */
    public suspend fun updateOutputPhotoInfo(photo_ids: List<String>?, sessionId: String): Long =
            driver.execute(-111461410, """UPDATE session SET output_photo_ids = ? WHERE id = ?""", 2) {
        bindString(0, photo_ids?.let { sessionAdapter.output_photo_idsAdapter.toDatabaseValue(it) })
        bindString(1, sessionId)
    }.await().also {
        notifyQueries(-111461410) { emit ->
            emit("session")
        }
    }

    /**
     * Same pattern as updateOutputPhotoInfo, but for post_outputs_photo_ids, encoded with its own
     * adapter.
     */
    public suspend fun updatePostOutputPhotoInfo(photo_ids: List<String>?, sessionId: String): Long =
            driver.execute(1155858334, """UPDATE session SET post_outputs_photo_ids = ? WHERE id = ?""", 2) {
        bindString(0, photo_ids?.let { sessionAdapter.post_outputs_photo_idsAdapter.toDatabaseValue(it) })
        bindString(1, sessionId)
    }.await().also {
        notifyQueries(1155858334) { emit ->
            emit("session")
        }
    }

    /**
     * A null post_outputs clears the column to NULL, which the full-row mappers read with !! at
     * index 16.
     */
    public suspend fun updatePostOutputs(post_outputs: String?, id: String): Long =
            driver.execute(108515377, """UPDATE session SET post_outputs = ? WHERE id = ?""", 2) {
        bindString(0, post_outputs)
        bindString(1, id)
    }.await().also {
        notifyQueries(108515377) { emit ->
            emit("session")
        }
    }

    /**
     * Encodes the list with input_photo_idsAdapter, the adapter the mappers use to decode cursor
     * index 7.
     */
    public suspend fun updateInputPhotoInfo(photo_ids: List<String>?, sessionId: String): Long =
            driver.execute(-566170729, """UPDATE session SET input_photo_ids = ? WHERE id = ?""", 2) {
        bindString(0, photo_ids?.let { sessionAdapter.input_photo_idsAdapter.toDatabaseValue(it) })
        bindString(1, sessionId)
    }.await().also {
        notifyQueries(-566170729) { emit ->
            emit("session")
        }
    }

    /**
     * Replaces the outputs text; the full-row mappers read it at index 6 and SelectOutputsQuery
     * reads it alone.
     */
    public suspend fun updateOutput(outputs: String?, sessionId: String): Long =
            driver.execute(-1457963966, """UPDATE session SET outputs = ? WHERE id = ?""", 2) {
        bindString(0, outputs)
        bindString(1, sessionId)
    }.await().also {
        notifyQueries(-1457963966) { emit ->
            emit("session")
        }
    }

    /**
     * Takes a non-null String, so this call cannot store NULL in overwrite.
     */
    public suspend fun updateOverwriteById(overwrite: String, sessionId: String): Long =
            driver.execute(890041244, """UPDATE session SET overwrite = ? WHERE id = ?""", 2) {
        bindString(0, overwrite)
        bindString(1, sessionId)
    }.await().also {
        notifyQueries(890041244) { emit ->
            emit("session")
        }
    }

    /**
     * Updates only status; callers that need several columns changed at once use updateSessionById
     * instead.
     */
    public suspend fun updateStatusById(status: String, id: String): Long =
            driver.execute(546501029, """UPDATE session SET status = ? WHERE id = ?""", 2) {
        bindString(0, status)
        bindString(1, id)
    }.await().also {
        notifyQueries(546501029) { emit ->
            emit("session")
        }
    }

    public suspend fun updateNotifyById(should_notify: Boolean, id: String): Long =
            driver.execute(-866437764, """UPDATE session SET should_notify = ? WHERE id = ?""", 2) {
        // Converted to 1 or 0 because the column is written as a Long.
        bindLong(0, if (should_notify) 1L else 0L)
        bindString(1, id)
    }.await().also {
        notifyQueries(-866437764) { emit ->
            emit("session")
        }
    }

    /**
     * Writes all 18 columns in one statement, binding indexes 0..17 in the order of the column
     * list. With OR REPLACE, a row that clashes on a primary or unique key is deleted and this one
     * inserted, so the call also serves as an upsert.
     */
    public suspend fun insertOrReplaceSession(session: Session): Long = driver.execute(244807158, """
        |INSERT OR REPLACE INTO session (
        |    id,
        |    user_id,
        |    project_id,
        |    status,
        |    type,
        |    inputs,
        |    outputs,
        |    input_photo_ids,
        |    output_photo_ids,
        |    should_notify,
        |    created_at,
        |    updated_at,
        |    estimated,
        |    overwrite,
        |    is_post_process,
        |    post_params,
        |    post_outputs,
        |    post_outputs_photo_ids
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 18) {
        bindString(0, session.id)
        bindString(1, session.user_id)
        bindString(2, session.project_id)
        bindString(3, session.status)
        // A null type is bound as NULL, which the full-row mappers reject through the !! on index
        // 4.
        bindLong(4, session.type?.let { sessionAdapter.typeAdapter.toDatabaseValue(it) })
        bindString(5, session.inputs)
        bindString(6, session.outputs)
        bindString(7, session.input_photo_ids?.let { sessionAdapter.input_photo_idsAdapter.toDatabaseValue(it) })
        bindString(8, session.output_photo_ids?.let { sessionAdapter.output_photo_idsAdapter.toDatabaseValue(it) })
        // should_notify and is_post_process are stored as 1 or 0, matching what getBoolean reads
        // back.
        bindLong(9, if (session.should_notify) 1L else 0L)
        bindLong(10, session.created_at)
        bindLong(11, session.updated_at)
        bindLong(12, session.estimated)
        bindString(13, session.overwrite)
        bindLong(14, if (session.is_post_process) 1L else 0L)
        bindString(15, session.post_params)
        bindString(16, session.post_outputs)
        bindString(17, session.post_outputs_photo_ids?.let { sessionAdapter.post_outputs_photo_idsAdapter.toDatabaseValue(it) })
    }.await().also {
        // Listeners hear of the change only after the insert has completed, since notifyQueries
        // runs in also after await.
        notifyQueries(244807158) { emit ->
            emit("session")
        }
    }

    /**
     * The SQL text changes with the number of ids, so execute gets a null identifier, which tells
     * the driver not to reuse a cached statement; notifyQueries still uses a fixed identifier.
     */
    public suspend fun deleteByIds(sessionIds: Collection<String>): Long {
        // createArguments builds one placeholder per id: for three ids it yields (?,?,?), which
        // the loop below fills at indexes 0, 1 and 2 in iteration order.
        val sessionIdsIndexes = createArguments(count = sessionIds.size)
        return driver.execute(null, """DELETE FROM session WHERE id IN $sessionIdsIndexes""", sessionIds.size) {
            // A duplicate id just repeats a value inside IN and deletes nothing extra.
            sessionIds.forEachIndexed { index, sessionId ->
                bindString(index, sessionId)
            }
        }.await().also {
            notifyQueries(916684766) { emit ->
                emit("session")
            }
        }
    }

    /**
     * Query for the overwrite column of one session; the caller's mapper reads that value at
     * cursor index 0.
     */
    public inner class SelectOverwriteByIdQuery<out T : Any>(
        public val sessionId: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * Runs on every evaluation and binds sessionId at that moment, so later reads see rows
         * written in the meantime.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
                driver.executeQuery(2004263497, """SELECT overwrite FROM session WHERE id = ?""", mapper, 1) {
            bindString(0, sessionId)
        }

        /**
         * Registering under "session" ties this query to the key every write in this class emits,
         * so any write re-notifies it even when another row changed.
         */
        override fun addListener(listener: Query.Listener) {
            driver.addListener("session", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("session", listener = listener)
        }

        override fun toString(): String = "Session.sq:selectOverwriteById"
    }

    /**
     * Yields two columns per matched row, input_photo_ids at index 0 and output_photo_ids at 1;
     * ids with no row are absent, and without ORDER BY the row order is whatever SQLite returns.
     */
    public inner class SelectPhotoIdsByIdsQuery<out T : Any>(
        public val sessionIds: Collection<String>,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
            // Placeholders are rebuilt on each execution from the current size of sessionIds, so
            // the count of ? always matches the binds that follow.
            val sessionIdsIndexes = createArguments(count = sessionIds.size)
            // Null identifier because the statement text varies with the collection size, the same
            // reason as in deleteByIds.
            return driver.executeQuery(null, """SELECT input_photo_ids, output_photo_ids FROM session WHERE id IN $sessionIdsIndexes""", mapper, sessionIds.size) {
                sessionIds.forEachIndexed { index, sessionId ->
                    bindString(index, sessionId)
                }
            }
        }

        override fun addListener(listener: Query.Listener) {
            driver.addListener("session", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("session", listener = listener)
        }

        override fun toString(): String = "Session.sq:selectPhotoIdsByIds"
    }

    /**
     * Same 18-column SELECT list as SelectSessionsByProjectIdQuery but matching any of several
     * project ids, so a cursor mapper built for that query reads these rows correctly.
     */
    public inner class SelectSessionsByProjectIdsQuery<out T : Any>(
        public val projectIds: Collection<String>,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * Like SelectPhotoIdsByIdsQuery, it sizes the IN list from projectIds on every run and
         * passes a null identifier because the SQL varies.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
            val projectIdsIndexes = createArguments(count = projectIds.size)
            return driver.executeQuery(null, """
            |SELECT session.id, session.user_id, session.project_id, session.status, session.type, session.inputs, session.outputs, session.input_photo_ids, session.output_photo_ids, session.should_notify, session.created_at, session.updated_at, session.estimated, session.overwrite, session.is_post_process, session.post_params, session.post_outputs, session.post_outputs_photo_ids FROM session WHERE project_id IN $projectIdsIndexes
            """.trimMargin(), mapper, projectIds.size) {
                projectIds.forEachIndexed { index, project_id ->
                    bindString(index, project_id)
                }
            }
        }

        override fun addListener(listener: Query.Listener) {
            driver.addListener("session", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("session", listener = listener)
        }

        override fun toString(): String = "Session.sq:selectSessionsByProjectIds"
    }

    /**
     * Reads only the inputs column of one session, at cursor index 0.
     */
    public inner class SelectInputsQuery<out T : Any>(
        public val sessionId: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1344769821, """SELECT inputs FROM session WHERE id = ?""", mapper, 1) {
            bindString(0, sessionId)
        }

        override fun addListener(listener: Query.Listener) {
            driver.addListener("session", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("session", listener = listener)
        }

        override fun toString(): String = "Session.sq:selectInputs"
    }

    /**
     * Reads only the outputs column of one session, at cursor index 0.
     */
    public inner class SelectOutputsQuery<out T : Any>(
        public val sessionId: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1523123764, """SELECT outputs FROM session WHERE id = ?""", mapper, 1) {
            bindString(0, sessionId)
        }

        override fun addListener(listener: Query.Listener) {
            driver.addListener("session", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("session", listener = listener)
        }

        override fun toString(): String = "Session.sq:selectOutpus"
    }

    /**
     * Despite the general name, it reads only output_photo_ids; input photo ids come from
     * SelectPhotoIdsByIdsQuery or the full-row queries.
     */
    public inner class SelectPhotoIdsQuery<out T : Any>(
        public val sessionId: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(2088586074, """SELECT output_photo_ids FROM session WHERE id = ?""", mapper, 1) {
            bindString(0, sessionId)
        }

        override fun addListener(listener: Query.Listener) {
            driver.addListener("session", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("session", listener = listener)
        }

        override fun toString(): String = "Session.sq:selectPhotoIds"
    }

    /**
     * Created by selectSessionsByProjectId with a mapper that reads cursor indexes 0..17.
     */
    public inner class SelectSessionsByProjectIdQuery<out T : Any>(
        public val projectId: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * No ORDER BY, so the order of a project's sessions is whatever SQLite returns.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-665361940,
        """
        |SELECT session.id, session.user_id, session.project_id, session.status, session.type, session.inputs, session.outputs, session.input_photo_ids, session.output_photo_ids, session.should_notify, session.created_at, session.updated_at, session.estimated, session.overwrite, session.is_post_process, session.post_params, session.post_outputs, session.post_outputs_photo_ids FROM session WHERE project_id = ?
        """.trimMargin(), mapper, 1) {
            bindString(0, projectId)
        }

        override fun addListener(listener: Query.Listener) {
            driver.addListener("session", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("session", listener = listener)
        }

        override fun toString(): String = "Session.sq:selectSessionsByProjectId"
    }

    /**
     * selectSessionById gives this query the mapper taken from a SelectSessionsByProjectIdQuery
     * built only for that purpose; that query is never executed, and its mapper fits only while
     * both SELECT lists stay identical.
     */
    public inner class SelectSessionByIdQuery<out T : Any>(
        public val sessionId: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * Filters on id instead of project_id; for an id with no row the query yields no rows.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-946779436,
        """
        |SELECT session.id, session.user_id, session.project_id, session.status, session.type, session.inputs, session.outputs, session.input_photo_ids, session.output_photo_ids, session.should_notify, session.created_at, session.updated_at, session.estimated, session.overwrite, session.is_post_process, session.post_params, session.post_outputs, session.post_outputs_photo_ids FROM session WHERE id = ?
        """.trimMargin(), mapper, 1) {
            bindString(0, sessionId)
        }

        override fun addListener(listener: Query.Listener) {
            driver.addListener("session", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("session", listener = listener)
        }

        override fun toString(): String = "Session.sq:selectSessionById"
    }
}
