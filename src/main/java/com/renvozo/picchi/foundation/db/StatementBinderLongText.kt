/*
 * Passes key to the statement at position 0 through a, and value at position 1 through g.
 */
package com.renvozo.picchi.foundation.db

import kotlin.jvm.functions.Function1

internal class StatementBinderLongText(
    val key: Long,
    val value: String
) : Function1<O0.e_2, Unit> {
    override fun invoke(statement: O0.e_2) {
        statement.a(0, key)
        statement.g(1, value)
        return
    }
}
