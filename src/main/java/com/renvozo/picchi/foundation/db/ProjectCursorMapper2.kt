/*
 * Reads one cursor row of thirteen columns into a Conversation through MessageRecordFactory.
 * Column 5 holds the message ids as one stored value, which
 * factory.conversationAdapter.messageIdsAdapter decodes back into a list.
 */
package com.renvozo.picchi.foundation.db

import sqldriver.CursorReader

class ProjectCursorMapper2(
    val mapper: MessageRecordFactory,
    val factory: ConversationQueries,
) : Function1<CursorReader, Conversation> {
    override fun invoke(cursor: CursorReader): Conversation {
        val id = FirstColumnReader.readString(0, cursor, "cursor")
        // uid is checked at once, so a NULL in column 1 throws here, before any later column is
        // read.
        val uid = cursor.getString(1)!!
        val gnum = cursor.getString(2)
        val projectId = cursor.getString(3)
        val type = NextStringReader.read(4, cursor, projectId)
        @Suppress("UNCHECKED_CAST")
        val messageIds = AdaptedColumnReader.read(cursor, 5, factory.conversationAdapter.messageIdsAdapter) as List<String>
        val currentMessageId = cursor.getString(6)!!
        val aspectRatio = cursor.getDouble()!!
        val lastActiveAt = cursor.getLong(8)
        val updatedAt = CheckedLongReader.read(lastActiveAt, cursor, 9)
        val deletedAt = cursor.getLong(10)!!
        val syncIncomplete = cursor.getBoolean(11)!!
        val createdAt = cursor.getLong(12)!!
        // projectId and lastActiveAt stay nullable until this call, so a NULL in column 3 or 8
        // throws here.
        return mapper(
            id,
            uid,
            gnum,
            projectId!!,
            type,
            messageIds,
            currentMessageId,
            aspectRatio,
            lastActiveAt!!,
            updatedAt,
            deletedAt,
            syncIncomplete,
            createdAt,
        )
    }
}
