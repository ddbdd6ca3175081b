/*
 * Binds a Long and then a String to a statement's first two parameters.
 */
package com.renvozo.picchi.foundation.db

import sql.SqlStatement

internal class LongStringBinder(val number: Long, val text: String) : Function1<SqlStatement, Unit> {
    override fun invoke(p1: SqlStatement) {
        // Indices start at 0.
        p1.bindLong(0, number)
        p1.bindString(1, text)
    }
}
