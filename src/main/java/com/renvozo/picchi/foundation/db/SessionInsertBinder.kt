/*
 * A function object that, given a statement, calls a and g with slots 0 to 4: both codes widened
 * to Long, then createdAt, inputs and outputs.
 */
package com.renvozo.picchi.foundation.db

class SessionInsertBinder(
    val database: PhotoQueries,
    val firstCode: Int,
    val secondCode: Int,
    val createdAt: Long,
    val inputs: String,
    val outputs: String,
) : (O0.e_2) -> Unit {

    override fun invoke(statement: O0.e_2) {
        database.b
        statement.a(0, firstCode.toLong())
        database.b
        statement.a(1, secondCode.toLong())
        statement.a(2, createdAt)
        statement.g(3, inputs)
        statement.g(4, outputs)
    }
}
