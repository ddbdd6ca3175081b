/*
 * Binds one Long followed by a variable-length run of strings.
 */
package com.renvozo.picchi.foundation.db

import sql.SqlStatement

internal class LongStringListBinder(val topicId: Long, val typeIds: Collection<String>) : Function1<SqlStatement, Unit> {
    override fun invoke(p1: SqlStatement) {
        p1.bindLong(0, topicId)
        for ((index, value) in typeIds.withIndex()) {
            // The strings fill indices 1 to size after the Long at 0. For example, two strings use
            // 1 and 2, and an empty collection binds only index 0.
            p1.bindString(index + 1, value)
        }
    }
}
