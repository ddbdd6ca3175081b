/*
 * Binds a Long to parameter slot 0 and a String to slot 1 each time it is invoked with a
 * statement.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.SqlBindable

class BindLongAndString(
    private val longValue: Long,
    private val stringValue: String,
) : (SqlBindable) -> Unit {
    override fun invoke(bindable: SqlBindable) {
        bindable.bindLong(0, longValue)
        bindable.bindString(1, stringValue)
    }
}
