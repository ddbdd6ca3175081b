/*
 * Passes name, timestamp and value at indexes 0, 1 and 2, in constructor order.
 */
package com.renvozo.picchi.foundation.db

import O0.e_2

class BindStringLongStringExecute(
    private val name: String,
    private val timestamp: Long,
    private val value: String,
) : Function1<e_2, Unit> {

    override fun invoke(statement: e_2) {
        statement.g(0, name)
        statement.a(1, timestamp)
        statement.g(2, value)
    }
}
