/*
 * Passes ratio, timestamp and title at indexes 0, 1 and 2, an order that differs from the
 * constructor's parameter order.
 */
package com.renvozo.picchi.foundation.db

import O0.e_2

class BindDoubleLongStringExecute(
    private val timestamp: Long,
    private val title: String,
    private val ratio: Double,
) : Function1<e_2, Unit> {

    override fun invoke(statement: e_2) {
        statement.e(0, ratio)
        statement.a(1, timestamp)
        statement.g(2, title)
    }
}
