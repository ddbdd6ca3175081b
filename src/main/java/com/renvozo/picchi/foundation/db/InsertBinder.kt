/*
 * Supplies one statement's three parameters in index order: the ids go through
 * conversationIdsAdapter first, then come the timestamp and the id.
 */
package com.renvozo.picchi.foundation.db

internal class InsertBinder(
    private val queries: ProjectV2Queries,
    private val ids: List<ConversationId>,
    private val timestamp: Long,
    private val id: String
) : Function1<O0.e_2, Unit> {
    override fun invoke(statement: O0.e_2) {
        statement.g(0, queries.projectv2Adapter.conversationIdsAdapter.b(ids))
        statement.a(1, timestamp)
        statement.g(2, id)
    }
}
