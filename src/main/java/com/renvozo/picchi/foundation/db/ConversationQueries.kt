/*
 * Maps the conversation table to Kotlin objects for SQLDelight. Four select methods each wrap an
 * inner Query class with a row mapper that builds Conversation objects, and suspend methods
 * insert, update and delete rows through the inherited SqlDriver. Every write awaits the driver's
 * result and then calls notifyQueries with the "conversation" key, the same key each Query
 * subclass registers its listeners under, so holders of any select are told to re-read after each
 * change. The message_ids list passes through conversationAdapter on the way in and out, so reads
 * and writes depend on the same adapter. Every write returns the Long the driver reports for its
 * statement.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Takes the driver for the base transacter, whose inherited driver field every method and inner
 * class here uses, and the adapter holder whose message_idsAdapter converts the List<String>
 * column to and from a string.
 */
public class ConversationQueries(
  driver: SqlDriver,
  public val conversationAdapter: Conversation.Adapters,
) : SuspendingTransacterImpl(driver) {
  /**
   * Cursor indexes follow the SELECT column order in SelectConversationById; gnum (2)
   * may be null, and any other column reading null throws at its !!.
   */
  public fun selectConversationById(id: String): Query<Conversation> = SelectConversationById(id)
      { cursor ->
    Conversation(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      conversationAdapter.message_idsAdapter.fromDatabaseValue(cursor.getString(5)!!),
      cursor.getString(6)!!,
      cursor.getDouble(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getBoolean(11)!!,
      cursor.getLong(12)!!
    )
  }

  /**
   * Returns every row whose uid matches, mapped with the same 13-column index layout as
   * selectConversationById.
   */
  public fun selectConversationsByUserId(uid: String): Query<Conversation> =
      SelectConversationsByUserId(uid) { cursor ->
    Conversation(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      conversationAdapter.message_idsAdapter.fromDatabaseValue(cursor.getString(5)!!),
      cursor.getString(6)!!,
      cursor.getDouble(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getBoolean(11)!!,
      cursor.getLong(12)!!
    )
  }

  /**
   * Same mapping as the selects above, filtered on project_id; a null in any column read with !!
   * throws while the result is being built.
   */
  public fun selectConversationsByProjectId(project_id: String): Query<Conversation> =
      SelectConversationsByProjectId(project_id) { cursor ->
    Conversation(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      conversationAdapter.message_idsAdapter.fromDatabaseValue(cursor.getString(5)!!),
      cursor.getString(6)!!,
      cursor.getDouble(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getBoolean(11)!!,
      cursor.getLong(12)!!
    )
  }

  /**
   * Filters on both sync_state and uid, in that order, so selectConversationsBySyncState(2, "u1")
   * matches rows where sync_state = 2 AND uid = 'u1'.
   */
  public fun selectConversationsBySyncState(syncState: Long, uid: String): Query<Conversation> =
      SelectConversationsBySyncState(syncState, uid) { cursor ->
    Conversation(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getString(4)!!,
      conversationAdapter.message_idsAdapter.fromDatabaseValue(cursor.getString(5)!!),
      cursor.getString(6)!!,
      cursor.getDouble(7)!!,
      cursor.getLong(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getBoolean(11)!!,
      cursor.getLong(12)!!
    )
  }

  /**
   * INSERT OR REPLACE means a row that clashes with an existing one on a unique or primary-key
   * constraint replaces it instead of failing, so this works as an upsert of the whole
   * Conversation.
   */
  public suspend fun insertOrReplaceConversation(conversation: Conversation): Long {
    val result = driver.execute(-891560002, """
        |INSERT OR REPLACE INTO conversation(
        |    id,
        |    uid,
        |    gnum,
        |    project_id,
        |    type,
        |    message_ids,
        |    current_message_id,
        |    progress,
        |    created_at,
        |    updated_at,
        |    edited_at,
        |    sync_complete,
        |    sync_state
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 13) {
          // Bind indexes are zero-based and must follow the column list above one for one;
          // shifting any of them stores values in the wrong columns.
          bindString(0, conversation.id)
          bindString(1, conversation.uid)
          bindString(2, conversation.gnum)
          bindString(3, conversation.project_id)
          bindString(4, conversation.type)
          // The list becomes one string through the same adapter that the select mappers use to
          // read column 5 back, so both directions must agree.
          bindString(5, conversation.message_ids.let { conversationAdapter.message_idsAdapter.toDatabaseValue(it) })
          bindString(6, conversation.current_message_id)
          bindDouble(7, conversation.progress)
          bindLong(8, conversation.created_at)
          bindLong(9, conversation.updated_at)
          bindLong(10, conversation.edited_at)
          bindBoolean(11, conversation.sync_complete)
          bindLong(12, conversation.sync_state)
        }.await()
    // Notifying only after await means listeners hear of the change once the statement has
    // finished; if execute throws, this line is never reached and no one is notified.
    notifyQueries(-891560002) { emit ->
      emit("conversation")
    }
    return result
  }

  /**
   * The parameter order differs from the SQL placeholder order: current_message_id is bound first
   * and updated_at second, so callers passing positional arguments give updated_at first.
   */
  public suspend fun updateConversationCurrentMessageId(
    updated_at: Long,
    current_message_id: String,
    id: String,
  ): Long {
    val result = driver.execute(831534642,
            """
    |UPDATE conversation SET current_message_id = ?, updated_at = ? WHERE id = ?
    """.trimMargin(), 3) {
      bindString(0, current_message_id)
      bindLong(1, updated_at)
      bindString(2, id)
    }.await()
    notifyQueries(831534642) { emit ->
      emit("conversation")
    }
    return result
  }

  /**
   * Sets progress and stamps updated_at in a single statement, with id choosing the row.
   */
  public suspend fun updateConversationProgress(
    progress: Double,
    updated_at: Long,
    id: String,
  ): Long {
    val result = driver.execute(943952726,
            """
    |UPDATE conversation SET progress = ?, updated_at = ? WHERE id = ?
    """.trimMargin(), 3) {
      bindDouble(0, progress)
      bindLong(1, updated_at)
      bindString(2, id)
    }.await()
    notifyQueries(943952726) { emit ->
      emit("conversation")
    }
    return result
  }

  /**
   * Replaces the whole stored list rather than individual entries: the new list is re-serialized
   * through message_idsAdapter and overwrites the old string.
   */
  public suspend fun updateConversationMessageIds(
    message_ids: List<String>,
    updated_at: Long,
    id: String,
  ): Long {
    val result = driver.execute(-826771430,
            """
    |UPDATE conversation SET message_ids = ?, updated_at = ? WHERE id = ?
    """.trimMargin(), 3) {
      bindString(0, message_ids.let { conversationAdapter.message_idsAdapter.toDatabaseValue(it) })
      bindLong(1, updated_at)
      bindString(2, id)
    }.await()
    notifyQueries(-826771430) { emit ->
      emit("conversation")
    }
    return result
  }

  /**
   * Unlike the progress and message-id updates, this one leaves updated_at unchanged, so flipping
   * the sync flag does not move that timestamp.
   */
  public suspend fun updateConversationSyncComplete(sync_complete: Boolean, id: String): Long {
    val result = driver.execute(1399519645,
            """
    |UPDATE conversation SET sync_complete = ? WHERE id = ?
    """.trimMargin(), 2) {
      bindBoolean(0, sync_complete)
      bindString(1, id)
    }.await()
    notifyQueries(1399519645) { emit ->
      emit("conversation")
    }
    return result
  }

  /**
   * Also leaves updated_at untouched; only sync_state changes for the matching id.
   */
  public suspend fun updateConversationSyncState(sync_state: Long, id: String): Long {
    val result = driver.execute(649885357,
            """
    |UPDATE conversation SET sync_state = ? WHERE id = ?
    """.trimMargin(), 2) {
      bindLong(0, sync_state)
      bindString(1, id)
    }.await()
    notifyQueries(649885357) { emit ->
      emit("conversation")
    }
    return result
  }

  public suspend fun updateConversationsSyncComplete(sync_complete: Boolean,
      ids: Collection<String>): Long {
    // createArguments builds one placeholder per id, for example three ids give "(?, ?, ?)",
    // spliced into the SQL text; because that text changes with ids.size, execute gets a null
    // identifier, so the driver does not cache a prepared form.
    val idsIndexes = createArguments(count = ids.size)
    val result = driver.execute(null, """UPDATE conversation SET sync_complete = ? WHERE id IN $idsIndexes""",
            1 + ids.size) {
      // index starts at 0 for the flag and runs on through the ids, so with ids ["a", "b"] the
      // flag takes 0, "a" takes 1 and "b" takes 2, filling all 1 + ids.size placeholders.
      var index = 0
      bindBoolean(index++, sync_complete)
      ids.forEach { id ->
        bindString(index++, id)
      }
    }.await()
    // The notification uses a fixed identifier even though execute used null, and it emits the
    // shared "conversation" key every select listens on.
    notifyQueries(-1112181346) { emit ->
      emit("conversation")
    }
    return result
  }

  public suspend fun updateConversationsSyncState(sync_state: Long, ids: Collection<String>): Long {
    // Same placeholder scheme as updateConversationsSyncComplete, with the Long state at index 0
    // and the ids from index 1.
    val idsIndexes = createArguments(count = ids.size)
    val result = driver.execute(null, """UPDATE conversation SET sync_state = ? WHERE id IN $idsIndexes""",
            1 + ids.size) {
      var index = 0
      bindLong(index++, sync_state)
      ids.forEach { id ->
        bindString(index++, id)
      }
    }.await()
    notifyQueries(233726540) { emit ->
      emit("conversation")
    }
    return result
  }

  public suspend fun deleteConversationsByUserId(uid: String): Long {
    // Removes every conversation with this uid in one statement; listeners are notified afterwards
    // whether or not any row matched.
    val result = driver.execute(-1133071483, """DELETE FROM conversation WHERE uid = ?""", 1) {
          bindString(0, uid)
        }.await()
    notifyQueries(-1133071483) { emit ->
      emit("conversation")
    }
    return result
  }

  public suspend fun deleteConversationsByProjectId(project_id: String): Long {
    // Same pattern as the uid delete, keyed on project_id.
    val result = driver.execute(1896935541, """DELETE FROM conversation WHERE project_id = ?""", 1) {
          bindString(0, project_id)
        }.await()
    notifyQueries(1896935541) { emit ->
      emit("conversation")
    }
    return result
  }

  public suspend fun deleteConversationsByIds(ids: Collection<String>): Long {
    val idsIndexes = createArguments(count = ids.size)
    val result = driver.execute(null, """DELETE FROM conversation WHERE id IN $idsIndexes""",
            ids.size) {
          // With no leading value, the ids take indexes 0 to ids.size - 1 directly, and the
          // parameter count is just ids.size.
          ids.forEachIndexed { index, id ->
            bindString(index, id)
          }
        }.await()
    notifyQueries(-979684903) { emit ->
      emit("conversation")
    }
    return result
  }

  public suspend fun deleteConversationsByGnum(gnum: String?): Long {
    // A null gnum has to be matched with IS, since "= NULL" never matches
    val result = driver.execute(null, """DELETE FROM conversation WHERE gnum ${ if (gnum == null) "IS" else "=" } ?""", 1) {
          // The SQL text differs between the IS and = forms, which is why execute gets a null
          // identifier; gnum is bound in both forms, so a null argument deletes every row whose
          // gnum is null.
          bindString(0, gnum)
        }.await()
    notifyQueries(-305510722) { emit ->
      emit("conversation")
    }
    return result
  }

  public suspend fun deleteConversationById(id: String): Long {
    // Single-id delete with a fixed statement identifier, unlike deleteConversationsByIds, which
    // rebuilds its SQL for each call.
    val result = driver.execute(1539469917, """DELETE FROM conversation WHERE id = ?""", 1) {
          bindString(0, id)
        }.await()
    notifyQueries(1539469917) { emit ->
      emit("conversation")
    }
    return result
  }

  /**
   * Query for one id. The base class keeps the mapper passed in, and execute supplies the SQL and
   * bindings, so the row is read only when a caller runs the query.
   */
  public inner class SelectConversationById<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Attaches to the "conversation" key, the same one every write emits through notifyQueries;
     * that shared key is how a change reaches holders of this query.
     */
    override fun addListener(listener: Query.Listener): Unit {
      driver.addListener("conversation", listener = listener)
    }

    /**
     * Detaches from the same "conversation" key used in addListener.
     */
    override fun removeListener(listener: Query.Listener): Unit {
      driver.removeListener("conversation", listener = listener)
    }

    /**
     * The select list names the 13 columns in the order the mappers read them by index; reordering
     * or adding a column here means changing every mapper above.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-371433554,
            """
            |SELECT conversation.id, conversation.uid, conversation.gnum, conversation.project_id, conversation.type, conversation.message_ids, conversation.current_message_id, conversation.progress, conversation.created_at, conversation.updated_at, conversation.edited_at, conversation.sync_complete, conversation.sync_state FROM conversation WHERE id = ?
            """.trimMargin(), mapper, 1) {
      bindString(0, id)
    }

    /**
     * Gives the query a readable label made of the source file and query name.
     */
    override fun toString(): String = "Conversation.sq:selectConversationById"
  }

  /**
   * Query over all rows for one uid, with the same listener wiring and column order as
   * SelectConversationById.
   */
  public inner class SelectConversationsByUserId<out T : Any>(
    public val uid: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener): Unit {
      driver.addListener("conversation", listener = listener)
    }

    override fun removeListener(listener: Query.Listener): Unit {
      driver.removeListener("conversation", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(214003924,
            """
            |SELECT conversation.id, conversation.uid, conversation.gnum, conversation.project_id, conversation.type, conversation.message_ids, conversation.current_message_id, conversation.progress, conversation.created_at, conversation.updated_at, conversation.edited_at, conversation.sync_complete, conversation.sync_state FROM conversation WHERE uid = ?
            """.trimMargin(), mapper, 1) {
      bindString(0, uid)
    }

    override fun toString(): String = "Conversation.sq:selectConversationsByUserId"
  }

  /**
   * Query over all rows for one project_id, built the same way as the other selects.
   */
  public inner class SelectConversationsByProjectId<out T : Any>(
    public val project_id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener): Unit {
      driver.addListener("conversation", listener = listener)
    }

    override fun removeListener(listener: Query.Listener): Unit {
      driver.removeListener("conversation", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(445971654,
            """
            |SELECT conversation.id, conversation.uid, conversation.gnum, conversation.project_id, conversation.type, conversation.message_ids, conversation.current_message_id, conversation.progress, conversation.created_at, conversation.updated_at, conversation.edited_at, conversation.sync_complete, conversation.sync_state FROM conversation WHERE project_id = ?
            """.trimMargin(), mapper, 1) {
      bindString(0, project_id)
    }

    override fun toString(): String = "Conversation.sq:selectConversationsByProjectId"
  }

  /**
   * Holds both filter values so that execute can bind them each time the query runs or is re-run
   * after a notification.
   */
  public inner class SelectConversationsBySyncState<out T : Any>(
    public val syncState: Long,
    public val uid: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener): Unit {
      driver.addListener("conversation", listener = listener)
    }

    override fun removeListener(listener: Query.Listener): Unit {
      driver.removeListener("conversation", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1824271720,
            """
            |SELECT conversation.id, conversation.uid, conversation.gnum, conversation.project_id, conversation.type, conversation.message_ids, conversation.current_message_id, conversation.progress, conversation.created_at, conversation.updated_at, conversation.edited_at, conversation.sync_complete, conversation.sync_state FROM conversation WHERE sync_state = ? AND uid = ?
            """.trimMargin(), mapper, 2) {
      // syncState goes to index 0 and uid to 1, matching the placeholder order in WHERE sync_state
      // = ? AND uid = ?.
      bindLong(0, syncState)
      bindString(1, uid)
    }

    override fun toString(): String = "Conversation.sq:selectConversationsBySyncState"
  }
}
