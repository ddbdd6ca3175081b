/*
 * Binds two strings, key then requestId, to a statement's first two parameters.
 */
package com.renvozo.picchi.foundation.db

import sql.SqlStatement

internal class StringPairBinder2(
    val key: String,
    val requestId: String,
) : Function1<SqlStatement, Unit> {
    override fun invoke(p1: SqlStatement) {
        // Swapping these two lines would swap the values bound to the two placeholders.
        p1.bindString(0, key)
        p1.bindString(1, requestId)
    }
}
