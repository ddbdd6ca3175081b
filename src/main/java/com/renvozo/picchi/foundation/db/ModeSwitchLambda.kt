/*
 * Runs one of three small actions on its receiver, chosen by the mode fixed at construction.
 */
package com.renvozo.picchi.foundation.db

import androidx.compose.animation.core.c_2
import androidx.navigation.j_2
import kotlinx.datetime.format.L_2
import kotlinx.datetime.format.l_2
import sql.SqlStatement

// Each mode is a separate lambda body sharing this class.
class ModeSwitchLambda(
    val mode: Int
) : Function1<Any, Unit> {
  override fun invoke(receiver: Any) {
    // Each branch casts the receiver to a different type, so the caller must pair each mode with a
    // matching receiver or the cast throws ClassCastException.
    when (mode) {
      0 -> (receiver as SqlStatement).run {
        // Mode 0 binds SQL null to the first statement parameter.
        bindString(0, null)
      }
      1 -> (receiver as kotlinx.datetime.format.k_2.d_2).run {
        l_2.a(
            this,
            arrayOf<Function1<*, *>>(
                L_2()
            ),
            c_2(3)
        )
      }
      else -> (receiver as j_2).run {
        // Every mode other than 0 and 1 lands in this branch.
        c = true
      }
    }
  }
}
