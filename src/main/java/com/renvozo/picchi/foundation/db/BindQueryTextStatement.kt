/*
 * Passes only the id of a SelectMessageByIdQuery to the statement, at position 0 through g.
 */
package com.renvozo.picchi.foundation.db

import kotlin.jvm.functions.Function1

internal class BindQueryTextStatement(
    val params: MessageQueries.SelectMessageByIdQuery
) : Function1<O0.e_2, Unit> {
    override fun invoke(statement: O0.e_2) {
        statement.g(0, params.id)
        return
    }
}
