package com.renvozo.picchi.foundation.db

import kotlinx.coroutines.sync.c_2

class ConversationEmitter(
    val query: Int,
) : Function1<Any?, Any> {
    // Selector 0 emits the "conversation" query key; any other selector builds a new c_2 for a String key.
    override fun invoke(value: Any?): Any {
        return when (query) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val emit = value as Function1<String, Unit>
                emit("conversation")
                Unit
            }
            else -> {
                // The cast result is unused. It only throws ClassCastException when value is not a
                // String.
                value as String
                c_2()
            }
        }
    }
}
