/*
 * Binds flag to parameter 0 and name, which may be null, to parameter 1 of a statement.
 */
package com.renvozo.picchi.foundation.db

import dbdriver.SqlStatement

class BooleanStringBinder2(val flag: Boolean, val name: String?) : Function1<SqlStatement, Unit> {
    override fun invoke(statement: SqlStatement) {
        statement.bindBoolean(0, flag)
        statement.bindString(1, name)
    }
}
