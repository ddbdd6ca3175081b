package com.renvozo.picchi.foundation.db

import androidx.compose.animation.core.N_2
import androidx.compose.animation.core.O_2
import androidx.compose.animation.core.S_2
import androidx.compose.animation.core.V_2
import androidx.compose.animation.core.X_2
import androidx.compose.animation.core.a0_2
import androidx.compose.animation.core.c0_2
import androidx.compose.foundation.i_2
import androidx.compose.foundation.layout.p1_2
import androidx.compose.foundation.text.P1_2
import androidx.compose.foundation.text.selection.i0
import androidx.compose.foundation.text.u1_2
import androidx.compose.material3.internal.f0_2
import app.cash.sqldelight.c_2
import app.cash.sqldelight.f_2
import com.renvozo.library.appcia.crash.utils.MultiModeFunction1
import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus

public class ProjectV2Queries(
  driver: P0.m,
  public val projectv2Adapter: ProjectV2.Adapters,
) : f_2(driver) {
  /**
   * INSERT OR REPLACE deletes any row that clashes on a unique key and inserts a fresh one, so
   * every column is rewritten from project. The 16 placeholders must stay in the same order as the
   * column list.
   */
  public suspend fun insertOrReplaceProjectV2(project: ProjectV2): Long {
    val _result = a.H(384411188,
        """
        |INSERT OR REPLACE INTO projectv2(
        |    id,
        |    uid,
        |    gnum,
        |    title,
        |    hint,
        |    covers,
        |    conversation_ids,
        |    download_status,
        |    task_id,
        |    first_infer_lora_task_id,
        |    created_at,
        |    updated_at,
        |    edited_at,
        |    expired_at,
        |    deleted_at,
        |    sync_complete
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), EntityBinder(project, this@ProjectV2Queries)).b
    p(384411188, X_2(3))
    return _result
  }

  /**
   * Each single-row update below also writes the caller's updated_at, except the sync_complete
   * updates.
   */
  public suspend fun updateProjectV2TaskId(
    updated_at: Long,
    task_id: String,
    id: String,
  ): Long {
    val _result = a.H(-229844939, """UPDATE projectv2 SET task_id = ?, updated_at = ? WHERE id = ?""", BindTextLongText(task_id, updated_at, id)).b
    p(-229844939, N_2(4))
    return _result
  }

  public suspend fun updateProjectV2Title(
    updated_at: Long,
    title: String,
    id: String,
  ): Long {
    val _result = a.H(-977006333, """UPDATE projectv2 SET title = ?, updated_at = ? WHERE id = ?""", StatementBinder2(title, updated_at, id)).b
    p(-977006333, MultiModeFunction1(1))
    return _result
  }

  public suspend fun updateProjectV2Hint(
    hint: Boolean,
    updated_at: Long,
    id: String,
  ): Long {
    val _result = a.H(-1555894660, """UPDATE projectv2 SET hint = ?, updated_at = ? WHERE id = ?""", BooleanLongStringBinder(updated_at, id, hint)).b
    p(-1555894660, i_2(1))
    return _result
  }

  public suspend fun updateProjectV2Covers(
    covers: List<String>?,
    updated_at: Long,
    id: String,
  ): Long {
    val _result = a.H(-703526319, """UPDATE projectv2 SET covers = ?, updated_at = ? WHERE id = ?""", BindListLongText(this, covers, updated_at, id)).b
    p(-703526319, u1_2(1))
    return _result
  }

  public suspend fun updateProjectV2ConversationIds(
    conversationIds: List<String>?,
    updated_at: Long,
    id: String,
  ): Long {
    val _result = a.H(-899472352, """UPDATE projectv2 SET conversation_ids = ?, updated_at = ? WHERE id = ?""", InsertBinder(this, conversationIds, updated_at, id)).b
    p(-899472352, S_2(2))
    return _result
  }

  /**
   * updated_at is left unchanged here.
   */
  public suspend fun updateProjectV2SyncComplete(id: String, sync_complete: Boolean): Long {
    val _result = a.H(1545351145, """UPDATE projectv2 SET sync_complete = ? WHERE id = ?""", BooleanStringBinder(sync_complete, id)).b
    p(1545351145, P1_2(1))
    return _result
  }

  /**
   * The SQL text depends on how many ids are given, so no fixed statement identifier is passed,
   * unlike the fixed-text statements. sync_complete takes the first placeholder and the ids follow
   * it.
   */
  public suspend fun updateProjectsV2SyncComplete(sync_complete: Boolean, id: Collection<String?>):
      Long {
    // placeholder group for the IN clause, one "?" per id
    val idIndexes = f_2.o(id.size)
    val _result = a.H(null, "UPDATE projectv2 SET sync_complete = ? WHERE id IN $idIndexes", BindFlagStringList(id, sync_complete)).b
    p(754042314, O_2(3))
    return _result
  }

  public suspend fun updateProjectV2DownloadStatus(
    download_status: ProjectDownloadStatus,
    updated_at: Long,
    id: String,
  ): Long {
    val _result = a.H(-2142150577, """UPDATE projectv2 SET download_status = ?, updated_at = ? WHERE id = ?""", BindStatusLongText(this, download_status, updated_at, id)).b
    p(-2142150577, ProjectV2TableEmitter())
    return _result
  }

  /**
   * A null id binds NULL to "= ?", which is never true in SQL, so no row is deleted.
   */
  public suspend fun deleteProjectV2ById(id: String?): Long {
    val _result = a.H(-1807639003, """DELETE FROM projectv2 WHERE id = ?""", ExecuteOrInvoke(id, 0)).b
    p(-1807639003, c0_2(7))
    return _result
  }

  /**
   * As with id, a null uid matches no row through "= ?".
   */
  public suspend fun deleteProjectsV2ByUserId(uid: String?): Long {
    val _result = a.H(1138728373, """DELETE FROM projectv2 WHERE uid = ?""", i0(uid, 1)).b
    p(1138728373, V_2(3))
    return _result
  }

  /**
   * "gnum = NULL" is never true in SQL, so a null gnum switches the operator to IS, which matches
   * rows whose gnum is null. Because the text varies, no fixed identifier is passed.
   */
  public suspend fun deleteProjectsV2ByGnum(gnum: String?): Long {
    val _result = a.H(null, """DELETE FROM projectv2 WHERE gnum ${ if (gnum == null) "IS" else "="} ?""", SingleStringBinder(gnum)).b
    p(2110258414, p1_2(4))
    return _result
  }

  /**
   * One placeholder per id, so both the SQL text and the bind count change from call to call.
   */
  public suspend fun deleteProjectsV2ByIds(id: Collection<String?>): Long {
    // placeholder group for the IN clause, one "?" per id
    val idIndexes = f_2.o(id.size)
    val _result = a.H(null, "DELETE FROM projectv2 WHERE id IN $idIndexes", f0_2(id, 1)).b
    p(-1594493527, a0_2(3))
    return _result
  }

  public inner class SelectProjectV2ById<out T : Any>(
    public val id: String,
    mapper: (O0.c_2) -> T,
  ) : c_2<T>(mapper) {
    /**
     * Listeners are keyed only on "projectv2", the single table this SELECT reads.
     */
    override fun e(listener: c_2.a_2) {
      this@ProjectV2Queries.a.h0(arrayOf("projectv2"), listener)
    }

    override fun d(listener: app.cash.sqldelight.coroutines.a_2) {
      this@ProjectV2Queries.a.K0(arrayOf("projectv2"), listener)
    }

    /**
     * The column list fixes the cursor indexes 0 to 15 that a mapper reads.
     */
    override fun <R> a(mapper: (O0.c_2) -> O0.b_2<R>): O0.b_2<R> =
        this@ProjectV2Queries.a.v0(-441836940, "SELECT projectv2.id, projectv2.uid, projectv2.gnum, projectv2.title, projectv2.hint, projectv2.covers, projectv2.conversation_ids, projectv2.download_status, projectv2.task_id, projectv2.first_infer_lora_task_id, projectv2.created_at, projectv2.updated_at, projectv2.edited_at, projectv2.expired_at, projectv2.deleted_at, projectv2.sync_complete FROM projectv2 WHERE id = ?", mapper, 1) {
      bindString(0, this@SelectProjectV2ById.id)
    }

    override fun toString(): String = "ProjectV2.sq:selectProjectV2ById"
  }

  public fun selectProjectsV2ByUserId(uid: String): SelectProjectsV2ByUserId<ProjectV2> {
    // Parameters follow the SELECT column order and the ProjectV2 constructor order. uid_ avoids
    // shadowing the uid argument.
    val mapper = { id: String, uid_: String, gnum: String?, title: String?, hint: Boolean,
        covers: List<String>?, conversation_ids: List<String>?,
        download_status: ProjectDownloadStatus, task_id: String,
        first_infer_lora_task_id: String?, created_at: Long?, updated_at: Long?,
        edited_at: Long?, expired_at: Long, deleted_at: Long, sync_complete: Boolean ->
      ProjectV2(
        id,
        uid_,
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
      )
    }
    // Indexes 0 to 15 must track the SELECT list. A column read with !! must be non-null in the
    // row, or mapping throws NullPointerException. covers and conversation_ids are decoded only
    // when present. download_status is always decoded and must not be null.
    return SelectProjectsV2ByUserId(uid) { cursor ->
      mapper(
        cursor.getString(0)!!,
        cursor.getString(1)!!,
        cursor.getString(2),
        cursor.getString(3),
        cursor.getBoolean(4)!!,
        cursor.getString(5)?.let { projectv2Adapter.coversAdapter.decode(it) },
        cursor.getString(6)?.let { projectv2Adapter.conversation_idsAdapter.decode(it) },
        projectv2Adapter.download_statusAdapter.decode(cursor.getString(7)!!),
        cursor.getString(8)!!,
        cursor.getString(9),
        cursor.getLong(10),
        cursor.getLong(11),
        cursor.getLong(12),
        cursor.getLong(13)!!,
        cursor.getLong(14)!!,
        cursor.getBoolean(15)!!
      )
    }
  }

  public inner class SelectProjectsV2ByUserId<out T : Any>(
    public val uid: String,
    mapper: (O0.c_2) -> T,
  ) : c_2<T>(mapper) {
    override fun e(listener: c_2.a_2) {
      this@ProjectV2Queries.a.h0(arrayOf("projectv2"), listener)
    }

    override fun d(listener: app.cash.sqldelight.coroutines.a_2) {
      this@ProjectV2Queries.a.K0(arrayOf("projectv2"), listener)
    }

    override fun <R> a(mapper: (O0.c_2) -> O0.b_2<R>): O0.b_2<R> =
        this@ProjectV2Queries.a.v0(-1288471866, "SELECT projectv2.id, projectv2.uid, projectv2.gnum, projectv2.title, projectv2.hint, projectv2.covers, projectv2.conversation_ids, projectv2.download_status, projectv2.task_id, projectv2.first_infer_lora_task_id, projectv2.created_at, projectv2.updated_at, projectv2.edited_at, projectv2.expired_at, projectv2.deleted_at, projectv2.sync_complete FROM projectv2 WHERE uid = ?", mapper, 1) {
      bindString(0, this@SelectProjectsV2ByUserId.uid)
    }

    override fun toString(): String = "ProjectV2.sq:selectProjectsV2ByUserId"
  }

  public inner class SelectProjectV2IdsByGnum<out T : Any>(
    public val gnum: String?,
    mapper: (O0.c_2) -> T,
  ) : c_2<T>(mapper) {
    override fun e(listener: c_2.a_2) {
      this@ProjectV2Queries.a.h0(arrayOf("projectv2"), listener)
    }

    override fun d(listener: app.cash.sqldelight.coroutines.a_2) {
      this@ProjectV2Queries.a.K0(arrayOf("projectv2"), listener)
    }

    /**
     * The same IS / = switch as deleteProjectsV2ByGnum, so a null gnum selects rows whose gnum is
     * null.
     */
    override fun <R> a(mapper: (O0.c_2) -> O0.b_2<R>): O0.b_2<R> =
        this@ProjectV2Queries.a.v0(null, "SELECT id FROM projectv2 WHERE gnum ${ if (gnum == null) "IS" else "="} ?", mapper, 1) {
      // With IS, bindString passes null, giving "gnum IS NULL".
      bindString(0, this@SelectProjectV2IdsByGnum.gnum)
    }

    override fun toString(): String = "ProjectV2.sq:selectProjectV2IdsByGnum"
  }
}
