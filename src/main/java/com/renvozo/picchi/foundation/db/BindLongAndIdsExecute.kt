/*
 * Passes timestamp to a at index 0, then each id to g from index 1, so three ids take indexes 1 to
 * 3.
 */
package com.renvozo.picchi.foundation.db

import O0.e_2

class BindLongAndIdsExecute(
    private val timestamp: Long,
    private val ids: Collection<String>,
) : Function1<e_2, Unit> {

    override fun invoke(statement: e_2) {
        statement.a(0, timestamp)
        ids.forEachIndexed { index, id ->
            statement.g(index + 1, id)
        }
    }
}
