/*
 * Serves two unrelated callbacks through one Function1, chosen by a kind fixed at construction.
 * Target and argument are cast at invoke time, so a mismatched pair fails only when called.
 */
package com.renvozo.picchi.foundation.db

import androidx.compose.runtime.MutableState

// kind 0 binds a query's status; any other kind stores the text in a state
internal class StringBinder(
    private val target: Any,
    private val kind: Int
) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        when (kind) {
            0 -> {
                val query = target as MessageQueries.SelectMessagesByStatusQuery
                val statement = p1 as O0.e_2
                statement.g(0, query.status)
                return Unit
            }
            else -> {
                val text = target as MutableState<String?>
                // Callers must pass non-null text here, because this cast rejects null.
                val value = p1 as String
                text.value = value
                return Unit
            }
        }
    }
}
