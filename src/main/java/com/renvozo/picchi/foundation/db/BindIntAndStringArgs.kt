/*
 * Binds an Int and a String into the first two parameter slots of a statement built for
 * ProjectQueries.
 */
package com.renvozo.picchi.foundation.db

import com.renvozo.picchi.foundation.db.SqlBindable

class BindIntAndStringArgs(
    private val queries: ProjectQueries,
    private val number: Int,
    private val text: String,
) : (SqlBindable) -> Unit {
    override fun invoke(bindable: SqlBindable) {
        // the adapter must be present before binding
        queries.projectAdapter.javaClass
        // The Int is widened to Long for bindLong and goes to slot 0, with the text in slot 1.
        bindable.bindLong(0, number.toLong())
        bindable.bindString(1, text)
    }
}
