/*
 * Reads and writes project rows in the projectv2 SQLite table through a SqlDriver, turning each
 * row into a Project with project(cursor) and the three column adapters. Reads are returned as
 * lazy Query objects whose listeners are keyed on the table name "projectv2". Every write is a
 * suspend function that runs its statement, awaits the driver's result and then calls
 * notifyQueries emitting "projectv2", so any registered query on that table is told to re-run.
 * Statements whose SQL text changes with the input, such as IN lists and NULL-aware gnum matches,
 * pass a null identifier to the driver.
 */
package com.renvozo.picchi.foundation.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.SuspendingTransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus

/**
 * The projectv2 table; rows are Project, whose list and status columns go through
 * projectv2Adapter both ways.
 */
public class ProjectV2Queries(
  driver: SqlDriver,
  public val projectv2Adapter: Project.ProjectAdapters,
) : SuspendingTransacterImpl(driver) {
  /**
   * Nothing reaches the database here: the returned query binds id and runs only when the caller
   * executes it, mapping each row with project, and it is notified after any write to projectv2.
   */
  public fun selectProjectV2ById(id: String): Query<Project> = SelectProjectV2ById(id) { project(it) }

  /**
   * Matches on uid, so a user with no projects yields an empty result rather than an error.
   */
  public fun selectProjectsV2ByUserId(uid: String): Query<Project> = SelectProjectsV2ByUserId(uid) { project(it) }

  /**
   * Maps index 0, the only selected column, to a non-null String; gnum may be null, which
   * SelectProjectV2IdsByGnum turns into an IS match.
   */
  public fun selectProjectV2IdsByGnum(gnum: String?): Query<String> =
      SelectProjectV2IdsByGnum(gnum) { it.getString(0)!! }

  /**
   * With no parameters, Query's factory takes the fixed identifier, the table to listen on, a
   * label pair and the SQL directly instead of an inner class; the column order must stay in step
   * with project.
   */
  public fun selectAllProjectsV2(): Query<Project> = Query(
      1402117315,
      arrayOf("projectv2"),
      driver,
      "ProjectV2.sq",
      "selectAllProjectsV2",
      "SELECT projectv2.id, projectv2.uid, projectv2.gnum, projectv2.title, projectv2.hint, projectv2.covers, projectv2.conversation_ids, projectv2.download_status, projectv2.task_id, projectv2.first_infer_lora_task_id, projectv2.created_at, projectv2.updated_at, projectv2.edited_at, projectv2.expired_at, projectv2.deleted_at, projectv2.sync_complete FROM projectv2",
  ) { project(it) }

  // Indexes 0 to 15 track the SELECT list; only gnum may be NULL.
  private fun project(cursor: SqlCursor) = Project(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getString(3)!!,
      cursor.getBoolean(4)!!,
      projectv2Adapter.coversAdapter.fromDatabaseValue(cursor.getString(5)!!),
      projectv2Adapter.conversationIdsAdapter.fromDatabaseValue(cursor.getString(6)!!),
      projectv2Adapter.downloadStatusAdapter.fromDatabaseValue(cursor.getLong(7)!!),
      cursor.getString(8)!!,
      cursor.getString(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getBoolean(15)!!,
  )

    /**
     * Writes every column of project; under SQLite's INSERT OR REPLACE a row that clashes on a
     * unique or primary key is removed and this one inserted, so created_at comes from the passed
     * Project rather than being kept from the old row.
     */
    suspend fun insertOrReplaceProjectV2(project: Project): Long {
        return driver.execute(384411188, """INSERT OR REPLACE INTO projectv2(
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
) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""", 16) {
            // Bind indexes 0 to 15 follow the column list above; the adapters turn covers and
            // conversationIds into strings and downloadStatus into a long, the inverse of what
            // project does on read.
            bindString(0, project.projectId)
            bindString(1, project.uid)
            bindString(2, project.gnum)
            bindString(3, project.title)
            bindBoolean(4, project.hint)
            bindString(5, projectv2Adapter.coversAdapter.toDatabaseValue(project.covers))
            bindString(6, projectv2Adapter.conversationIdsAdapter.toDatabaseValue(project.conversationIds))
            bindLong(7, projectv2Adapter.downloadStatusAdapter.toDatabaseValue(project.downloadStatus))
            bindString(8, project.taskId)
            bindString(9, project.firstInferLoraTaskId)
            bindLong(10, project.createdAt)
            bindLong(11, project.updatedAt)
            bindLong(12, project.editedAt)
            bindLong(13, project.expiredAt)
            bindLong(14, project.deletedAt)
            bindBoolean(15, project.syncComplete)
        }.await().also {
            // Runs only after await, so listeners re-query once the row is written; the identifier
            // matches the one given to execute.
            notifyQueries(384411188) { emit -> emit("projectv2") }
        }
    }

    /**
     * Same statement and bindings as insertOrReplaceProjectV2 but under its own identifier, so a
     * driver that caches statements by identifier keeps it apart; it still writes one row per
     * call.
     */
    suspend fun insertOrReplaceProjectV2Batch(project: Project): Long {
        return driver.execute(1941569894, """INSERT OR REPLACE INTO projectv2(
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
) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)""", 16) {
            bindString(0, project.projectId)
            bindString(1, project.uid)
            bindString(2, project.gnum)
            bindString(3, project.title)
            bindBoolean(4, project.hint)
            bindString(5, projectv2Adapter.coversAdapter.toDatabaseValue(project.covers))
            bindString(6, projectv2Adapter.conversationIdsAdapter.toDatabaseValue(project.conversationIds))
            bindLong(7, projectv2Adapter.downloadStatusAdapter.toDatabaseValue(project.downloadStatus))
            bindString(8, project.taskId)
            bindString(9, project.firstInferLoraTaskId)
            bindLong(10, project.createdAt)
            bindLong(11, project.updatedAt)
            bindLong(12, project.editedAt)
            bindLong(13, project.expiredAt)
            bindLong(14, project.deletedAt)
            bindBoolean(15, project.syncComplete)
        }.await().also {
            notifyQueries(1941569894) { emit -> emit("projectv2") }
        }
    }

    /**
     * Binding order differs from the parameter order: task_id goes to index 0 although updated_at
     * is declared first, and updated_at is the caller's value, not the current time.
     */
    suspend fun updateProjectV2TaskId(updated_at: Long, task_id: String, id: String): Long {
        return driver.execute(-229844939, """UPDATE projectv2 SET task_id = ?, updated_at = ? WHERE id = ?""", 3) {
            bindString(0, task_id)
            bindLong(1, updated_at)
            bindString(2, id)
        }.await().also {
            notifyQueries(-229844939) { emit -> emit("projectv2") }
        }
    }

    /**
     * As in updateProjectV2TaskId, title is bound at 0 and updated_at at 1 despite the argument
     * order.
     */
    suspend fun updateProjectV2Title(updated_at: Long, title: String, id: String): Long {
        return driver.execute(-977006333, """UPDATE projectv2 SET title = ?, updated_at = ? WHERE id = ?""", 3) {
            bindString(0, title)
            bindLong(1, updated_at)
            bindString(2, id)
        }.await().also {
            notifyQueries(-977006333) { emit -> emit("projectv2") }
        }
    }

    /**
     * An id with no row changes nothing; the returned Long is what the driver reports for the
     * statement, and the notify still fires.
     */
    suspend fun updateProjectV2Hint(hint: Boolean, updated_at: Long, id: String): Long {
        return driver.execute(-1555894660, """UPDATE projectv2 SET hint = ?, updated_at = ? WHERE id = ?""", 3) {
            bindBoolean(0, hint)
            bindLong(1, updated_at)
            bindString(2, id)
        }.await().also {
            notifyQueries(-1555894660) { emit -> emit("projectv2") }
        }
    }

    suspend fun updateProjectV2Covers(covers: List<String>?, updated_at: Long, id: String): Long {
        return driver.execute(-703526319, """UPDATE projectv2 SET covers = ?, updated_at = ? WHERE id = ?""", 3) {
            // A null list is adapted as an empty list, so the adapter always receives a List and
            // never null.
            bindString(0, projectv2Adapter.coversAdapter.toDatabaseValue(covers.orEmpty()))
            bindLong(1, updated_at)
            bindString(2, id)
        }.await().also {
            notifyQueries(-703526319) { emit -> emit("projectv2") }
        }
    }

    suspend fun updateProjectV2ConversationIds(conversationIds: List<String>?, updated_at: Long, id: String): Long {
        return driver.execute(-899472352, """UPDATE projectv2 SET conversation_ids = ?, updated_at = ? WHERE id = ?""", 3) {
            // Same null-to-empty handling as updateProjectV2Covers.
            bindString(0, projectv2Adapter.conversationIdsAdapter.toDatabaseValue(conversationIds.orEmpty()))
            bindLong(1, updated_at)
            bindString(2, id)
        }.await().also {
            notifyQueries(-899472352) { emit -> emit("projectv2") }
        }
    }

    /**
     * Unlike the other single-field updates, this leaves updated_at unchanged; only sync_complete
     * is written.
     */
    suspend fun updateProjectV2SyncComplete(id: String, sync_complete: Boolean): Long {
        return driver.execute(1545351145, """UPDATE projectv2 SET sync_complete = ? WHERE id = ?""", 2) {
            bindBoolean(0, sync_complete)
            bindString(1, id)
        }.await().also {
            notifyQueries(1545351145) { emit -> emit("projectv2") }
        }
    }

    suspend fun updateProjectsV2SyncComplete(sync_complete: Boolean, id: Collection<String?>): Long {
        // createArguments builds one placeholder per id for the IN list; the text depends on the
        // count, hence the null identifier on execute. Example: three ids give four parameters,
        // sync_complete at index 0 and the ids at 1, 2 and 3.
        val idIndexes = createArguments(id.size)
        return driver.execute(null, """UPDATE projectv2 SET sync_complete = ? WHERE id IN $idIndexes""", 1 + id.size) {
            bindBoolean(0, sync_complete)
            id.forEachIndexed { index, id_ -> bindString(index + 1, id_) }
        }.await().also {
            // Notification uses a fixed identifier even though the statement itself ran without
            // one.
            notifyQueries(754042314) { emit -> emit("projectv2") }
        }
    }

    suspend fun updateProjectV2DownloadStatus(download_status: ProjectDownloadStatus, updated_at: Long, id: String): Long {
        return driver.execute(-2142150577, """UPDATE projectv2 SET download_status = ?, updated_at = ? WHERE id = ?""", 3) {
            // The adapter maps the enum to the long stored in download_status, the same mapping
            // project reverses at index 7.
            bindLong(0, projectv2Adapter.downloadStatusAdapter.toDatabaseValue(download_status))
            bindLong(1, updated_at)
            bindString(2, id)
        }.await().also {
            notifyQueries(-2142150577) { emit -> emit("projectv2") }
        }
    }

    /**
     * Rewrites every column but id and created_at, so an existing row keeps its creation time,
     * unlike insertOrReplaceProjectV2; an id with no row changes nothing.
     */
    suspend fun updateProjectV2(uid: String, gnum: String, title: String, hint: Boolean, covers: List<String>, conversationIds: List<String>, downloadStatus: ProjectDownloadStatus, taskId: String, firstInferLoraTaskId: String, updatedAt: Long, editedAt: Long, expiredAt: Long, deletedAt: Long, syncComplete: Boolean, id: String): Long {
        return driver.execute(1946799701, """UPDATE projectv2 SET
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
WHERE id = ?""", 15) {
            // Bindings 0 to 13 follow the SET list, and id goes last at 14 for the WHERE clause.
            bindString(0, uid)
            bindString(1, gnum)
            bindString(2, title)
            bindBoolean(3, hint)
            bindString(4, projectv2Adapter.coversAdapter.toDatabaseValue(covers))
            bindString(5, projectv2Adapter.conversationIdsAdapter.toDatabaseValue(conversationIds))
            bindLong(6, projectv2Adapter.downloadStatusAdapter.toDatabaseValue(downloadStatus))
            bindString(7, taskId)
            bindString(8, firstInferLoraTaskId)
            bindLong(9, updatedAt)
            bindLong(10, editedAt)
            bindLong(11, expiredAt)
            bindLong(12, deletedAt)
            bindBoolean(13, syncComplete)
            bindString(14, id)
        }.await().also {
            notifyQueries(1946799701) { emit -> emit("projectv2") }
        }
    }

    /**
     * Soft delete: the row stays and only deleted_at and updated_at change, so the select queries
     * in this class still return it, since none of them filter on deleted_at.
     */
    suspend fun softDeleteProjectV2ById(id: String, deletedAt: Long, updatedAt: Long): Long {
        return driver.execute(1344758043, """UPDATE projectv2 SET deleted_at = ?, updated_at = ? WHERE id = ?""", 3) {
            bindLong(0, deletedAt)
            bindLong(1, updatedAt)
            bindString(2, id)
        }.await().also {
            notifyQueries(1344758043) { emit -> emit("projectv2") }
        }
    }

    suspend fun softDeleteProjectsV2ByIds(ids: Collection<String>, deletedAt: Long, updatedAt: Long): Long {
        // The two timestamps take indexes 0 and 1, so ids bind from index 2; with two ids the
        // statement takes four parameters.
        val idsIndexes = createArguments(ids.size)
        return driver.execute(null, """UPDATE projectv2
SET deleted_at = ?, updated_at = ?
WHERE id IN $idsIndexes""", 2 + ids.size) {
            bindLong(0, deletedAt)
            bindLong(1, updatedAt)
            ids.forEachIndexed { index, value -> bindString(index + 2, value) }
        }.await().also {
            notifyQueries(-92876001) { emit -> emit("projectv2") }
        }
    }

    /**
     * Removes the row outright; with a null id the clause id = NULL is never true in SQL, so
     * nothing is deleted.
     */
    suspend fun deleteProjectV2ById(id: String?): Long {
        return driver.execute(-1807639003, """DELETE FROM projectv2 WHERE id = ?""", 1) {
            bindString(0, id)
        }.await().also {
            notifyQueries(-1807639003) { emit -> emit("projectv2") }
        }
    }

    /**
     * Removes every row of uid outright, unlike deleteProjectsV2ByUid, which only stamps
     * deleted_at; a null uid matches no row for the same reason as in deleteProjectV2ById.
     */
    suspend fun deleteProjectsV2ByUserId(uid: String?): Long {
        return driver.execute(1138728373, """DELETE FROM projectv2 WHERE uid = ?""", 1) {
            bindString(0, uid)
        }.await().also {
            notifyQueries(1138728373) { emit -> emit("projectv2") }
        }
    }

    /**
     * Marks every project of uid as deleted (deleted_at), as softDeleteProjectsV2ByIds does for ids.
     */
    suspend fun deleteProjectsV2ByUid(deletedAt: Long, uid: String): Long {
        // updated_at is left as it was; the statement runs without an identifier, while the notify
        // identifier is the hash of the method's name.
        return driver.execute(null, """UPDATE projectv2 SET deleted_at = ? WHERE uid = ?""", 2) {
            bindLong(0, deletedAt)
            bindString(1, uid)
        }.await().also {
            notifyQueries("deleteProjectsV2ByUid".hashCode()) { emit -> emit("projectv2") }
        }
    }

    suspend fun deleteProjectsV2ByGnum(gnum: String?): Long {
        // SQL's = never matches NULL, so a null gnum switches the operator to IS and deletes rows
        // whose gnum is NULL. Example: gnum "a" gives WHERE gnum = ?, null gives WHERE gnum IS ?.
        // The varying text is why the identifier is null.
        return driver.execute(null, """DELETE FROM projectv2 WHERE gnum ${ if (gnum == null) "IS" else "="} ?""", 1) {
            bindString(0, gnum)
        }.await().also {
            notifyQueries(2110258414) { emit -> emit("projectv2") }
        }
    }

    /**
     * With no leading parameters the ids bind from index 0, so n ids need exactly n parameters.
     */
    suspend fun deleteProjectsV2ByIds(id: Collection<String?>): Long {
        val idIndexes = createArguments(id.size)
        return driver.execute(null, """DELETE FROM projectv2 WHERE id IN $idIndexes""", id.size) {
            id.forEachIndexed { index, id_ -> bindString(index, id_) }
        }.await().also {
            notifyQueries(-1594493527) { emit -> emit("projectv2") }
        }
    }

    /**
     * Holds the bound id and re-runs its SELECT each time execute is called; listeners attach per
     * table, so a write to any projectv2 row, not only this id, notifies them.
     */
    inner class SelectProjectV2ById<out T : Any>(
        val id: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Query.Listener) {
            driver.addListener("projectv2", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("projectv2", listener = listener)
        }

        /**
         * The driver hands the open cursor to mapper; the SELECT column order must match what
         * project reads.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(-441836940, """SELECT projectv2.id, projectv2.uid, projectv2.gnum, projectv2.title, projectv2.hint, projectv2.covers, projectv2.conversation_ids, projectv2.download_status, projectv2.task_id, projectv2.first_infer_lora_task_id, projectv2.created_at, projectv2.updated_at, projectv2.edited_at, projectv2.expired_at, projectv2.deleted_at, projectv2.sync_complete FROM projectv2 WHERE id = ?""", mapper, 1) {
                bindString(0, id)
            }

        override fun toString(): String = "ProjectV2.sq:selectProjectV2ById"
    }

    /**
     * Same listener wiring as SelectProjectV2ById; only the WHERE column and bound value differ.
     */
    inner class SelectProjectsV2ByUserId<out T : Any>(
        val uid: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Query.Listener) {
            driver.addListener("projectv2", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("projectv2", listener = listener)
        }

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(-1288471866, """SELECT projectv2.id, projectv2.uid, projectv2.gnum, projectv2.title, projectv2.hint, projectv2.covers, projectv2.conversation_ids, projectv2.download_status, projectv2.task_id, projectv2.first_infer_lora_task_id, projectv2.created_at, projectv2.updated_at, projectv2.edited_at, projectv2.expired_at, projectv2.deleted_at, projectv2.sync_complete FROM projectv2 WHERE uid = ?""", mapper, 1) {
                bindString(0, uid)
            }

        override fun toString(): String = "ProjectV2.sq:selectProjectsV2ByUserId"
    }

    /**
     * Keeps gnum nullable so execute can pick IS or = on each run, as deleteProjectsV2ByGnum does.
     */
    inner class SelectProjectV2IdsByGnum<out T : Any>(
        val gnum: String?,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Query.Listener) {
            driver.addListener("projectv2", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("projectv2", listener = listener)
        }

        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(null, """SELECT id FROM projectv2 WHERE gnum ${ if (gnum == null) "IS" else "="} ?""", mapper, 1) {
                bindString(0, gnum)
            }

        override fun toString(): String = "ProjectV2.sq:selectProjectV2IdsByGnum"
    }
}
