/*
 * Passes name at position 0, sortOrder at position 1 and text at position 2, through g, a and g.
 */
package com.renvozo.picchi.foundation.db

import kotlin.jvm.functions.Function1

internal class BindTextLongText(
    val name: String,
    val sortOrder: Long,
    val text: String
) : Function1<O0.e_2, Unit> {
    override fun invoke(statement: O0.e_2) {
        statement.g(0, name)
        statement.a(1, sortOrder)
        statement.g(2, text)
        return
    }
}
