/*
 * Passes one captured string to the statement at position 0 through g.
 */
package com.renvozo.picchi.foundation.db

import kotlin.jvm.functions.Function1

internal class BindSingleText(
    val text: String
) : Function1<O0.e_2, Unit> {
    override fun invoke(statement: O0.e_2) {
        statement.g(0, text)
        return
    }
}
