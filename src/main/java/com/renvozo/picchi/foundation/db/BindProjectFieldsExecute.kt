/*
 * Passes tags, ids, flag, name, count and currentMessageId at indexes 0 to 5, with tags and ids
 * first turned into Strings through the project adapters' b methods.
 */
package com.renvozo.picchi.foundation.db

import O0.e_2

class BindProjectFieldsExecute(
    private val queries: ProjectQueries,
    private val tags: List<String>,
    private val ids: List<String>,
    private val flag: Boolean,
    private val name: String,
    private val count: Int,
    private val currentMessageId: String,
) : Function1<e_2, Unit> {

    override fun invoke(statement: e_2) {
        // The as String cast throws ClassCastException if b returns anything that is not a String.
        statement.g(
            0,
            queries.projectAdapter.sessionIdsAdapter.b(
                tags
            ) as String
        )
        statement.g(
            1,
            queries.projectAdapter.coversAdapter.b(
                ids
            ) as String
        )
        statement.d(
            2,
            flag
        )
        statement.g(3, name)
        // Widening Int to Long never loses value.
        statement.a(4, count.toLong())
        statement.g(5, currentMessageId)
    }
}
