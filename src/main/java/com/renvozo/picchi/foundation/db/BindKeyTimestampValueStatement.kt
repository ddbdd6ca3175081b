/*
 * Passes key, timestamp and value to the given O0.e_2 at indices 0, 1 and 2.
 */
package com.renvozo.picchi.foundation.db

class BindKeyTimestampValueStatement(
    val key: String,
    val timestamp: Long,
    val value: String,
) : Function1<O0.e_2, Unit> {
    override fun invoke(it: O0.e_2) {
        it.g(0, key)
        it.a(1, timestamp)
        it.g(2, value)
    }
}
