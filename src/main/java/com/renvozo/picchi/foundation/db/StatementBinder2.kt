/*
 * Binds its three values to the statement's parameter indexes 0, 1 and 2, in constructor order.
 */
package com.renvozo.picchi.foundation.db

class StatementBinder2(
  val firstText: String,
  val number: Long,
  val secondText: String,
) : (sqldb.SqlStatement) -> Unit {
  override fun invoke(statement: sqldb.SqlStatement) {
    statement.bindString(0, firstText)
    // The number takes the middle slot, between the two strings.
    statement.bindLong(1, number)
    statement.bindString(2, secondText)
  }
}
