package com.renvozo.picchi.foundation.db

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

// kind 0 binds the ids of a query; any other kind copies the focus flag into a state
internal class FocusOrBindLambda(
    private val target: Any,
    private val kind: Int
) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        // The target's type must match kind, or the cast throws ClassCastException.
        when (kind) {
            0 -> {
                val query = target as MessageQueries.SelectMessagesByIdsQuery
                val statement = p1 as O0.e_2
                // One parameter per id, at positions 0, 1, 2 and so on; an empty list binds
                // nothing.
                query.ids.forEachIndexed { index, id ->
                    statement.g(index, id)
                }
                return Unit
            }
            else -> {
                val focusState = target as MutableState<Boolean>
                val state = p1 as FocusState
                // Mirrors each focus change into the state.
                focusState.value = state.isFocused
                return Unit
            }
        }
    }
}
