/*
 * Turns one project row into a Project. Plain columns are read by index 0 to 15, while the list
 * and download status columns are decoded through the adapters held by the injected
 * ProjectV2Queries. The results then go positionally to ProjectRecordFactory, so the index order
 * must match the selected columns.
 */
package com.renvozo.picchi.foundation.db

import sql.CursorReader

internal class ProjectRowMapper(
  private val projectFactory: ProjectRecordFactory,
  private val columns: ProjectV2Queries,
) : Function1<CursorReader, Project> {
  override fun invoke(cursor: CursorReader): Project {
    val id = CursorNonNullStringReader.readNonNullString(0, cursor, "cursor")
    val uid = cursor.getString(1)!!
    val gnum = cursor.getString(2)
    val title = cursor.getString(3)!!
    val isFavorite = cursor.getBoolean(4)!!
    // The adapter holder is fetched once and reused for the covers, conversationIds and
    // downloadStatus columns.
    val adapter = columns.projectv2Adapter
    val covers = CursorLogHelper.readMapped(cursor, 5, adapter.coversAdapter)
    val conversationIds = CursorLogHelper.readMapped(cursor, 6, adapter.conversationIdsAdapter)
    // Status is stored as a Long; a NULL in this column throws before the adapter sees it.
    val downloadStatus = adapter.downloadStatusAdapter.fromDatabaseValue(cursor.getLong(7)!!)
    val taskId = cursor.getString(8)!!
    val firstInferLoraTaskId = CursorNullableStringReader.readNullableString(9, cursor, taskId)
    val createdAt = cursor.getLong(10)!!
    val updatedAt = CursorValueHelper.readLong(createdAt, cursor, 11)
    val version = cursor.getLong(12)!!
    val syncedAt = CursorValueHelper.readLong(version, cursor, 13)
    val deletedAt = cursor.getLong(14)!!
    val isSynced = cursor.getBoolean(15)!!
    return projectFactory
        .invoke(
          id,
          uid,
          gnum,
          title,
          isFavorite,
          covers,
          conversationIds,
          downloadStatus,
          taskId,
          firstInferLoraTaskId,
          createdAt,
          updatedAt,
          version,
          syncedAt,
          deletedAt,
          isSynced,
        )
  }
}
