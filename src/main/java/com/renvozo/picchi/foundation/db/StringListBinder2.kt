/*
 * Binds a Boolean followed by a variable number of resource ids.
 */
package com.renvozo.picchi.foundation.db

import sqldriver.SqlStatement

class StringListBinder2(
    val resource_ids: Collection<String>,
    val id: Boolean,
) : Function1<SqlStatement, Unit> {
    override fun invoke(statement: SqlStatement) {
        statement.bindBoolean(0, id)
        // Slot 0 holds the Boolean named id, so the ids start at 1. Three ids fill slots 1 to 3,
        // and an empty collection binds only the Boolean.
        resource_ids.forEachIndexed { index, resourceId ->
            statement.bindString(index + 1, resourceId)
        }
    }
}
