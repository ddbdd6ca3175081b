/*
 * Runs one of three unrelated one-argument functions, chosen by the integer given at construction.
 */
package com.renvozo.picchi.foundation.db

import kotlinx.datetime.format.Padding
import sql.CursorReader

// __receiver selects which of the merged functions this instance runs
internal class ColumnFunction(durationMillis: Int) : Function1<Any?, Any?> {
  val __receiver = durationMillis

  /**
   * The argument must have the type the chosen branch casts to. Otherwise the cast throws
   * ClassCastException.
   */
  override operator fun invoke(p1: Any?): Any? {
    when (this.__receiver) {
      0 -> return CursorNonNullStringReader.readNonNullString(0, p1 as CursorReader, "cursor")
      1 -> {
        val it = p1 as kotlinx.datetime.format.k_2.d_2
        it.p(Padding.ZERO)
        return Unit
      }
      else -> {
        val it = p1 as androidx.navigation.e_2
        return it.b.d
      }
    }
  }
}
