/*
 * Has the same shape as BindTextLongText: name, sortOrder and text go to positions 0, 1 and 2
 * through g, a and g.
 */
package com.renvozo.picchi.foundation.db

import kotlin.jvm.functions.Function1

internal class BindTextLongTextAlt(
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
