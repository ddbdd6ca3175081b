/*
 * Hands number to the given O0.e_2 by calling a with position 0.
 */
package com.renvozo.picchi.foundation.db

class LongBinder(
    val number: Long,
) : Function1<O0.e_2, Unit> {
    override fun invoke(execute: O0.e_2) {
        execute.a(0, number)
    }
}
