/*
 * Reads columns 0 to 14 of a project row into SessionRecordFactoryAlt, sending columns 4, 5 and 13
 * through the covers, sessionIds and downloadStatus adapters' a methods before the call.
 */
package com.renvozo.picchi.foundation.db

import O0.c_2

class ProjectStateCursorMapper(
    private val mapper: SessionRecordFactoryAlt,
    private val queries: ProjectQueries,
) : Function1<c_2, Any> {

    override fun invoke(cursor: c_2): Any {
        // A null in any column throws NullPointerException from !!, and column 11's toInt keeps
        // the low 32 bits, so 4294967297 becomes 1.
        return mapper(
            cursor.getString(0)!!,
            cursor.getString(1)!!,
            cursor.getString(2)!!,
            cursor.b(3)!!,
            queries.projectAdapter.coversAdapter.a(cursor.getString(4)!!),
            queries.projectAdapter.sessionIdsAdapter.a(cursor.getString(5)!!),
            cursor.getLong(6)!!,
            cursor.getLong(7)!!,
            cursor.getLong(8)!!,
            cursor.getLong(9)!!,
            cursor.getString(10)!!,
            cursor.getLong(11)!!.toInt(),
            cursor.getLong(12)!!,
            queries.projectAdapter.downloadStatusAdapter
                .a(cursor.getLong(13)!!),
            cursor.getString(14)!!
        )
    }
}
