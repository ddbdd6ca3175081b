/*
 * Binds eleven project fields to a statement's parameters 0 to 10 in the order below, encoding the
 * two lists and the download status through the project adapters.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.bean.ProjectDownloadStatus
import kotlin.Unit
import sql.SqlStatement

class ProjectInsertBinder(
    val id: String,
    val userId: String,
    val queries: ProjectQueries,
    val covers: List<String>,
    val sessionIds: List<String>,
    val createdAt: Long,
    val updatedAt: Long,
    val syncedAt: Long,
    val sortOrder: Long,
    val downloadStatus: ProjectDownloadStatus,
    val isArchived: Boolean,
    val name: String
) : Function1<Any, Unit> {
  override fun invoke(statement: Any) {
    (statement as SqlStatement).run {
      bindString(0, id)
      bindString(1, userId)
      // Covers and session ids are each stored as one encoded string, so the index order here must
      // match the statement's placeholders.
      bindString(2, queries.projectAdapter.coversAdapter.encode(covers))
      bindString(3,
          queries.projectAdapter.sessionIdsAdapter.encode(sessionIds))
      bindLong(4, createdAt)
      bindLong(5, updatedAt)
      bindLong(6, syncedAt)
      bindLong(7, sortOrder)
      // Download status is stored as a long through its adapter.
      bindLong(8,
          queries.projectAdapter.downloadStatusAdapter.encode(downloadStatus))
      bindBoolean(9, isArchived)
      bindString(10, name)
    }
  }
}
