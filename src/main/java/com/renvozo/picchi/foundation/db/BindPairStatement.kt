/*
 * Passes params.syncState to the statement at position 0 through a, and params.uid at position 1
 * through g.
 */
package com.renvozo.picchi.foundation.db

import kotlin.jvm.functions.Function1

internal class BindPairStatement(
    val params: ConversationQueries.SelectConversationsBySyncState
) : Function1<O0.e_2, Unit> {
    override fun invoke(statement: O0.e_2) {
        statement.a(0, params.syncState)
        statement.g(1, params.uid)
        return
    }
}
