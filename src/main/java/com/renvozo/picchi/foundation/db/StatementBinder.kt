package com.renvozo.picchi.foundation.db

import sql.SqlStatement

// Binds three strings and a trailing number to statement parameters 0..3.
class StatementBinder(
    val numericValue: Long,
    val firstValue: String,
    val secondValue: String,
    val thirdValue: String,
) : (SqlStatement) -> Unit {
    override fun invoke(statement: SqlStatement) {
        statement.bindString(0, firstValue)
        statement.bindString(1, secondValue)
        statement.bindString(2, thirdValue)
        // numericValue is declared first but bound last, at index 3; the other three strings fill
        // indexes 0 to 2.
        statement.bindLong(3, numericValue)
    }
}
