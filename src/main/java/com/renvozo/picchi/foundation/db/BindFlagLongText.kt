/*
 * Holds a flag, a row id and a text, and on invoke passes them to the statement at positions 0, 1
 * and 2 through d, a and g.
 */
package com.renvozo.picchi.foundation.db

import kotlin.jvm.functions.Function1

internal class BindFlagLongText(
    rowId: Long,
    text: String,
    flag: Boolean
) : Function1<O0.e_2, Unit> {
    val flag: Boolean
    val rowId: Long
    val text: String
    init {
        this.rowId = rowId
        this.text = text
        this.flag = flag
    }

    override fun invoke(statement: O0.e_2) {
        statement.d(0, flag)
        statement.a(1, rowId)
        statement.g(2, text)
        return
    }
}
