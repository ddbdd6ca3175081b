/*
 * Passes text1, number and text2 to an O0.e_2 at positions 0, 1 and 2.
 */
package com.renvozo.picchi.foundation.db

class KeyNumberValueBinder(
    val text1: String,
    val number: Long,
    val text2: String,
) : Function1<O0.e_2, Unit> {
    override fun invoke(execute: O0.e_2) {
        execute.g(0, text1)
        execute.a(1, number)
        execute.g(2, text2)
    }
}
