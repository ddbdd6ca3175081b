/*
 * Passes the flag to the given O0.e_2 at index 0 and the value at index 1.
 */
package com.renvozo.picchi.foundation.db

class BindFlagAndStringStatement(
    val flag: Boolean,
    val value: String,
) :
    Function1<O0.e_2, Unit> {
    override fun invoke(it: O0.e_2) {
        it.d(0, flag)
        it.g(1, value)
    }
}
