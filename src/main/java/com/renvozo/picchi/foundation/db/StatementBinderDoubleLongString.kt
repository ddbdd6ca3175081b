/*
 * Binds a double, a long and a string into parameter slots 0 to 2 of a statement.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.SqlBindable

class StatementBinderDoubleLongString(
    val time: Long,
    val label: String,
    val value_: Double,
) : Function1<SqlBindable, Unit> {
    /**
     * Slot order is value_, time, label, which differs from constructor order.
     */
    public override operator fun invoke(statement: SqlBindable) {
        statement.bindDouble(0, value_)
        statement.bindLong(1, time)
        statement.bindString(2, label)
    }
}
