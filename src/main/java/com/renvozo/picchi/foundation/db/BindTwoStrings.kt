/*
 * Binds two strings into parameter slots 0 and 1, in constructor order, when invoked with a
 * statement.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.SqlBindable

class BindTwoStrings(
    private val first: String,
    private val second: String,
) : (SqlBindable) -> Unit {
    override fun invoke(bindable: SqlBindable) {
        bindable.bindString(0, first)
        bindable.bindString(1, second)
    }
}
