/*
 * Passes key at index 0 and timestamp at index 1, then tags from index 2, so three tags take
 * indexes 2, 3 and 4.
 */
package com.renvozo.picchi.foundation.db

import O0.e_2

class BindStringLongAndIdsExecute(
    private val key: String,
    private val timestamp: Long,
    private val tags: Collection<String>,
) : Function1<e_2, Unit> {

    override fun invoke(statement: e_2) {
        statement.g(0, key)
        statement.a(1, timestamp)
        // the collection follows the two leading parameters
        tags.forEachIndexed { index, tag ->
            statement.g(2 + index, tag)
        }
    }
}
