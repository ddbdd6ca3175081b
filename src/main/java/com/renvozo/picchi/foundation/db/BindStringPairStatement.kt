/*
 * Passes both nullable strings to the given O0.e_2 at indices 0 and 1.
 */
package com.renvozo.picchi.foundation.db

class BindStringPairStatement(val first: String?, val second: String?) : Function1<O0.e_2, Unit> {
    override fun invoke(it: O0.e_2) {
        it.g(0, first)
        it.g(1, second)
    }
}
