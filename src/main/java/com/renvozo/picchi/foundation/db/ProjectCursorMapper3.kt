/*
 * Reads columns 0 to 12 of one row into ChatMessageRowMapper in order, passing column 5 through
 * messageIdsAdapter.a first and returning the result as Any.
 */
package com.renvozo.picchi.foundation.db

import O0.c_2

class ProjectCursorMapper3(
    private val mapper: ChatMessageRowMapper,
    private val queries: ConversationQueries,
) : Function1<c_2, Any> {

    override fun invoke(cursor: c_2): Any {
        // All values except column 2 carry !!, so a null in any other column throws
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
            cursor.a()!!,
            cursor.getLong(8)!!,
            cursor.getLong(9)!!,
            cursor.getLong(10)!!,
            cursor.b(11)!!,
            cursor.getLong(12)!!
        )
    }
}
