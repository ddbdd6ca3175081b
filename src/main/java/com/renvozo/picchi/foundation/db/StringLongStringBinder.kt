/*
 * Binds a String, a Long and a String to a statement's first three parameters.
 */
package com.renvozo.picchi.foundation.db

import sql.SqlStatement

internal class StringLongStringBinder(val presetId: String, val createdAt: Long, val attachmentUrl: String) : Function1<SqlStatement, Unit> {
    override fun invoke(p1: SqlStatement) {
        // The order is presetId at 0, createdAt at 1, and attachmentUrl at 2.
        p1.bindString(0, presetId)
        p1.bindLong(1, createdAt)
        p1.bindString(2, attachmentUrl)
    }
}
