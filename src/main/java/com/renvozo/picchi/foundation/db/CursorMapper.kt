package com.renvozo.picchi.foundation.db

import androidx.compose.runtime.MutableState

// kind 0 maps a cursor row through the given mapper; any other kind stores the text in a state
internal class CursorMapper(
    private val target: Any,
    private val kind: Int
) : Function1<Any, Any?> {
    override fun invoke(p1: Any): Any? {
        // The target's type must match kind, or the cast throws ClassCastException.
        when (kind) {
            0 -> {
                val mapper = target as (String, String, String?, Long) -> Any
                val cursor = p1 as O0.c_2
                // Column 2 may be null; a null in column 0, 1 or 3 throws NullPointerException.
                return mapper(
                    cursor.getString(0)!!,
                    cursor.getString(1)!!,
                    cursor.getString(2),
                    cursor.getLong(3)!!
                )
            }
            else -> {
                val text = target as MutableState<String?>
                // Unlike StringBinder, a null value is accepted and stored.
                val value = p1 as String?
                text.value = value
                return Unit
            }
        }
    }
}
