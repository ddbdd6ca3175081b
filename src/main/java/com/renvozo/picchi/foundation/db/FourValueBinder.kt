/*
 * Binds four constructor values into a statement's first four parameter slots.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.SqlBindable

class FourValueBinder(
    val uid: Long,
    val presetId: String,
    val session: String,
    val messageId: String,
) : Function1<SqlBindable, Unit> {
    /**
     * Slot order differs from constructor order: the strings fill indexes 0 to 2 and uid is bound
     * last, at index 3.
     */
    public override operator fun invoke(statement: SqlBindable) {
        statement.bindString(0, presetId)
        statement.bindString(1, session)
        statement.bindString(2, messageId)
        statement.bindLong(3, uid)
    }
}
