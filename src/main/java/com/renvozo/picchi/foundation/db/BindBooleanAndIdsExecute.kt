/*
 * Passes enabled to d at index 0, then each id to g at the following indexes, so ids ["x","y"]
 * land at 1 and 2.
 */
package com.renvozo.picchi.foundation.db

import O0.e_2

class BindBooleanAndIdsExecute(
    private val ids: Collection<String>,
    private val enabled: Boolean,
) : Function1<e_2, Unit> {

    override fun invoke(statement: e_2) {
        statement.d(0, enabled)
        ids.forEachIndexed { index, id ->
            statement.g(index + 1, id)
        }
    }
}
