/*
 * Reads columns 0 to 12 of one row and hands them in order to ProjectFactory, which builds a
 * Conversation, with column 5 passed through messageIdsAdapter.a first.
 */
package com.renvozo.picchi.foundation.db

import O0.c_2

class DraftCursorMapper(
    private val mapper: ProjectFactory,
    private val queries: ConversationQueries,
) : Function1<c_2, Any> {

    override fun invoke(cursor: c_2): Any {
        // Every value except column 2 carries !!, so a null in any other column throws
        // NullPointerException.
        return mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2),
            cursor.getString(3)!!,
            cursor.getString(4)!!,
            queries.conversationAdapter.messageIdsAdapter.a(cursor.getString(5)!!),
            cursor.getString(6)!!,
            // double column (index 7)
            cursor.a(7)!!,
            cursor.getLong(8)!!,
            cursor.getLong(9)!!,
            cursor.getLong(10)!!,
            cursor.b(11)!!,
            cursor.getLong(12)!!
        )
    }
}
