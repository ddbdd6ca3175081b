/*
 * One function object whose behaviour depends on kind. Kind 0 marks a photo in a map, kind 1 opens
 * the sidebar for a project, and any other value turns a database row into an object through a
 * mapper. Target, argument and value are cast for that kind on every call. A wrong pairing
 * therefore fails with ClassCastException when invoked, not when constructed. The row branch
 * returns the mapper's result; the others return Unit.
 */
package com.renvozo.picchi.business.album.view.preview

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.cash.sqldelight.db.SqlCursor
import app.album.mode.MediaItem
import com.renvozo.picchi.business.sidebar.views.SidebarState
import com.renvozo.picchi.foundation.db.CursorLogHelper
import com.renvozo.picchi.foundation.db.CursorNonNullStringReader
import com.renvozo.picchi.foundation.db.CursorNullableStringReader
import com.renvozo.picchi.foundation.db.CursorValueHelper
import com.renvozo.picchi.foundation.db.ProjectQueries

/**
 * The constructor accepts any objects. The casts in invoke are what set the expected types of
 * target and argument for each kind.
 */
class PreviewLambda(
    private val kind: Int,
    private val target: Any,
    private val argument: Any,
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                val map = target as SnapshotStateMap<Long, Boolean>
                val photo = argument as MediaItem
                // Only true adds an entry, and false leaves existing entries alone, so this branch
                // never removes a photo from the map.
                if (value as Boolean) {
                    map[photo.id] = true
                }
                return Unit
            }
            1 -> {
                val sidebarState = target as SidebarState
                val projectIdState = argument as MutableState<String?>
                val projectId = value as String
                // The id is assigned before open() is called, so the state already holds the new
                // project when the sidebar opens.
                projectIdState.value = projectId
                sidebarState.open()
                return Unit
            }
            else -> {
                // The mapper's fifteen parameters take columns 0–14 of the cursor in order.
                val mapper = target as (
                    String,
                    String?,
                    String?,
                    Boolean,
                    Any?,
                    Any?,
                    Long?,
                    Long?,
                    Long?,
                    Long?,
                    String,
                    Int,
                    Long,
                    Any?,
                    String,
                ) -> Any
                val queries = argument as ProjectQueries
                val cursor = value as SqlCursor
                val id = CursorNonNullStringReader.readNonNullString(0, cursor, "cursor")
                val userId = cursor.getString(1)
                val schoolId = CursorNullableStringReader.readNullableString(2, cursor, userId)
                // The non-null assertions on columns 3 and 10–14 throw NullPointerException when a
                // column is SQL NULL.
                val isFollowUp = cursor.getBoolean(3)!!
                val cover = CursorLogHelper.readMapped(cursor, 4, queries.projectAdapter.coversAdapter)
                val projects = CursorLogHelper.readMapped(cursor, 5, queries.projectAdapter.sessionIdsAdapter)
                val createdAt = cursor.getLong(6)
                val expireTime = CursorValueHelper.readLong(createdAt, cursor, 7)
                val updatedAt = cursor.getLong(8)
                val downloadTime = CursorValueHelper.readLong(updatedAt, cursor, 9)
                val projectId = cursor.getString(10)!!
                // Long.toInt keeps only the low 32 bits, so a value above Int.MAX_VALUE wraps.
                val size = cursor.getLong(11)!!.toInt()
                val createTime = cursor.getLong(12)!!
                // The stored Long in column 13 goes through the download status adapter, and the
                // mapper receives the converted value.
                val status = queries.projectAdapter.downloadStatusAdapter.fromDatabaseValue(cursor.getLong(13)!!)
                val robotSessionId = cursor.getString(14)!!
                return mapper(id, userId, schoolId, isFollowUp, cover, projects, createdAt, expireTime, updatedAt, downloadTime, projectId, size, createTime, status, robotSessionId)
            }
        }
    }
}
