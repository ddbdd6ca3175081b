/*
 * Passes each id to g starting at index 0, so ["x","y"] land at 0 and 1, and an empty collection
 * passes nothing.
 */
package com.renvozo.picchi.foundation.db

import O0.e_2

class BindIdsExecute(
    private val ids: Collection<String>,
) : Function1<e_2, Unit> {

    override fun invoke(statement: e_2) {
        ids.forEachIndexed { index, id ->
            statement.g(index, id)
        }
    }
}
