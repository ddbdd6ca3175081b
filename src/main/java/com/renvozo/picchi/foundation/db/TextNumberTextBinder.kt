package com.renvozo.picchi.foundation.db

/** Binds a text, a number and a text to the statement's first three parameters. */
class TextNumberTextBinder(
    val text1: String,
    val number: Long,
    val text2: String,
) : Function1<O0.e_2, Unit> {
    /**
     * Indices are zero-based; the order must match the statement's placeholders.
     */
    override fun invoke(execute: O0.e_2) {
        execute.g(0, text1)
        execute.a(1, number)
        execute.g(2, text2)
    }
}
