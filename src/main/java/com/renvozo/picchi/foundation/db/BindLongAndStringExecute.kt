/*
 * Passes timestamp to a at index 0 and sessionId to g at index 1.
 */
package com.renvozo.picchi.foundation.db

import O0.e_2

class BindLongAndStringExecute(
    private val timestamp: Long,
    private val sessionId: String,
) : Function1<e_2, Unit> {

    override fun invoke(statement: e_2) {
        statement.a(0, timestamp)
        statement.g(1, sessionId)
    }
}
