/*
 * Hands isSafe, timestamp and localPath to the received object at indexes 0, 1 and 2.
 */
package com.renvozo.picchi.foundation.db

class BooleanLongStringBinder(
  val timestamp: Long,
  val localPath: String,
  val isSafe: Boolean,
) : (O0.e_2) -> Unit {
  public override fun invoke(it: O0.e_2) {
    it.d(0, isSafe)
    it.a(1, timestamp)
    it.g(2, localPath)
  }
}
