/*
 * Runs filters through the projectv2 conversationIdsAdapter, then passes that result, rowId and
 * text to the statement at positions 0, 1 and 2.
 */
package com.renvozo.picchi.foundation.db

import kotlin.jvm.functions.Function1

internal class BindListLongText(
    val source: ProjectV2Queries,
    val filters: List<String>,
    val rowId: Long,
    val text: String
) : Function1<O0.e_2, Unit> {
    override fun invoke(statement: O0.e_2) {
        val stringValue = source.projectv2Adapter.conversationIdsAdapter.b(filters)
        // If the adapter result is not a String, this cast throws ClassCastException.
        statement.g(0, stringValue as String)
        statement.a(1, rowId)
        statement.g(2, text)
        return
    }
}
