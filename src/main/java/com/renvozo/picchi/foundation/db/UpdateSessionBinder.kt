/*
 * Binds one session's values into a SqlStatement as positional parameters 0 to 14, for use as the
 * binder of a statement that is run elsewhere. The message type and the three photo-id lists go
 * through the adapters on queries.sessionAdapter before binding; the other fields are bound as
 * they are. The index order must match the placeholder order of the SQL it is used with.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.http.bean.MessageType
import sqldb.SqlStatement

class UpdateSessionBinder(
    val sessionId: String,
    val queries: SessionQueries,
    val type: MessageType,
    val projectId: String,
    val outputPhotoIds: List<String>,
    val inputPhotoIds: List<String>,
    val postOutputPhotoIds: List<String>,
    val status: String,
    val createdAt: Long,
    val updatedAt: Long,
    val estimated: Long,
    val userId: String,
    val overwrite: Boolean,
    val postType: String,
    val isPostProcess: String,
    val postParams: String
) : (SqlStatement) -> Unit {
    /**
     * Index 1 stores the type as a Long and indexes 3 to 5 store each id list as one String, both
     * produced by the session adapters, so changing an adapter changes what these columns hold.
     */
    override fun invoke(statement: SqlStatement) {
        statement.bindString(0, sessionId)
        statement.bindLong(1, queries.sessionAdapter.typeAdapter.encode(type))
        statement.bindString(2, projectId)
        statement.bindString(3, queries.sessionAdapter.outputPhotoIdsAdapter.encode(outputPhotoIds))
        statement.bindString(4, queries.sessionAdapter.inputPhotoIdsAdapter.encode(inputPhotoIds))
        statement.bindString(5, queries.sessionAdapter.postOutputsPhotoIdsAdapter.encode(postOutputPhotoIds))
        statement.bindString(6, status)
        statement.bindLong(7, createdAt)
        statement.bindLong(8, updatedAt)
        statement.bindLong(9, estimated)
        statement.bindString(10, userId)
        statement.bindBoolean(11, overwrite)
        statement.bindString(12, postType)
        statement.bindString(13, isPostProcess)
        statement.bindString(14, postParams)
    }
}
