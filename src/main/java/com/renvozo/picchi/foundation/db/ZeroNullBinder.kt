/*
 * Binds fixed values to a statement: 0 at slot 0 and a null string at slot 1.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.SqlBindable

class ZeroNullBinder : Function1<SqlBindable, Unit> {
    public override operator fun invoke(statement: SqlBindable) {
        statement.bindLong(0, 0)
        statement.bindString(1, null)
    }
}
