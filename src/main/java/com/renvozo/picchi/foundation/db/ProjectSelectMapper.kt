/*
 * Builds a project result from one cursor row. invoke reads fifteen columns in index order and
 * decodes covers, session ids and download status through the adapters held by the queries object.
 * It then hands all values to the mapper in that same order.
 */
package com.renvozo.picchi.foundation.db

import O0.c_2
import androidx.compose.material3.e3_2
import com.renvozo.picchi.business.solratro.views.ColumnStringReader
import kotlin.jvm.functions.Function1

class ProjectSelectMapper(
    val mapper: (
        id: String,
        userId: String?,
        title: String?,
        hint: Boolean,
        covers: Any?,
        sessionIds: Any?,
        createdAt: Long?,
        updatedAt: Long,
        expiredAt: Long?,
        editedAt: Long,
        status: String?,
        progress: Int,
        estimated: Long,
        downloadStatus: Any?,
        sessionId: String?
    ) -> Any,
    val queries: ProjectQueries,
) : Function1<c_2, Any> {
  override operator fun invoke(cursor: c_2): Any {
    val id = e3_2.b(0, cursor, "cursor")
    val userId = cursor.getString(1)
    val title = ColumnStringReader.read(2, cursor, userId)
    val hint = cursor.b(3)!!
    // The adapter set is looked up once per row and shared by the three adapted columns.
    val adapter = queries.projectAdapter
    val covers = AdaptedColumnReader.read(cursor, 4, adapter.coversAdapter)
    val sessionIds = AdaptedColumnReader.read(cursor, 5, adapter.sessionIdsAdapter)
    val createdAt = cursor.getLong(6)
    val updatedAt = LongAfterLongReader.read(createdAt, cursor, 7)
    val expiredAt = cursor.getLong(8)
    val editedAt = LongAfterLongReader.read(expiredAt, cursor, 9)
    val status = cursor.getString(10)!!
    // The column is read as a Long, and toInt keeps only its low 32 bits, so 4294967297 becomes 1.
    val progress = cursor.getLong(11)!!.toInt()
    val estimated = cursor.getLong(12)!!
    // The stored Long must decode with the same adapter that ProjectUpdateBinder uses to encode
    // it.
    val downloadStatus = adapter.downloadStatusAdapter.decode(cursor.getLong(13)!!)
    val sessionId = cursor.getString(14)!!
    return mapper(
      id,
      userId,
      title,
      hint,
      covers,
      sessionIds,
      createdAt,
      updatedAt,
      expiredAt,
      editedAt,
      status,
      progress,
      estimated,
      downloadStatus,
      sessionId
    )
  }
}
