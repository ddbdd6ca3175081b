/*
 * Binds a Boolean and then a String to a statement's first two parameters.
 */
package com.renvozo.picchi.foundation.db

import sql.SqlStatement

internal class BoolStringBinder(val flag: Boolean, val text: String) : Function1<SqlStatement, Unit> {
    override fun invoke(p1: SqlStatement) {
        // Binding indices here start at 0.
        p1.bindBoolean(0, flag)
        p1.bindString(1, text)
    }
}
